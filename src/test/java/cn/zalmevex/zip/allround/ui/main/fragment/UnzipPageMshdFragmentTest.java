/*
 * Tests the main screen's unzip tab, which lists the files under StoragePaths.USER_ZIP_LOCAL_PATH.
 * setUp clears the app folders before each test. Each test then writes its files with
 * ArchiveTestKit, starts MainActivity and switches to the tab. names() sorts the adapter's names
 * so a list can be compared regardless of order, while shown() keeps the adapter order for the
 * sort test. row() finds a view by file name, select() enters edit mode through the more menu, and
 * pickTarget() drives the folder picker and its confirmation, so the copy, move, rename and delete
 * steps can be chained on one tab.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.findText;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.startMain;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.text;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForDialog;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForStart;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit;
import cn.zalmevex.zip.allround.ui.unzip.activity.ZipFilePreviewMshdAcivity;

/** The "解压" tab of the main screen: it browses the folder of extracted files. */
@RunWith(RobolectricTestRunner.class)
public class UnzipPageMshdFragmentTest {

    /**
     * The folder the tab lists. Each test writes its files directly inside it.
     */
    private final File root = new File(StoragePaths.USER_ZIP_LOCAL_PATH);

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        // Cleared before each test, so files written by an earlier test never show up in a later
        // list.
        ArchiveTestKit.cleanAppFolders();
    }

    private static UnzipPageMshdFragment openTab(MainActivity main) throws InterruptedException {
        click(main.findViewById(R.id.ll_tab_unzip));
        UnzipPageMshdFragment tab = main.unzipFragment;
        // The tab counts as switched only if the activity's current fragment is this same
        // instance.
        assertSame(tab, main.currentFragment);
        assertEquals(View.VISIBLE, tab.getView().getVisibility());
        return tab;
    }

    private static List<String> names(UnzipPageMshdFragment tab) {
        // Sorted so that waitForNames compares contents regardless of the order the tab uses.
        return tab.fileAdapter.getData().stream().map(FileBean::getName).sorted().collect(Collectors.toList());
    }

    private static void waitForNames(UnzipPageMshdFragment tab, String... expected) throws InterruptedException {
        List<String> want = java.util.Arrays.stream(expected).sorted().collect(Collectors.toList());
        // The list loads asynchronously, so the test polls until the sorted names match exactly.
        waitUntil("list " + want, () -> names(tab).equals(want));
    }

    private static View row(UnzipPageMshdFragment tab, String name) {
        List<FileBean> data = tab.fileAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)) {
                // Adapter index i is taken to be child i of the recycler view.
                return tab.recyclerViewFile.getChildAt(i);
            }
        }
        // Fails the test with the missing name when no row carries that name.
        throw new AssertionError("no row " + name);
    }

    /** "更多" > "选择" enters edit mode, then a tap selects the row. */
    private static void select(UnzipPageMshdFragment tab, String name) {
        // Edit mode is entered through the more menu, and only after that does a tap on a row
        // select it.
        click(tab.rootView.findViewById(R.id.iv_nav_more));
        click(tab.navMorePopup.selectItem);
        assertTrue(tab.isEditMode());
        click(row(tab, name));
    }

    /** In the folder picker opened by copy / move: open the folder, take it, confirm the dialog. */
    private static void pickTarget(UnzipPageMshdFragment tab, String folder, String question) throws InterruptedException {
        // The picker must already be open from the copy or move button. The named folder is
        // opened, then confirmed, and the dialog's question is checked before accepting it.
        assertTrue(tab.targetFolderPopup.isShowing());
        click(findText(tab.targetFolderPopup.folderList, folder));
        click(tab.targetFolderPopup.confirmButton);
        assertSame(tab.moveCopyDialog, waitForDialog());
        assertEquals(question, tab.moveCopyDialog.contentView.getText().toString());
        click(tab.moveCopyDialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void listsTheUnzipFolder_tapsOpenFolderPictureTextAndArchive() throws Exception {
        // An archive with one entry, inner.txt, holding "in". It is read back later from the
        // preview's temporary folder.
        ArchiveTestKit.zip(new File(root, "pack.zip"), Collections.singletonMap("inner.txt", "in"));
        // The content is not a real image, yet the file still opens in the image preview, so the
        // choice is made without reading the bytes.
        text(new File(root, "pic.png"), "not really a png");
        text(new File(root, "note.txt"), "note");
        text(new File(root, "folder/deep.txt"), "deep");
        MainActivity main = startMain();
        UnzipPageMshdFragment tab = openTab(main);
        // The listing is one level deep: deep.txt sits inside folder and only appears after
        // opening it.
        waitForNames(tab, "folder", "note.txt", "pack.zip", "pic.png");
        assertEquals(View.GONE, tab.llEmpty.getVisibility());

        click(row(tab, "folder"));
        waitForNames(tab, "deep.txt");
        // The path bar holds the root plus the opened folder. Tapping its first entry returns to
        // the root and leaves one entry.
        assertEquals(2, tab.pathAdapter.getData().size());
        click(tab.recyclerViewPath.getChildAt(0));
        waitForNames(tab, "folder", "note.txt", "pack.zip", "pic.png");
        assertEquals(1, tab.pathAdapter.getData().size());

        click(row(tab, "pic.png"));
        Intent image = waitForStart(main);
        assertEquals("cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.ImagePreviewActivity", image.getComponent().getClassName());
        List<?> pictures = (List<?>) image.getSerializableExtra("key_data");
        // key_current_postion indexes into the picture list. The default of −1 would make get()
        // throw, so a missing extra fails the test.
        assertEquals("pic.png", ((FileBean) pictures.get(image.getIntExtra("key_current_postion", -1))).getName());

        click(row(tab, "note.txt"));
        // A text file opens through a chooser that wraps an ACTION_VIEW intent typed text/plain
        // and pointing at the file's path.
        Intent chooser = waitForStart(main);
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals(new File(root, "note.txt").getPath(), open.getData().getPath());

        click(row(tab, "pack.zip"));
        Intent preview = waitForStart(main);
        assertEquals(ZipFilePreviewMshdAcivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives both the archive path and a temporary folder where inner.txt has
        // already been extracted.
        assertEquals(new File(root, "pack.zip").getAbsolutePath(), preview.getStringExtra("key_unzip_path"));
        File tmp = new File(preview.getStringExtra("key_tmp_unzip_path"));
        assertEquals("in", ArchiveTestKit.read(new File(tmp, "inner.txt")));
    }

    @Test
    public void editModeCopiesMovesRenamesAndDeletes() throws Exception {
        text(new File(root, "a.txt"), "A");
        text(new File(root, "b.txt"), "B");
        text(new File(root, "c.txt"), "C");
        File target = new File(Environment.getExternalStorageDirectory(), "target");
        target.mkdirs();
        MainActivity main = startMain();
        UnzipPageMshdFragment tab = openTab(main);
        waitForNames(tab, "a.txt", "b.txt", "c.txt");

        select(tab, "a.txt");
        assertEquals(View.VISIBLE, tab.fileManagerOpView.getVisibility());
        // In edit mode the operation bar replaces the bottom tab bar, which returns once the copy
        // finishes.
        assertEquals(View.GONE, main.llContainerBottom.getVisibility());
        assertEquals(Collections.singletonList(new File(root, "a.txt").getAbsolutePath()), tab.selectedPaths);
        click(tab.fileManagerOpView.findViewById(R.id.tv_op_copy));
        pickTarget(tab, "target", "你确定复制到此处吗？");
        waitUntil("copy", () -> new File(target, "a.txt").isFile());
        assertEquals("A", ArchiveTestKit.read(new File(target, "a.txt")));
        // A copy leaves the source in place, unlike the move further down.
        assertTrue(new File(root, "a.txt").isFile());
        assertEquals(View.VISIBLE, main.llContainerBottom.getVisibility());

        // Copying it again asks to overwrite; the tab stays in its own folder.
        text(new File(root, "a.txt"), "A2");
        // The earlier copy already put a.txt in target, so the second copy runs into an existing
        // name.
        select(tab, "a.txt");
        click(tab.fileManagerOpView.findViewById(R.id.tv_op_copy));
        pickTarget(tab, "target", "你确定复制到此处吗？");
        // Because target already holds a.txt, the copy stops at an overwrite dialog before it
        // writes.
        assertSame(tab.overwriteDialog, waitForDialog());
        click(tab.overwriteDialog.findViewById(R.id.tv_confirm));
        // "A2" is 2 bytes against the 1 byte of "A", so a length of 2 shows the file was
        // overwritten.
        waitUntil("overwritten", () -> new File(target, "a.txt").length() == 2);

        select(tab, "b.txt");
        assertEquals(View.VISIBLE, tab.fileManagerOpView.findViewById(R.id.tv_op_move).getVisibility());
        click(tab.fileManagerOpView.findViewById(R.id.tv_op_move));
        pickTarget(tab, "target", "你确定移动到此处吗？");
        // The moved file leaves the listed folder and now exists only in target.
        waitForNames(tab, "a.txt", "c.txt");
        assertEquals("B", ArchiveTestKit.read(new File(target, "b.txt")));

        select(tab, "c.txt");
        click(tab.fileManagerOpView.findViewById(R.id.tv_op_more));
        click(tab.opMorePopup.renameItem);
        EditText name = tab.inputDialog.findViewById(R.id.et_input);
        // The rename field starts with the name minus its extension. Entering "a" collides with
        // a.txt, so the dialog stays open, while "renamed" keeps the .txt extension.
        assertEquals("c", name.getText().toString());
        name.setText("a");
        click(tab.inputDialog.findViewById(R.id.tv_confirm));
        assertTrue("a name in use is refused", tab.inputDialog.isShowing());
        name.setText("renamed");
        click(tab.inputDialog.findViewById(R.id.tv_confirm));
        waitForNames(tab, "a.txt", "renamed.txt");
        assertEquals("C", ArchiveTestKit.read(new File(root, "renamed.txt")));

        select(tab, "renamed.txt");
        click(tab.fileManagerOpView.findViewById(R.id.tv_op_delete));
        // Deleting asks for confirmation through deleteDialog before the file is removed.
        assertSame(tab.deleteDialog, waitForDialog());
        click(tab.deleteDialog.findViewById(R.id.tv_confirm));
        waitForNames(tab, "a.txt");
        assertFalse(new File(root, "renamed.txt").exists());
        assertNotNull(tab.fileManagerOpView);
    }

    @Test
    public void sortMenuOrdersTheList() throws Exception {
        // The sizes are 8, 1 and 4 bytes. The first sort row gives name order, and the third gives
        // b, a, c, which is descending size.
        text(new File(root, "b.txt"), "bbbbbbbb");
        text(new File(root, "c.txt"), "c");
        text(new File(root, "a.txt"), "aaaa");
        MainActivity main = startMain();
        UnzipPageMshdFragment tab = openTab(main);
        waitForNames(tab, "a.txt", "b.txt", "c.txt");

        click(tab.rootView.findViewById(R.id.iv_nav_more));
        click(tab.navMorePopup.sortItem);
        click(tab.navSortPopup.rows[0]);
        assertEquals(List.of("a.txt", "b.txt", "c.txt"), shown(tab));
        click(tab.rootView.findViewById(R.id.iv_nav_more));
        click(tab.navMorePopup.sortItem);
        click(tab.navSortPopup.rows[2]);
        assertEquals(List.of("b.txt", "a.txt", "c.txt"), shown(tab));
    }

    private static List<String> shown(UnzipPageMshdFragment tab) {
        // Unlike names(), this keeps the adapter order, so the list shows the tab's chosen sort.
        return tab.fileAdapter.getData().stream().map(FileBean::getName).collect(Collectors.toList());
    }
}
