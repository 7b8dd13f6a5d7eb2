/*
 * Runs the app's start the way the launcher does. A local AppServer on port 18080 is started once
 * for the class. The launch intent is resolved from the manifest, and the privacy dialog is
 * confirmed. The test then waits for the main screen to be started, prints the visible texts of
 * each screen and saves PNGs of them.
 */
package cn.zalmevex.zip.allround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.other.WelMshdActivity;

/**
 * The start, as README's start command runs it: the manifest's launcher comes up asking for
 * privacy consent; agreeing loads the start-up config from the server and opens the main screen.
 * Prints what each screen shows and saves target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test, so the config request made after consent has a server to answer
        // it.
        AppServer.start(18080);
    }

    @Test
    public void launcherAsksConsentThenOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelMshdActivity.class.getName(), launch.getComponent().getClassName());

        WelMshdActivity welcome = Robolectric.buildActivity(WelMshdActivity.class, launch).setup().get();
        // The privacy dialog is the latest dialog shown during the welcome screen's setup.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        System.out.println("welcome screen: " + ScreenDump.texts(privacy));
        ScreenDump.save(privacy.getWindow().getDecorView(), "start-privacy");

        privacy.findViewById(R.id.tv_agree).performClick();
        // Agreeing leads to off-main-thread work, so this polls the main looper for up to 10
        // seconds until the next activity is started.
        Intent next = TestUtil.waitForStartedActivity(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The agreement is stored under is_agree_privacy; false is the fallback when nothing is
        // saved.
        assertTrue((Boolean) SpHelper.get("is_agree_privacy", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Work posted during setup runs before the texts are read and the picture is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main screen: " + ScreenDump.texts(main));
        ScreenDump.save(main.getWindow().getDecorView(), "start-main");
    }
}
