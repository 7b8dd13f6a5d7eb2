/*
 * Tests SelectFileUnzipActivity with real files on simulated storage. open builds the picker and
 * waits until the pictures tab has loaded and is no longer loading. The first test checks that
 * each tab lists only its own kind, and that a selection made on one tab survives a tab switch and
 * reaches the zip screen. The second fakes a picture picker result and checks the path passed to
 * the compress screen.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.names;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;

/** The zip tab's file picker: tabs per kind, select all, zip the selection, compress pictures. */
@RunWith(RobolectricTestRunner.class)
public class SelectFileUnzipActivityTest {

    private static SelectFileUnzipActivity open() throws InterruptedException {
        SelectFileUnzipActivity activity = Robolectric.buildActivity(SelectFileUnzipActivity.class).setup().get();
        // Both flags must hold before names are read from the pictures tab, or the list could
        // still be empty or changing.
        waitUntil("pictures tab loaded", () -> activity.picFragment.loaded && !activity.picFragment.isLoading);
        return activity;
    }

    @Test
    public void tabsListTheirKindAndSelectAllGoesToTheZipScreen() throws Exception {
        File a = file("DCIM/a.jpg", 10);
        File b = file("Pictures/b.png", 10);
        file("Documents/c.docx", 10);
        SelectFileUnzipActivity picker = open();
        // The test does not rely on list order, so names are sorted first. The .docx must not
        // appear on the pictures tab.
        assertEquals(Arrays.asList("a.jpg", "b.png"), sorted(names(picker.picFragment.recyclerView)));

        // Select-all switches the button to its deselect label and shows the count in parentheses,
        // here (2).
        tap(picker.selectAllText);
        assertEquals("全不选", picker.selectAllText.getText().toString());
        assertEquals("(2)", picker.selectCountText.getText().toString());

        // Switching to documents resets the button label but keeps the earlier selection, as the
        // zip intent below carries only a.jpg and b.png.
        tap(picker.docRadio);
        waitUntil("documents tab loaded", () -> !picker.docFragment.isLoading());
        assertEquals(Arrays.asList("c.docx"), names(picker.docFragment.recyclerView));
        assertEquals("全选", picker.selectAllText.getText().toString());

        tap(picker.recoverLayout);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ComfirZipActivity.class.getName(), next.getComponent().getClassName());
        String paths = next.getStringExtra("key_zip_path");
        // Paths arrive joined in one string under key_zip_path, so the check uses containment by
        // file name. The picker also finishes after starting the zip screen.
        assertTrue(paths, paths.contains(a.getName()) && paths.contains(b.getName()) && !paths.contains("c.docx"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void compressPicturesHandsThePickedPicturesToTheCompressScreen() throws Exception {
        File a = file("DCIM/a.jpg", 10);
        SelectFileUnzipActivity picker = open();

        tap(picker.picCompressLayout);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SelectFileUnzipActivity.PHOTO_REQUEST_CODE, pick.requestCode);
        // A single picked image comes back as the intent's data rather than ClipData. Its path is
        // passed on under BITCH_PHOTO_INFO as a one-item list.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(a)));

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(AiMultiCompressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(a.getPath()), next.getStringArrayListExtra("BITCH_PHOTO_INFO"));
    }

    /**
     * Sorts in place by natural order using a null comparator and returns the same list, so the
     * caller's list is changed.
     */
    private static List<String> sorted(List<String> list) {
        list.sort(null);
        return list;
    }
}
