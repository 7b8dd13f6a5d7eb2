/*
 * Drives the main screen's my tab under Robolectric, from a guest through sign-in, a
 * pull-to-refresh reload, the update check and every entry row, and asserts on the fragment's
 * views, toasts, dialogs, the clipboard and the intents it starts. openMyTab builds the starting
 * activity, and openMyTabSignedIn adds the login on top of it. Free-use counts and the nickname
 * are seeded through SpHelper and PreferenceUtils before the screen reads them. Results that
 * arrive asynchronously, such as a reload, an update dialog or a logout, are polled with waitUntil
 * instead of being asserted right after the click.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.UpdateDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.WebviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service.CustomerServiceActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonStaticLoadWebviewActivity;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.my.activity.AppSetMshdActivity;

/**
 * The my tab of the main screen, reached by its tab button, shows the
 * guest, then the user signed in through the login popup against the stand-in server, reloads on a
 * pull, checks for updates and opens its entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageMshdFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Inside @BeforeClass, so this runs once before the first test of the class and not once
        // per test.
        AppServer.start(18080);
    }

    /** The main screen (privacy already agreed) switched to the my tab. */
    private static MainActivity openMyTab() {
        // Set before the activity is built, because the flag has to be in place when setup() runs
        // the lifecycle.
        SpHelper.put("is_agree_privacy", true);
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist on return.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Runs the tasks posted to the main looper during setup before the tab button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.ll_tab_my));
        // Confirms that the click really switched to the my tab before any caller starts using
        // myFragment.
        assertEquals(View.VISIBLE, main.myFragment.getView().getVisibility());
        return main;
    }

    private static MainActivity openMyTabSignedIn() throws InterruptedException {
        MainActivity main = openMyTab();
        // The login popup opens from llLogin, and DemoLogin.signIn then completes it, so this
        // order is required.
        click(main.myFragment.llLogin);
        DemoLogin.signIn();
        return main;
    }

    /** A downward drag on the refresh layout, longer than its trigger distance. */
    private static void pull(View layout) {
        // All three events share t as their down time, and their event times step 0, 50 and 100 ms
        // later. Y moves from 10 to 300 to 600, which is a 590-pixel downward drag at a fixed x of
        // 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void showsGuestThenSignedInUserWithFreeCountsAndPullReloads() throws Exception {
        // Free uses granted 3 unzip / 3 zip, one unzip used on this device.
        SpHelper.put("free_uncompress_zip_num", 3);
        // Stored as the number already used locally, so the remaining unzip count shown after
        // sign-in is 3 − 1.
        SpHelper.put("local_free_uncompress_zip_num", 1);
        SpHelper.put("free_compress_zip_num", 3);
        MainActivity main = openMyTab();
        MyPageMshdFragment my = main.myFragment;
        assertEquals(View.VISIBLE, my.llLogin.getVisibility());
        assertEquals(View.GONE, my.userinfo.getVisibility());
        // A guest cannot pull to refresh, because the layout is disabled until sign-in.
        assertFalse(my.swipeRefreshLayout.isEnabled());
        System.out.println("my tab, guest: " + ScreenDump.texts(my.getView()));

        click(my.llLogin);
        DemoLogin.signIn();
        assertEquals(View.GONE, my.llLogin.getVisibility());
        assertEquals(View.VISIBLE, my.userinfo.getVisibility());
        assertEquals("小码", my.tvUsername.getText().toString());
        // The label is the fixed prefix followed by the id, and the next check makes sure the id
        // is not empty, so this equality is not met trivially.
        assertEquals("uid：" + AdSwitchUtil.getUserId(), my.tvUid.getText().toString());
        assertFalse(AdSwitchUtil.getUserId().isEmpty());
        // Worked from the seeded values: unzip 3 granted minus 1 used leaves 2, and compress shows
        // its full 3 because no local compress use was stored.
        assertEquals("剩余解压2次，压缩3次", my.tvVipcontent.getText().toString());
        assertEquals("开通会员，享无限特权", my.tvViptitle.getText().toString());
        assertEquals("立即开通", my.tvGocombo.getText().toString());
        System.out.println("my tab, signed in: " + ScreenDump.texts(my.getView()));
        ScreenDump.save(main.getWindow().getDecorView(), "my-tab-signed-in");

        // A stale local name is replaced by the server's on a pull.
        PreferenceUtils.putString("nickname", "旧名字");
        // The local name is changed just before the pull, so only a reload can bring back the
        // server name checked afterwards.
        pull(my.swipeRefreshLayout);
        // Still refreshing right after ACTION_UP shows that the drag passed the trigger distance.
        // The wait that follows lets the reload finish before the name is read.
        assertTrue(my.swipeRefreshLayout.isRefreshing());
        waitUntil(() -> !my.swipeRefreshLayout.isRefreshing());
        assertEquals("小码", my.tvUsername.getText().toString());
    }

    @Test
    public void checkUpdateSaysLatestForCurrentVersionAndOffersUpdateForOldOne() throws Exception {
        MainActivity main = openMyTab();
        MyPageMshdFragment my = main.myFragment;
        click(main.findViewById(R.id.ll_item_updata));
        // The first check runs at the app's own installed version and ends with a toast, not a
        // dialog.
        waitUntil(() -> "您当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With no newer version, the red update dot stays hidden.
        assertEquals(View.INVISIBLE, my.ivUpdateRed.getVisibility());

        // The same app at an older version: the server offers the update.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9.0";
        click(main.findViewById(R.id.ll_item_updata));
        // The dialog appears asynchronously, so the test polls until the latest shown dialog is an
        // UpdateDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        System.out.println("update dialog: " + ScreenDump.texts(dialog));
        assertEquals("发现新版本", dialog.titleView.getText().toString());
        // The content names the version on offer, which is newer than the 0.9.0 set above.
        assertTrue(dialog.contentView.getText().toString().contains("1.0.0"));
        // Once an update has been found, the dot becomes visible and stays so while the dialog is
        // open.
        assertEquals(View.VISIBLE, my.ivUpdateRed.getVisibility());
        click(dialog.cancelView);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copiesUserIdAndOpensSettingsServiceAndAgreements() throws Exception {
        MainActivity main = openMyTabSignedIn();
        click(main.findViewById(R.id.tv_uid_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip's first item must hold exactly the signed-in user id.
        assertEquals(AdSwitchUtil.getUserId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        click(main.findViewById(R.id.ll_item_set));
        // Each entry click is followed by taking the intent it started, so every entry is checked
        // against its own intent.
        assertEquals(AppSetMshdActivity.class.getName(), TestUtil.waitForStartedActivity(main).getComponent().getClassName());

        click(main.findViewById(R.id.ll_item_service));
        Intent service = TestUtil.waitForStartedActivity(main);
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        // Robolectric does not launch the started intent, so the service screen is built from the
        // captured intent to check that its content loads.
        CustomerServiceActivity serviceScreen = Robolectric.buildActivity(CustomerServiceActivity.class, service).setup().get();
        // The problem list fills asynchronously, so its first title is read only after it is
        // non-empty.
        waitUntil(() -> serviceScreen.problemAdapter.getData().size() > 0);
        assertEquals("解压失败怎么办？", serviceScreen.problemAdapter.getData().get(0).getTitle());
        System.out.println("customer service: " + ScreenDump.texts(serviceScreen));

        click(main.findViewById(R.id.ll_item_useragreement));
        Intent agreement = TestUtil.waitForStartedActivity(main);
        assertEquals(WebviewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra(WebviewActivity.KEY_TITLE));
        assertEquals("http://app.example/index/help/registerProtocol", agreement.getStringExtra(WebviewActivity.KEY_LINK));

        click(main.findViewById(R.id.ll_item_privacy_policy));
        Intent privacy = TestUtil.waitForStartedActivity(main);
        // The privacy entry is checked only by its title extra.
        assertEquals("隐私政策", privacy.getStringExtra(WebviewActivity.KEY_TITLE));

        click(main.findViewById(R.id.ll_item_help));
        Intent help = TestUtil.waitForStartedActivity(main);
        assertEquals(CommonStaticLoadWebviewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助中心", help.getStringExtra(CommonStaticLoadWebviewActivity.KEY_TITLE));
    }

    @Test
    public void logoutFromSettingsReturnsTheTabToGuest() throws Exception {
        MainActivity main = openMyTabSignedIn();
        click(main.findViewById(R.id.ll_item_set));
        Intent set = TestUtil.waitForStartedActivity(main);
        // The settings screen is built from the captured intent, so its logout acts on the same
        // app state that the main screen reads.
        AppSetMshdActivity settings = Robolectric.buildActivity(AppSetMshdActivity.class, set).setup().get();
        click(settings.tvLogout);
        // The latest dialog is the logout confirmation that opened from tvLogout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        // Waits for both the logged-out flag and the tab's return to the guest layout, since the
        // tab updates after logout.
        waitUntil(() -> !AdSwitchUtil.isLoggedIn() && main.myFragment.llLogin.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.myFragment.userinfo.getVisibility());
        // The guest prompt replaces the free-use counts shown while signed in.
        assertEquals("登录可免费体验使用", main.myFragment.tvVipcontent.getText().toString());
    }
}
