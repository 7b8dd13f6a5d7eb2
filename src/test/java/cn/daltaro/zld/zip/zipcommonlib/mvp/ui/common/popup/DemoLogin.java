package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.AdSwitchUtil;

/**
 * Test helper: taps as a user does, waits for server answers, and signs in with the stand-in
 * server's demo account through the login popup that is on screen.
 */
public final class DemoLogin {
    private DemoLogin() {
    }

    /** The popup window shown last (BasePopupWindow shows its content in one). */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Wall-clock time of the last tap. */
    private static long lastClick;

    /**
     * A tap more than 500 ms after the last one, as screens drop quicker ones: on the Android clock
     * (BaseActivity, BaseFragment) and on the wall clock (ViewClickListener); then the main looper runs.
     */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        long wait = lastClick + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Account login in the login popup on screen: account tab, agreement ticked, demo / demo123. */
    public static void signIn() throws InterruptedException {
        PopupWindow window = latestPopup();
        View popup = window.getContentView();
        click(popup.findViewById(R.id.ll_login_zh));
        ((CheckBox) popup.findViewById(R.id.cb_agrreement)).setChecked(true);
        ((EditText) popup.findViewById(R.id.et_username)).setText("demo");
        ((EditText) popup.findViewById(R.id.et_psd)).setText("demo123");
        click(popup.findViewById(R.id.tv_login));
        waitUntil(() -> AdSwitchUtil.isLoggedIn() && !AdSwitchUtil.getUsername().isEmpty() && !window.isShowing());
    }
}
