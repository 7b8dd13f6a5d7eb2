/*
 * Opens the text preview on files written to storage and checks the title and the shown text. It
 * covers a UTF-8 file mixing Chinese and ASCII, a GBK-encoded file, and a path with no file behind
 * it.
 */
package cn.zalmevex.zip.allround.ui.filemanager;

import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.file;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import cn.zalmevex.zip.allround.ui.filemanager.activity.TxtPreviewMshdActivity;

/** The text preview, started with TxtPreviewMshdActivity.createArguments(path). */
@RunWith(RobolectricTestRunner.class)
public class TxtPreviewMshdActivityTest {

    private static TxtPreviewMshdActivity open(File txt) throws Exception {
        // Opens ButterKnife's click guard first so the back tap in the first test is not dropped.
        FmTest.openTapGuard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtPreviewMshdActivity.class)
                .putExtras(TxtPreviewMshdActivity.createArguments(txt.getAbsolutePath()));
        // setup() runs the activity through create, start and resume, so the assertions can read
        // the text at once without waiting.
        return Robolectric.buildActivity(TxtPreviewMshdActivity.class, intent).setup().get();
    }

    @Test
    public void aTextFileOpensInThePreview() throws Exception {
        // FmTest.file writes the text as UTF-8.
        File txt = file(new File(storage(), "Docs"), "story.txt", "第一行\nsecond line\n");
        TxtPreviewMshdActivity activity = open(txt);

        assertEquals("story.txt", activity.tvNavigationBarTitle.getText().toString());
        // The text is shown exactly as written, including the trailing newline.
        assertEquals("第一行\nsecond line\n", activity.tvTxt.getText().toString());
        activity.ivNavBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gbkTextIsReadAsGbk_andAMissingFileShowsNothing() throws Exception {
        File gbk = new File(new File(storage(), "Docs"), "gbk.txt");
        gbk.getParentFile().mkdirs();
        // The bytes are written in GBK, so the expected string matches only if the preview decodes
        // the file as GBK.
        Files.write(gbk.toPath(), "中文记事本".getBytes(Charset.forName("GBK")));
        assertEquals("中文记事本", open(gbk).tvTxt.getText().toString());

        // For a missing file, the title still comes from the path's name, the text stays empty and
        // setup throws nothing.
        TxtPreviewMshdActivity missing = open(new File(storage(), "none.txt"));
        assertEquals("none.txt", missing.tvNavigationBarTitle.getText().toString());
        assertEquals("", missing.tvTxt.getText().toString());
    }
}
