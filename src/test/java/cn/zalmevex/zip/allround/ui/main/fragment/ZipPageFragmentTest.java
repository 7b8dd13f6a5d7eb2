/*
 * Drives a ZipPageFragment attached to MainActivity's container under Robolectric, with archives
 * written into the listed folder before the main screen starts so the tab's first load picks them
 * up. host attaches the tab and waits until its adapter lists exactly the expected names, and row
 * maps a name to the RecyclerView child at the same adapter position. Clicks and waits go through
 * ArchiveTestKit, which advances the clock and runs the main looper so posted work finishes. One
 * test covers opening previews, including the password dialog; the other covers copying from the
 * operation bar into a chosen folder.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.encryptedZip;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.findText;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.read;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.startMain;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.text;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForDialog;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForStart;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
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
import java.util.List;
import java.util.stream.Collectors;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit;
import cn.zalmevex.zip.allround.ui.unzip.activity.ZipFilePreviewMshdAcivity;

/**
 * The other version's zip tab (no screen hosts it in this build): put into the main screen the way
 * MainActivity hosts its tabs, it lists the folder of made archives, previews them and copies.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipPageFragmentTest {

    /**
     * The folder the tab lists; each test writes its archives here before calling startMain.
     */
    private final File root = new File(StoragePaths.rootPath);

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any test runs.
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        // Without this, archives left by an earlier test would show in the list and break host's
        // exact name match.
        ArchiveTestKit.cleanAppFolders();
    }

    /**
     * The names must be given in sorted order, because the list is sorted before the comparison,
     * e.g. "locked.zip", "plain.zip".
     */
    private static ZipPageFragment host(MainActivity main, String... names) throws InterruptedException {
        ZipPageFragment tab = ZipPageFragment.getInstance();
        // The synchronous commit attaches the fragment before switchFragment is asked to show it.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, tab).commitNowAllowingStateLoss();
        main.switchFragment(tab);
        List<String> want = Arrays.asList(names);
        // Any missing or extra file keeps this waiting until waitUntil times out with an
        // AssertionError.
        waitUntil("list " + want, () -> tab.fileAdapter.getData().stream().map(FileBean::getName).sorted()
                .collect(Collectors.toList()).equals(want));
        return tab;
    }

    /**
     * Child index i matches adapter position i only while every row is laid out from the first
     * one, with nothing scrolled. A name that is not listed fails the test.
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
    public void archiveOpensThePreview_lockedOneAfterThePassword() throws Exception {
        ArchiveTestKit.zip(new File(root, "plain.zip"), java.util.Collections.singletonMap("p.txt", "plain"));
        // The file is written outside the listed folder and zipped at its top level, so the
        // preview later finds it as secret.txt.
        File secret = text(new File(Environment.getExternalStorageDirectory(), "src/secret.txt"), "hidden");
        encryptedZip(new File(root, "locked.zip"), "pw", secret);
        MainActivity main = startMain();
        ZipPageFragment tab = host(main, "locked.zip", "plain.zip");

        click(row(tab, "plain.zip"));
        Intent preview = waitForStart(main);
        assertEquals(ZipFilePreviewMshdAcivity.class.getName(), preview.getComponent().getClassName());
        // The preview extra names the folder the archive was already extracted into, so p.txt can
        // be read from it directly.
        assertEquals("plain", read(new File(preview.getStringExtra("key_tmp_unzip_path"), "p.txt")));

        click(row(tab, "locked.zip"));
        // A locked archive does not start the preview on its own; the password dialog has to come
        // first.
        waitUntil("password question", () -> tab.passwordDialog != null && tab.passwordDialog.isShowing());
        // This is the same password encryptedZip used above.
        tab.passwordDialog.getEditText().setText("pw");
        click(tab.passwordDialog.findViewById(R.id.tv_confirm));
        preview = waitForStart(main);
        assertEquals("hidden", read(new File(preview.getStringExtra("key_tmp_unzip_path"), "secret.txt")));
    }

    @Test
    public void copyFromTheOperationBarReallyCopies() throws Exception {
        ArchiveTestKit.zip(new File(root, "made.zip"), java.util.Collections.singletonMap("m.txt", "made"));
        File target = new File(Environment.getExternalStorageDirectory(), "target");
        target.mkdirs();
        MainActivity main = startMain();
        ZipPageFragment tab = host(main, "made.zip");

        click(tab.rootView.findViewById(R.id.iv_nav_more));
        // This enters selection mode, which hides the main screen's bottom bar, as the next line
        // checks.
        click(tab.navMorePopup.selectItem);
        assertEquals(View.GONE, main.llContainerBottom.getVisibility());
        click(row(tab, "made.zip"));
        click(tab.fileManagerOpView.findViewById(R.id.tv_op_copy));
        assertTrue(tab.targetFolderPopup.isShowing());
        click(findText(tab.targetFolderPopup.folderList, "target"));
        click(tab.targetFolderPopup.confirmButton);
        // assertSame proves the dialog on screen is the fragment's own move/copy dialog and not
        // some other one.
        assertSame(tab.moveCopyDialog, waitForDialog());
        click(tab.moveCopyDialog.findViewById(R.id.tv_confirm));
        // The copy runs in the background and counts as done once the target file's length equals
        // the source's.
        waitUntil("copy", () -> new File(target, "made.zip").length() == new File(root, "made.zip").length());
        assertEquals("cn.zalmevex.zip.allround.ui.filemanager.activity.FileManagerMshdActivity",
                waitForStart(main).getComponent().getClassName());
        assertEquals(View.VISIBLE, main.llContainerBottom.getVisibility());
    }
}
