/*
 * Drives the two compressed-output list screens under Robolectric. Each test fills the output
 * folder named by a save-dir constant, builds the activity, checks the listed names, then works
 * the edit bar and the compress button. MfmTest.tap spaces clicks for the screens' click guards
 * and runs the main looper, so an assertion right after a tap sees the updated views. The compress
 * flow is followed by taking the picker the screen started for a result, answering it with a file
 * URI, and reading the next started intent.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.confirmDialog;
import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.names;
import static cn.misatix.file.manager.MfmTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.misatix.file.manager.MfmTest;
import cn.misatix.file.manager.R;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.VideoCompressActivity;
import cn.zalmevex.zip.allround.CompressPresenter;

/**
 * The compressed-pictures and compressed-videos lists (PicCompressActivity,
 * VideoCompressListActivity): they list the outputs, select all and delete in edit mode, and their
 * compress button hands the picked files to the compress screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressListActivitiesTest {

    @Test
    public void picturesListSelectAllDeletesAndCompressOpensTheCompressScreen() throws Exception {
        // SAVE_DIR keeps the folder of the first test in this JVM, so it is emptied first;
        // leftover outputs would otherwise join the two names asserted below.
        MfmTest.emptyFolder(CompressPresenter.SAVE_DIR);
        File one = file(new File(CompressPresenter.SAVE_DIR, "one_1.jpg"), 10);
        File two = file(new File(CompressPresenter.SAVE_DIR, "two_2.jpg"), 10);
        PicCompressActivity screen = Robolectric.buildActivity(PicCompressActivity.class).setup().get();
        assertEquals("图片大小压缩", screen.titleView.getText().toString());
        // The list order is not part of what is checked, so the names are sorted before comparing.
        assertEquals(Arrays.asList("one_1.jpg", "two_2.jpg"), sorted(names(screen.picCompressFragment.recyclerView)));

        // The right navigation icon switches to edit mode, shown by the edit bar becoming visible.
        tap(screen.findViewById(R.id.iv_navigation_bar_right));
        assertEquals(View.VISIBLE, screen.navEditLayout.getVisibility());
        tap(screen.selectAllView);
        assertEquals("取消全选", screen.selectAllView.getText().toString());
        tap(screen.picCompressFragment.deleteText);
        // Delete asks first; the files are gone only after the dialog's confirm button is tapped.
        confirmDialog();
        assertFalse(one.exists() || two.exists());
        assertTrue(names(screen.picCompressFragment.recyclerView).isEmpty());

        File picked = file("DCIM/new.jpg", 10);
        // The cancel button in the nav bar leaves edit mode before the compress button is used.
        tap(screen.findViewById(R.id.tv_nav_cansel));
        tap(screen.picCompressFragment.compressText);
        // The compress button starts a picker for a result; receiveResult plays back an answer
        // whose data is the picked file's URI, and only then does the screen start the compress
        // screen.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AiMultiCompressActivity.class.getName(), next.getComponent().getClassName());
        // The picture screen passes a list extra, here holding the picked path alone.
        assertEquals(Arrays.asList(picked.getPath()), next.getStringArrayListExtra(AiMultiCompressActivity.EXTRA_PHOTO_PATHS));
    }

    @Test
    public void videosListSelectAllTicksEveryRowAndCompressOpensTheVideoScreen() throws Exception {
        // Same reason as in the pictures test: this SAVE_DIR can hold files of earlier tests.
        MfmTest.emptyFolder(VideoCompressActivity.SAVE_DIR);
        file(new File(VideoCompressActivity.SAVE_DIR, "clip_1.mp4"), 10);
        file(new File(VideoCompressActivity.SAVE_DIR, "clip_2.mp4"), 10);
        VideoCompressListActivity screen = Robolectric.buildActivity(VideoCompressListActivity.class).setup().get();
        assertEquals("视频大小压缩", screen.titleView.getText().toString());
        assertEquals(Arrays.asList("clip_1.mp4", "clip_2.mp4"), sorted(names(screen.videoCompressFragment.recyclerView)));

        tap(screen.findViewById(R.id.iv_navigation_bar_right));
        tap(screen.selectAllView);
        // Select all ticks both rows, so the adapter reports two selected paths.
        assertEquals(2, screen.videoCompressFragment.adapter.getSelectedPaths().size());
        tap(screen.findViewById(R.id.tv_nav_cansel));
        // Leaving edit mode clears the selection and the compress button shows again.
        assertTrue(screen.videoCompressFragment.adapter.getSelectedPaths().isEmpty());
        assertEquals(View.VISIBLE, screen.videoCompressFragment.compressText.getVisibility());

        File picked = file("DCIM/movie.mp4", 10);
        tap(screen.videoCompressFragment.compressText);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoCompressActivity.class.getName(), next.getComponent().getClassName());
        // The video screen gets one path as a plain string extra, not a list as the picture screen
        // does.
        assertEquals(picked.getPath(), next.getStringExtra(VideoCompressActivity.EXTRA_VIDEO_PATH));
    }

    /**
     * Sorts in place in natural String order (null comparator) and returns the same list.
     */
    private static List<String> sorted(List<String> list) {
        list.sort(null);
        return list;
    }
}
