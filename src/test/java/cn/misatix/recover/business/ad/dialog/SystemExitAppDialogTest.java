/*
 * Shows the exit DialogFragment on a real activity, with a callback that counts cancels and
 * finishes the activity on confirm. One test checks that cancel keeps the dialog and the activity
 * alive, while confirm dismisses the dialog and finishes the host. The other test checks that a
 * passed-in ad view appears in the ad slot only while ads are on and the user is not paid.
 */
package cn.misatix.recover.business.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.misatix.recover.business.ad.R;
import cn.misatix.recover.business.ad.mvp.personalad.PersonalAdSetActivity;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;

/**
 * The exit dialog: "取消" leaves the app open, "退出" closes the dialog and lets the
 * caller exit; an ad handed in shows above the buttons, with its label, only while ads run.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemExitAppDialogTest {
    private PersonalAdSetActivity host;
    /**
     * Counts cancel callbacks; JUnit makes a new instance for each test, so it starts at zero
     * every time.
     */
    private int cancels;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(PersonalAdSetActivity.class).setup().get();
    }

    /** Shows the dialog the way a screen does on back; the callback exits on confirm. */
    private SystemExitAppDialog show(View ad) {
        SystemExitAppDialog dialog = new SystemExitAppDialog();
        dialog.setAdViewAndCallback(new SystemExitAppDialog.ExitCallback() {
            @Override
            public void cancel() {
                cancels++;
            }

            @Override
            public void onConfirm() {
                host.finish();
            }
        }, ad);
        dialog.show(host.getSupportFragmentManager(), "exit");
        // Idling runs the fragment transaction, so getDialog returns a created, showing dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void cancelStaysAndConfirmExits() {
        SystemExitAppDialog dialog = show(null);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(ScreenDump.texts(dialog.getDialog()).contains("确定要退出应用吗？"));
        // With no ad view passed in, the ad slot stays hidden.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.ll_channel_ad).getVisibility());

        dialog.getDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertEquals(1, cancels);
        // Cancel only notifies the callback; the dialog stays up.
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(host.isFinishing());

        // The dialog is captured before confirming, so the same window can still be checked once
        // the fragment has dismissed it.
        Dialog shown = dialog.getDialog();
        shown.findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void adShowsWithLabelOnlyWhileAdsRun() {
        // The ad_status preference set to "on" is what lets the ad into the slot.
        SpHelper.put("ad_status", "on");
        TextView ad = new TextView(host);
        ad.setText("广告内容");
        SystemExitAppDialog dialog = show(ad);
        ViewGroup slot = dialog.getDialog().findViewById(R.id.ll_channel_ad);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(ScreenDump.texts(slot).containsAll(java.util.Arrays.asList("广告内容", "个性化广告")));
        dialog.dismiss();

        // is_vip 1 with end time 0 marks the user as paid. Ads stay switched on, so this second
        // dialog shows that paid status alone keeps the slot hidden and empty.
        PreferenceUtils.prefs().edit().putInt("is_vip", 1).putLong("vip_end_time", 0L).apply();
        SystemExitAppDialog paid = show(new TextView(host));
        ViewGroup paidSlot = paid.getDialog().findViewById(R.id.ll_channel_ad);
        assertEquals(View.GONE, paidSlot.getVisibility());
        assertEquals(0, paidSlot.getChildCount());
    }
}
