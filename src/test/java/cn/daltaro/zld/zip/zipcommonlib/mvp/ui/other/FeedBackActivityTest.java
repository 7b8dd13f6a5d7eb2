/*
 * Tests the feedback screen against AppServer, with a real sign-in in the first two tests.
 * openFromMyTabSignedIn goes the way a user does: privacy flag, main screen, my tab, demo sign-in,
 * feedback row. It then builds FeedBackActivity from the intent that MainActivity started. A
 * submission goes out through the form dialog, and the test waits until the server's list, loaded
 * back into the adapter, contains it. The third test builds the screen directly from buildArgs,
 * without signing in.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.UserFeedbackListBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * Feedback sent from the feedback screen is stored by the stand-in server and
 * listed back; an empty text is refused with the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackActivityTest {

    /**
     * Runs once for the class. Both signed-in tests send their requests to this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    /** Signed in on the my tab, then "意见反馈" opens this screen. */
    private static FeedBackActivity openFromMyTabSignedIn() throws InterruptedException {
        SpHelper.put("is_agree_privacy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(cn.zalmevex.zip.allround.R.id.ll_tab_my));
        click(main.myFragment.llLogin);
        // The feedback row is only useful after login, so the sign-in comes before the tap.
        DemoLogin.signIn();
        click(main.findViewById(cn.zalmevex.zip.allround.R.id.ll_item_feedback));
        Intent intent = TestUtil.waitForStartedActivity(main);
        // Checks that the row started this screen before the screen is built from the intent.
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    /**
     * Scans the adapter's rows for an exact content match. On an empty list it returns false,
     * which keeps waitUntil polling.
     */
    private static boolean listed(FeedBackActivity screen, String content) {
        for (UserFeedbackListBean item : screen.adapter.getData()) {
            if (content.equals(item.getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void submittedFeedbackIsListedBack() throws Exception {
        FeedBackActivity screen = openFromMyTabSignedIn();
        // The nanoTime suffix makes the text unique, so an entry the server stored from an earlier
        // submission cannot satisfy listed.
        String text = "解压后中文文件名乱码 " + System.nanoTime();
        click(screen.llAdd);
        assertTrue(screen.feedbackDialog.isShowing());
        screen.feedbackDialog.getContentEditText().setText(text);
        screen.feedbackDialog.getContactEditText().setText("13800000000");
        click(screen.feedbackDialog.findViewById(R.id.tv_confirm));
        // A valid submission closes the form at once, before the server has answered.
        assertFalse(screen.feedbackDialog.isShowing());

        // The list is reloaded from the server after the send, so it is polled rather than checked
        // once.
        waitUntil(() -> listed(screen, text));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.llEmpty.getVisibility());
        assertTrue(ScreenDump.texts(screen).contains(text));
        // A new entry is shown with the not-yet-answered status text.
        assertTrue(ScreenDump.texts(screen).contains("待回复"));
        System.out.println("feedback list: " + ScreenDump.texts(screen));
    }

    @Test
    public void emptyTextIsRefusedAndDialogStays() throws Exception {
        FeedBackActivity screen = openFromMyTabSignedIn();
        click(screen.llAdd);
        // Spaces alone count as empty, so the text is trimmed before the check.
        screen.feedbackDialog.getContentEditText().setText("   ");
        click(screen.feedbackDialog.findViewById(R.id.tv_confirm));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the user can fix the text.
        assertTrue(screen.feedbackDialog.isShowing());
    }

    @Test
    public void guestSeesNoListAndAddExtraOpensTheForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtras(FeedBackActivity.buildArgs(true));
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.llEmpty.getVisibility());
        assertEquals("暂无反馈消息", screen.tvHint.getText().toString());
        // Without a login the list is hidden and the empty view shows instead.
        assertEquals(View.GONE, screen.refreshLayout.getVisibility());
        assertTrue(screen.feedbackDialog.isShowing());
    }
}
