/*
 * Checks the preview of an archive that ArchivePasswordChecker.unzipToTemp has unpacked to a
 * temporary folder: the entry list, folder navigation with its breadcrumb, and the hand-off to the
 * extract-confirm screen. The test builds the activity with key_unzip_path and key_tmp_unzip_path,
 * reads fileAdapter and pathAdapter directly, and clicks RecyclerView children to move around. The
 * confirm screen is then opened from the launched intent, so the temporary folder has to travel
 * with it and must be gone after extraction.
 */
package cn.zalmevex.zip.allround.ui.unzip.activity;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.read;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForDialog;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForStart;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.ArchivePasswordChecker;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit;

/**
 * The preview the unzip tab opens on an archive it unpacked to a temporary folder
 * (UnzipPageMshdFragment.showTmpUnZipSuc gives key_unzip_path and key_tmp_unzip_path).
 */
@RunWith(RobolectricTestRunner.class)
public class ZipFilePreviewMshdAcivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        ArchiveTestKit.cleanAppFolders();
    }

    /**
     * Names are sorted so the assertions do not depend on the adapter's order; the adapter data
     * itself stays unsorted.
     */
    private static List<String> names(ZipFilePreviewMshdAcivity preview) {
        return preview.fileAdapter.getData().stream().map(FileBean::getName).sorted().collect(Collectors.toList());
    }

    @Test
    public void listsTheTopEntries_foldersOpenAndBreadcrumbGoesBack_unzipFromThePreviewExtracts() throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("top.txt", "top");
        entries.put("d/", "");
        entries.put("d/inner.txt", "inner");
        File archive = ArchiveTestKit.zip(new File(Environment.getExternalStorageDirectory(), "Download/pack.zip"), entries);
        // The returned temporary folder path is what the preview lists and later forwards.
        String tmp = ArchivePasswordChecker.unzipToTemp(archive.getPath());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZipFilePreviewMshdAcivity.class);
        intent.putExtra("key_unzip_path", archive.getPath());
        intent.putExtra("key_tmp_unzip_path", tmp);
        ZipFilePreviewMshdAcivity preview = Robolectric.buildActivity(ZipFilePreviewMshdAcivity.class, intent).setup().get();
        // Only the two top-level entries are listed, d and top.txt; inner.txt shows only after
        // opening d.
        waitUntil("entries", () -> preview.fileAdapter.getData().size() == 2);
        assertEquals(List.of("d", "top.txt"), names(preview));
        // The breadcrumb root is the archive name without .zip.
        assertEquals("pack", preview.pathAdapter.getData().get(0).getName());

        // The row index comes from the unsorted adapter data, because the child views follow that
        // order and not the sorted names.
        int folderRow = preview.fileAdapter.getData().stream().map(FileBean::getName).collect(Collectors.toList()).indexOf("d");
        click(preview.recyclerViewFile.getChildAt(folderRow));
        assertEquals(List.of("inner.txt"), names(preview));
        assertEquals("d", preview.pathAdapter.getData().get(1).getName());
        // Clicking the first breadcrumb returns to the root and drops the later crumb, leaving
        // one.
        click(preview.recyclerViewPath.getChildAt(0));
        assertEquals(List.of("d", "top.txt"), names(preview));
        assertEquals(1, preview.pathAdapter.getData().size());

        click(preview.findViewById(R.id.btn_unzip));
        Intent next = waitForStart(preview);
        assertEquals(ComfirUnzipMshdActivity.class.getName(), next.getComponent().getClassName());
        // The temporary folder is forwarded to the confirm screen, and key_from_unzipfragment is
        // not set on this route.
        assertEquals(tmp, next.getStringExtra("key_tmp_unzip_path"));
        assertFalse(next.hasExtra("key_from_unzipfragment"));

        ComfirUnzipMshdActivity confirm = ArchiveTestKit.open(next);
        click(confirm.findViewById(R.id.btn_unzip));
        click(waitForDialog().findViewById(R.id.tv_confirm));
        waitForStart(confirm);
        File out = new File(StoragePaths.DEFAULT_UNZIP_PATH, "pack");
        assertEquals("top", read(new File(out, "top.txt")));
        assertEquals("inner", read(new File(out, "d/inner.txt")));
        // Extracting from the preview removes the temporary folder but keeps the source archive.
        assertFalse("the temporary folder is used up", new File(tmp).exists());
        assertTrue(archive.exists());
    }
}
