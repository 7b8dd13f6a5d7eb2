/*
 * Checks where HelpActivity's rows and title-bar button lead. The help screen is started with the
 * intent that FeedbackSwitch.openHelp records, not with a hand-built one. Each tap's intent is
 * then read back from the starting activity's shadow, and next builds the target activity from it,
 * so the test can check that screen's title, picture or toggles. The screens are built afresh in
 * each test.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonStaticLoadWebviewActivity;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.ScreenDump;

/**
 * The help screen's question rows open the tutorial detail with its picture; the
 * split-volume row opens the Q&A screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpActivityTest {

    /** The help screen as FeatureSwitch.openHelp starts it (import screen, file-open popup). */
    private static HelpActivity openHelp() {
        // A bare activity is enough as the caller, because only the intent it records is needed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeatureSwitch.openHelp(caller, "test");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity takes each recorded start off the queue in turn. If nothing was
     * started it returns null, and the test fails on getComponent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void questionRowsOpenTutorialDetailAndSplitVolumeRowOpensQa() {
        HelpActivity help = openHelp();
        System.out.println("help: " + ScreenDump.texts(help));

        click(help.findViewById(R.id.ll_question_4));
        HelpDetailActivity detail = next(help, HelpDetailActivity.class);
        assertEquals("微信文件导入", detail.titleView.getText().toString());
        // getCreatedFromResId checks the exact resource the picture was loaded from, not just that
        // some image is shown.
        assertEquals(R.mipmap.help_detail_4, shadowOf(detail.detailImage.getDrawable()).getCreatedFromResId());
        click(detail.findViewById(R.id.iv_navigation_bar_left));
        // The back arrow finishes only the detail screen. The help screen stays, and the next taps
        // are read from it.
        assertTrue(detail.isFinishing());

        click(help.findViewById(R.id.ll_question_9)); // index 8: row 8 is skipped in the list
        assertEquals("分卷解压/压缩步骤", next(help, HelpDetailActivity.class).titleView.getText().toString());

        click(help.findViewById(R.id.ll_question_8));
        // This row leads to the Q&A screen, not to a detail page.
        HelpSfxActivity qa = next(help, HelpSfxActivity.class);
        // Answers start collapsed. The first tap shows the answer and turns its arrow to 180
        // degrees, and a second tap hides it again.
        assertEquals(View.GONE, qa.answer1.getVisibility());
        click(qa.findViewById(R.id.ll_question_1));
        assertEquals(View.VISIBLE, qa.answer1.getVisibility());
        assertEquals(180f, qa.arrowIcon1.getRotation(), 0f);
        click(qa.findViewById(R.id.ll_question_1));
        assertEquals(View.GONE, qa.answer1.getVisibility());
        System.out.println("split-volume Q&A: " + ScreenDump.texts(qa));
    }

    @Test
    public void listRowsAndHelpCentreOpenTheirPages() {
        HelpActivity help = openHelp();
        // The list holds 11 entries, while the screen's question rows skip one, as the row-9 tap
        // above shows.
        assertEquals(11, help.adapter.getData().size());
        // The list routes by title: the split-volume guide to the Q&A, the others to their detail.
        help.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        // Measuring and laying out by hand, 1080 px wide, gives the RecyclerView its row views.
        // getChildAt only returns rows that have been laid out.
        help.recyclerView.layout(0, 0, 1080, help.recyclerView.getMeasuredHeight());
        // The eighth row goes to the Q&A screen, and the first row goes to its own detail page.
        click(help.recyclerView.getChildAt(7));
        next(help, HelpSfxActivity.class);
        click(help.recyclerView.getChildAt(0));
        assertEquals("压缩步骤", next(help, HelpDetailActivity.class).titleView.getText().toString());

        click(help.findViewById(R.id.tv_navigation_bar_right));
        Intent centre = shadowOf(help).getNextStartedActivity();
        assertEquals(CommonStaticLoadWebviewActivity.class.getName(), centre.getComponent().getClassName());
        // The help centre is a web view screen, and its title is passed through the KEY_TITLE
        // extra.
        assertEquals("帮助中心", centre.getStringExtra(CommonStaticLoadWebviewActivity.KEY_TITLE));
    }

    @Test
    public void detailWithoutEntryCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class);
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
        // An intent with no extras leaves the detail screen with nothing to show, so it finishes
        // as soon as it is created.
        assertTrue(detail.isFinishing());
    }
}
