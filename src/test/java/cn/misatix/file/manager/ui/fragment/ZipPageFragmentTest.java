/*
 * A Robolectric test for the archive tab that the main screen opens on. It fills the archive
 * folder with a plain zip, a password-protected zip and a subfolder, then starts the main
 * activity. It taps rows to check how the preview is launched and how the password dialog behaves.
 * A local AppServer is started once for the class on port 18080, and each test begins with the app
 * folders cleaned. The click, wait and toast helpers come from ArchiveTestKit.
 */
package cn.misatix.file.manager.ui.fragment;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.encryptedZip;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.read;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.startMain;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.text;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForStart;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForToast;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity.ZipFilePreviewAcivity;
import cn.misatix.file.manager.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit;

/** The "压缩" tab the main screen opens on: it lists the folder of made archives. */
@RunWith(RobolectricTestRunner.class)
public class ZipPageFragmentTest {

    /**
     * The folder the tab lists; the archives and the subfolder are created under it.
     */
    private final File root = new File(StoragePaths.rootPath);

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class. The port is fixed at 18080, so it must be free
        // on the machine that runs the tests.
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        // Empties the app folders so files from one test do not appear in another test's list.
        ArchiveTestKit.cleanAppFolders();
    }

    /**
     * Finds the adapter position whose FileBean name matches and returns the RecyclerView child at
     * that index. This works only while every row is laid out, so that child index equals adapter
     * position. It throws AssertionError when no name matches.
     */
    private static View row(ZipPageFragment tab, String name) {
        List<FileBean> data = tab.fileAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)) {
                return tab.recyclerViewFile.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsItsFolder_archiveOpensThePreview_lockedOneAsksThePassword() throws Exception {
        ArchiveTestKit.zip(new File(root, "plain.zip"), Collections.singletonMap("p.txt", "plain"));
        // The source file lives outside the listed folder, so it appears only inside the encrypted
        // zip and never as a row.
        File secret = text(new File(Environment.getExternalStorageDirectory(), "src/secret.txt"), "hidden");
        encryptedZip(new File(root, "locked.zip"), "pw", secret);
        text(new File(root, "sub/x.txt"), "x");
        MainActivity main = startMain();
        ZipPageFragment tab = main.zipFragment;
        // The tab must be the fragment the main screen shows first.
        assertSame(tab, main.currentFragment);
        List<String> want = Arrays.asList("locked.zip", "plain.zip", "sub");
        // The list fills asynchronously. Names are sorted before the comparison so adapter order
        // does not matter, and the subfolder counts as a row.
        waitUntil("list", () -> tab.fileAdapter.getData().stream().map(FileBean::getName).sorted()
                .collect(Collectors.toList()).equals(want));
        assertEquals(View.GONE, tab.llEmpty.getVisibility());

        click(row(tab, "plain.zip"));
        Intent preview = waitForStart(main);
        assertEquals(ZipFilePreviewAcivity.class.getName(), preview.getComponent().getClassName());
        // The default of true makes a missing extra fail; a plain zip must report that no password
        // is needed.
        assertFalse(preview.getBooleanExtra("key_is_need_psd", true));
        // The preview receives a temporary folder that the archive has already been unpacked into.
        assertEquals("plain", read(new File(preview.getStringExtra("key_tmp_unzip_path"), "p.txt")));

        click(row(tab, "locked.zip"));
        waitUntil("password question", () -> tab.passwordDialog != null && tab.passwordDialog.isShowing());
        // A wrong password must show the error toast and start no activity; shadowNext returning
        // null confirms that.
        tab.passwordDialog.getEditText().setText("nope");
        click(tab.passwordDialog.findViewById(R.id.tv_confirm));
        waitForToast("输入密码错误，不能预览");
        assertEquals(null, shadowNext(main));

        // A second tap reopens the same dialog field, this time with the correct password.
        click(row(tab, "locked.zip"));
        waitUntil("password question", () -> tab.passwordDialog.isShowing());
        tab.passwordDialog.getEditText().setText("pw");
        click(tab.passwordDialog.findViewById(R.id.tv_confirm));
        preview = waitForStart(main);
        assertTrue(preview.getBooleanExtra("key_is_need_psd", false));
        assertEquals("hidden", read(new File(preview.getStringExtra("key_tmp_unzip_path"), "secret.txt")));
    }

    /**
     * Pops the next activity start that the shadow recorded, or returns null if none happened.
     */
    private static Intent shadowNext(MainActivity main) {
        return org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
    }
}
