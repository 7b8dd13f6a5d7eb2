/*
 * Drives the downloads list under Robolectric. Real files are written under the test storage, and
 * the activity is built with the extras from buildArgs(4, false). Once loading has finished, the
 * title and rows are checked. The test then enters select mode through the overflow menu, selects
 * everything and deletes through the operation bar. It checks both the emptied list and the files
 * on disk, with pause() placed before each tap that follows a screen change.
 */
package cn.zalmevex.zip.allround.ui.filemanager;

import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.click;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.confirm;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.dialogText;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.file;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.names;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.pause;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.storage;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileListMshdActivity;

/** The downloads list (FileListMshdActivity.buildArgs(4, false)). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileListMshdActivityTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to date files one and two
     * days back so each has a distinct age.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        FmTest.openTapGuard();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectAllThenDeleteRemovesEveryListedDownload() throws Exception {
        File download = new File(storage(), "Download");
        long now = System.currentTimeMillis();
        File a = file(download, "a.txt", "a", now - DAY);
        // b.zip lies in a subfolder of Download and c.txt outside it, so the expected rows show
        // that nested downloads are listed and other folders are not.
        File b = file(new File(download, "sub"), "b.zip", "b", now - 2 * DAY);
        File kept = file(new File(storage(), "Docs"), "c.txt", "c");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListMshdActivity.class)
                .putExtras(FileListMshdActivity.buildArgs(4, false));
        pause();
        FileListMshdActivity activity = Robolectric.buildActivity(FileListMshdActivity.class, intent).setup().get();
        // Rows are read only once isLoading is false, so the first assertions see the finished
        // listing.
        waitUntil("downloads listed", () -> !activity.isLoading);
        assertEquals("下载", activity.tvNavigationBarTitle.getText().toString());
        assertEquals(asList("a.txt", "b.zip"), names(activity.recyclerViewFile));

        pause();
        activity.findViewById(R.id.iv_nav_more).performClick();
        click(activity.navMorePopup.getContentView(), "选择");
        pause();
        activity.tvNavAllselec.performClick();
        // After select all, the same button reads "全不选" and the counter counts both listed files.
        assertEquals("全不选", activity.tvNavAllselec.getText().toString());
        assertEquals("已选2项", activity.tvNavSelecText.getText().toString());

        click(activity.fileManagerOpView, "删除");
        assertEquals("确定删除2项文件吗？", dialogText());
        confirm();
        // Polls until the list is empty before looking at the disk: both downloads must be gone
        // while the file in Docs stays.
        waitUntil("list emptied", () -> names(activity.recyclerViewFile).isEmpty());
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(true, kept.exists());
    }
}
