/*
 * Drives the login popup, opened from the main screen's my tab, under Robolectric, with AppServer
 * answering the sign-in requests. Each test builds a fresh MainActivity through openLoginFromMyTab
 * and taps with DemoLogin.click, so the screens' quick-tap guards never drop a tap. Results are
 * read from toasts, from whether the popup is still showing and from AdSwitchUtil's login state.
 * The server is started once for the class, so both tests send their requests to the same server.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The login popup opened from the my tab signs in with an account through the
 * stand-in server; WeChat and QQ sign-ins report cancel and leave the popup usable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginPopupTest {

    /**
     * Runs once, before the first test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    /** The main screen on the my tab with the login popup opened from "点击登录". */
    private static MainActivity openLoginFromMyTab() {
        // Stored before the activity is built, so the value is already saved when MainActivity
        // first reads it.
        SpHelper.put("is_agree_privacy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Runs the work that setup posted to the main looper before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(cn.zalmevex.zip.allround.R.id.ll_tab_my));
        click(main.myFragment.llLogin);
        // Fails early if the tap on the login row did not open a popup, instead of failing later
        // on a null view.
        assertTrue(DemoLogin.latestPopup().isShowing());
        return main;
    }

    @Test
    public void wechatAndQqReportCancelThenAccountLoginShowsUserOnMyTab() throws Exception {
        MainActivity main = openLoginFromMyTab();
        View popup = DemoLogin.latestPopup().getContentView();
        System.out.println("login popup: " + ScreenDump.texts(popup));
        // Both apps present, so the popup hands the sign-in to the share SDK, which reports cancel.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            // A bare PackageInfo in the shadow package manager makes the package count as
            // installed. No app code exists behind it.
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        ((CheckBox) popup.findViewById(R.id.cb_agrreement)).setChecked(true);
        click(popup.findViewById(R.id.ll_last_login)); // WeChat, the default last login
        click(popup.findViewById(R.id.ll_login_qq));
        // Neither cancelled sign-in may log the user in, and the popup has to stay open for the
        // account login that follows.
        assertFalse(AdSwitchUtil.isLoggedIn());
        assertTrue(DemoLogin.latestPopup().isShowing());
        // The latest dialog is the one shown while a sign-in was running. It must be dismissed
        // once the cancel is reported.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());

        // Signs in through the same popup, which shows that the two cancels left it usable.
        DemoLogin.signIn();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The name comes from the server's answer for the demo account, so this checks that the my
        // tab was refreshed after login.
        assertEquals("小码", main.myFragment.tvUsername.getText().toString());
        // Both sides use the id that AdSwitchUtil stored at this sign-in, so the check holds for
        // whatever id the server returns.
        assertEquals("uid：" + AdSwitchUtil.getUserId(), main.myFragment.tvUid.getText().toString());
    }

    @Test
    public void missingAppsAgreementPasswordOrWrongPasswordKeepUserOut() throws Exception {
        MainActivity main = openLoginFromMyTab();
        View popup = DemoLogin.latestPopup().getContentView();
        ((CheckBox) popup.findViewById(R.id.cb_agrreement)).setChecked(true);
        // No package is installed in this test, so the tap stops at the not-installed toast and no
        // sign-in starts.
        click(popup.findViewById(R.id.ll_last_login));
        assertEquals("你未安装微信App，暂无法微信授权登录。", ShadowToast.getTextOfLatestToast());
        ((CheckBox) popup.findViewById(R.id.cb_agrreement)).setChecked(false);

        click(popup.findViewById(R.id.ll_login_zh));
        // The account tab is what reveals the username and password fields.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_container_input).getVisibility());
        ((EditText) popup.findViewById(R.id.et_username)).setText("demo");
        ((EditText) popup.findViewById(R.id.et_psd)).setText("demo123");
        // Counting toasts, rather than reading the latest text, proves that no message at all
        // appears while the agreement box is unticked.
        int toasts = ShadowToast.shownToastCount();
        click(popup.findViewById(R.id.tv_login)); // agreement not ticked: nothing is sent
        assertEquals(toasts, ShadowToast.shownToastCount());

        ((CheckBox) popup.findViewById(R.id.cb_agrreement)).setChecked(true);
        ((EditText) popup.findViewById(R.id.et_psd)).setText("");
        click(popup.findViewById(R.id.tv_login));
        // An empty password is caught on the screen, before any request is sent.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.et_psd)).setText("wrong");
        click(popup.findViewById(R.id.tv_login));
        // This toast comes from the server's answer, so it arrives later. waitUntil keeps idling
        // the looper until the text appears.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertEquals("登录失败:账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AdSwitchUtil.isLoggedIn());
        assertTrue(DemoLogin.latestPopup().isShowing());
        // The my tab still shows its login row, because a failed login changes nothing there.
        assertEquals(View.VISIBLE, main.myFragment.llLogin.getVisibility());
    }
}
