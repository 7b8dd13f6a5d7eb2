/*
 * Drives the archive preview screen under Robolectric. It builds a small zip tree, unpacks it to a
 * temp folder, and opens the preview on both paths. It then walks into folders by tapping list
 * rows, walks back out through the breadcrumb list, and finally checks that the unzip button
 * passes the same paths on to the extract-confirm screen. The helpers read the screen's adapters
 * directly: waitForNames polls until the sorted listing matches and the loading dialog is gone,
 * and row maps a name to the child view at the same adapter position.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForStart;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.ArchivePasswordChecker;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;

/** The preview the zip tab opens on an archive unpacked to a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public class ZipFilePreviewAcivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The local server on port 18080 is started once for the whole class, before any screen is
        // built.
        AppServer.start(18080);
    }

    private static List<String> names(ZipFilePreviewAcivity preview) {
        // The names are sorted, so the check does not depend on the order the adapter lists
        // entries in; the root, for example, reads [d, top.txt].
        return preview.fileAdapter.getData().stream().map(FileBean::getName).sorted().collect(Collectors.toList());
    }

    private static void waitForNames(ZipFilePreviewAcivity preview, String... names) throws InterruptedException {
        List<String> want = Arrays.asList(names);
        // The check also waits for the loading dialog to close, so the next click never lands
        // while a folder is still loading.
        waitUntil("list " + want, () -> names(preview).equals(want) && !preview.loadingDialog.isShowing());
    }

    private static View row(ZipFilePreviewAcivity preview, String name) {
        List<FileBean> data = preview.fileAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)) {
                // Adapter index i is taken as child i of the RecyclerView, so this relies on every
                // row being laid out from the first one; the short lists here fit on screen.
                return preview.fileRecyclerView.getChildAt(i);
            }
        }
        // An unknown name fails the test at once instead of passing a null view to click.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void foldersOpen_breadcrumbGoesBack_unzipGoesToTheExtractScreen() throws Exception {
        // The LinkedHashMap writes the entries in this order, so each folder name ending in "/"
        // comes before the files under it.
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("top.txt", "top");
        entries.put("d/", "");
        entries.put("d/g.txt", "g");
        entries.put("d/e/", "");
        entries.put("d/e/f.txt", "f");
        File archive = ArchiveTestKit.zip(new File(Environment.getExternalStorageDirectory(), "Download/tree.zip"), entries);
        // The returned temp folder is what the screen lists, and the same string must reach the
        // next screen unchanged.
        String tmp = ArchivePasswordChecker.unzipToTemp(archive.getPath());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZipFilePreviewAcivity.class);
        intent.putExtra("key_unzip_path", archive.getPath());
        intent.putExtra("key_tmp_unzip_path", tmp);
        intent.putExtra("key_is_need_psd", false);
        // setup() runs create, start and resume, so the screen begins loading its root listing.
        ZipFilePreviewAcivity preview = Robolectric.buildActivity(ZipFilePreviewAcivity.class, intent).setup().get();
        waitForNames(preview, "d", "top.txt");

        click(row(preview, "d"));
        waitForNames(preview, "e", "g.txt");
        click(row(preview, "e"));
        waitForNames(preview, "f.txt");
        // The breadcrumb holds one crumb per level (root, d, e gives 3), with e last at index 2.
        assertEquals(3, preview.pathAdapter.getData().size());
        assertEquals("e", preview.pathAdapter.getData().get(2).getName());

        // Tapping crumb 1 (d) goes back to d and drops the e crumb, leaving 2; crumb 0 then leaves
        // only the root.
        click(preview.pathRecyclerView.getChildAt(1));
        waitForNames(preview, "e", "g.txt");
        assertEquals(2, preview.pathAdapter.getData().size());
        click(preview.pathRecyclerView.getChildAt(0));
        waitForNames(preview, "d", "top.txt");
        assertEquals(1, preview.pathAdapter.getData().size());

        click(preview.findViewById(R.id.btn_unzip));
        Intent next = waitForStart(preview);
        assertEquals(ComfirUnzipMshdActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the archive path in the joined list form, not as the raw path
        // string.
        assertEquals(FilePathJoiner.join(List.of(archive.getPath())), next.getStringExtra("key_unzip_path"));
        assertEquals(tmp, next.getStringExtra("key_tmp_unzip_path"));
        // The unpacked tree stays on disk after leaving the preview, so the tmp path handed on
        // still points to real files.
        assertTrue(new File(tmp, "d/e/f.txt").isFile());
    }
}
