package cn.zalmevex.zip.allround.ui.other;

import static cn.zalmevex.zip.allround.ui.StartUi.clickText;
import static cn.zalmevex.zip.allround.ui.StartUi.pressBack;
import static cn.zalmevex.zip.allround.ui.StartUi.showingDialogWith;
import static cn.zalmevex.zip.allround.ui.StartUi.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The welcome screen's consent gate: refusing, browsing only, and a later start
 * with consent stored. Agreeing is StartTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class WelMshdActivityTest {
    private static final String PRIVACY_TITLE = "用户协议与隐私政策";
    private static final String EXIT_TEXT =
            "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    /** The launcher as the system starts it. */
    private static ActivityController<WelMshdActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelMshdActivity.class, launch).setup();
    }

    /** Refusing opens the exit dialog; "再次查看" asks again, "退出应用" closes the app. */
    @Test
    public void refuseLeadsToExitDialog() {
        WelMshdActivity welcome = launch().get();

        clickText(showingDialogWith(PRIVACY_TITLE), "不同意");
        assertNull(showingDialogWith(PRIVACY_TITLE));
        assertFalse((Boolean) SpHelper.get("is_agree_privacy", true));
        Dialog exit = showingDialogWith(EXIT_TEXT);
        assertNotNull(exit);
        assertTrue(ScreenDump.texts(exit).contains("温馨提示"));

        clickText(exit, "再次查看");
        assertFalse(exit.isShowing());
        assertNotNull(showingDialogWith(PRIVACY_TITLE));
        assertFalse(welcome.isFinishing());

        clickText(showingDialogWith(PRIVACY_TITLE), "不同意");
        clickText(showingDialogWith(EXIT_TEXT), "退出应用");
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * "仅浏览" opens the browse-only screen with both agreement links; a tap there brings the
     * consent dialog back, and agreeing there lets the welcome screen behind it go on to the main
     * screen.
     */
    @Test
    public void browseOnlyThenAgreeGoesOn() throws Exception {
        ActivityController<WelMshdActivity> welcomeController = launch();
        WelMshdActivity welcome = welcomeController.get();

        clickText(showingDialogWith(PRIVACY_TITLE), "仅浏览");
        Intent browse = shadowOf(welcome).getNextStartedActivity();
        assertEquals(OnlyMshdActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("http://zip-app.example/index/help/registerProtocol", browse.getStringExtra("user_agreement"));
        assertEquals("http://zip-app.example/index/help/privacyDetail", browse.getStringExtra("privacy_policy"));
        welcomeController.pause().stop();

        OnlyMshdActivity only = Robolectric.buildActivity(OnlyMshdActivity.class, browse).setup().get();
        assertTrue(ScreenDump.texts(only).contains("压缩、解压、文件管理"));
        tap(only);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(ScreenDump.texts(privacy).contains(PRIVACY_TITLE));

        clickText(privacy, "同意并继续");
        assertFalse(privacy.isShowing());
        assertTrue((Boolean) SpHelper.get("is_agree_privacy", false));
        assertEquals(View.VISIBLE, only.findViewById(R.id.ll_cover).getVisibility());

        Intent next = TestUtil.waitForStartedActivity(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    /** With consent stored, the start shows no dialog and goes straight to the main screen. */
    @Test
    public void consentStoredGoesStraightToMain() throws Exception {
        SpHelper.put("is_agree_privacy", true);

        WelMshdActivity welcome = launch().get();
        assertNull(showingDialogWith(PRIVACY_TITLE));

        Intent next = TestUtil.waitForStartedActivity(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(0, (int) (Integer) SpHelper.get("is_first_install_app", 1));
        // the server's app_config is stored: free compress quotas read back as the ints the screens cast
        assertEquals(3, (int) SpHelper.get("free_compress_pdf_num", 0));
        assertEquals(86400, (int) SpHelper.get("free_compress_pic_time", 0));
    }

    /** Consent cannot be skipped: back neither closes the consent dialog nor leaves the screen. */
    @Test
    public void backDoesNotSkipConsent() {
        WelMshdActivity welcome = launch().get();
        Dialog privacy = showingDialogWith(PRIVACY_TITLE);

        privacy.onBackPressed();
        pressBack(welcome);

        assertTrue(privacy.isShowing());
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** The browse-only screen: refusing there leads to the exit dialog, and "再次查看" asks again. */
    @Test
    public void browseOnlyRefuseAsksAgain() {
        OnlyMshdActivity only = Robolectric.buildActivity(OnlyMshdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlyMshdActivity.class)
                        .putExtras(OnlyMshdActivity.buildArguments("u", "p"))).setup().get();
        tap(only);

        clickText(showingDialogWith(PRIVACY_TITLE), "不同意");
        assertFalse((Boolean) SpHelper.get("is_agree_privacy", true));
        clickText(showingDialogWith(EXIT_TEXT), "再次查看");

        assertNotNull(showingDialogWith(PRIVACY_TITLE));
        assertFalse(only.isFinishing());
    }
}
