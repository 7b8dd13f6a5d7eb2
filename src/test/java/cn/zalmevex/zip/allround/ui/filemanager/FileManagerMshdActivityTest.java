/*
 * Exercises the storage browser through its real views. Each test writes files under the test
 * storage, opens the activity through open() with createFolderArgs or createArgs, and drives rows,
 * breadcrumbs, popups and dialogs the way a user would. Results are checked on screen and on disk:
 * row names via names(), breadcrumb titles via crumbs(), labels, toasts and started intents. Work
 * that lands later is awaited with waitUntil, and pause() precedes taps that follow a screen
 * change. select() is the shared way into select mode with one row picked.
 */
package cn.zalmevex.zip.allround.ui.filemanager;

import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.click;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.confirm;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.dialog;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.dialogText;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.file;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.names;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.pause;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.read;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.row;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.storage;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.ImagePreviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.PDFPreviewActivity;
import cn.zalmevex.zip.allround.AudioPlayDialog;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileManagerMshdActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ZipFilePreviewMshdAcivity;

/**
 * The storage browser, started with the extras its callers build: a folder after unzipping
 * (createFolderArgs) and the search-only entry of the file tab (createArgs(false, true)).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileManagerMshdActivityTest {

    @Before
    public void setUp() throws Exception {
        FmTest.openTapGuard();
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper, so posted work from one test does not
        // spill into the next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds and sets up the activity from the given extras, then waits until the first listing
     * has loaded, so every test starts from a listed folder.
     */
    private static FileManagerMshdActivity open(Bundle args) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerMshdActivity.class).putExtras(args);
        pause();
        FileManagerMshdActivity activity = Robolectric.buildActivity(FileManagerMshdActivity.class, intent).setup().get();
        waitUntil("first listing", () -> !activity.isLoading);
        pause();
        return activity;
    }

    private static List<String> crumbs(FileManagerMshdActivity activity) {
        List<String> crumbs = new ArrayList<>();
        // Reads the title_Name text of each laid-out child of the path bar in order: the storage
        // root "手机储存" comes first, then one entry per folder below it.
        for (int i = 0; i < activity.recyclerViewPath.getChildCount(); i++) {
            crumbs.add(((TextView) activity.recyclerViewPath.getChildAt(i).findViewById(R.id.title_Name)).getText().toString());
        }
        return crumbs;
    }

    /** Long press enters select mode, then a tap selects the row. */
    private static void select(FileManagerMshdActivity activity, String name) {
        // The long press alone picks nothing. emptySelectionAndWrongPasswordAreRefused relies on
        // this when it long-presses without the following tap.
        FmTest.longPress(row(activity.recyclerViewFile, name));
        row(activity.recyclerViewFile, name).performClick();
    }

    @Test
    public void browsesFoldersWithCrumbsAndOpensFilesByType() throws Exception {
        File docs = new File(storage(), "Docs");
        file(new File(docs, "Inner"), "note.txt", "n");
        FmTest.encryptedZip(docs, "a.zip", "inside", "pw");
        FmTest.png(docs, "pic.png", 0);
        File song = file(docs, "song.mp3", "sound");
        File pdf = file(docs, "doc.pdf", "%PDF-1.4");
        File other = file(docs, "readme.xyz", "x");
        // Registers a 3000 ms duration and zero preparation delay for song.mp3 with the shadow
        // media player, so the audio dialog can open the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(docs.getPath()));
        assertEquals(asList("手机储存", "Docs"), crumbs(activity));
        // Folders come before files, and files are ordered by name. Inner is first even though
        // "a.zip" would precede it by name alone.
        assertEquals(asList("Inner", "a.zip", "doc.pdf", "pic.png", "readme.xyz", "song.mp3"), names(activity.recyclerViewFile));
        View songRow = row(activity.recyclerViewFile, "song.mp3");
        // "5.00B" is the size of the five-byte content "sound". A folder row instead shows its
        // entry count: "1项" for Inner, which holds only note.txt.
        assertEquals("5.00B", ((TextView) songRow.findViewById(R.id.tv_file_info1)).getText().toString());
        assertNotNull(((ImageView) songRow.findViewById(R.id.iv_fileIcon)).getDrawable());
        assertEquals("1项", ((TextView) row(activity.recyclerViewFile, "Inner").findViewById(R.id.tv_file_info1)).getText().toString());

        // into a folder and back through its crumb
        row(activity.recyclerViewFile, "Inner").performClick();
        waitUntil("Inner listed", () -> names(activity.recyclerViewFile).equals(asList("note.txt")));
        assertEquals(asList("手机储存", "Docs", "Inner"), crumbs(activity));
        // Tapping the Docs crumb goes back up one level and drops the Inner crumb.
        row(activity.recyclerViewPath, "Docs").performClick();
        waitUntil("Docs listed", () -> names(activity.recyclerViewFile).contains("a.zip"));
        assertEquals(asList("手机储存", "Docs"), crumbs(activity));

        // an encrypted archive asks for the password, then its unpacked copy is previewed
        row(activity.recyclerViewFile, "a.zip").performClick();
        // The password question is polled for rather than read at once, because it must be showing
        // before text can be typed into it.
        waitUntil("password question", () -> ShadowDialog.getLatestDialog() instanceof InputDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((InputDialog) dialog()).getEditText().setText("pw");
        confirm();
        Intent preview = TestUtil.waitForStartedActivity(activity);
        assertEquals(ZipFilePreviewMshdAcivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries a folder path under key_tmp_unzip_path. secret.txt inside it
        // must hold "inside", which shows the archive was unpacked with the typed password.
        assertEquals("inside", read(new File(preview.getStringExtra("key_tmp_unzip_path"), "secret.txt")));

        row(activity.recyclerViewFile, "pic.png").performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), image.getComponent().getClassName());
        // 3 is pic.png's position among all listed rows (Inner, a.zip, doc.pdf, pic.png), folders
        // included.
        assertEquals(3, image.getIntExtra("key_current_postion", -1));

        row(activity.recyclerViewFile, "song.mp3").performClick();
        // An audio file opens a dialog inside the activity instead of starting a screen. Its
        // player is released before the next row is tapped.
        AudioPlayDialog player = (AudioPlayDialog) dialog();
        assertEquals("song.mp3", player.titleView.getText().toString());
        player.release();

        row(activity.recyclerViewFile, "doc.pdf").performClick();
        Intent pdfIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFPreviewActivity.class.getName(), pdfIntent.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), pdfIntent.getStringExtra(PDFPreviewActivity.KEY_PDF_PATH));

        row(activity.recyclerViewFile, "readme.xyz").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(other), view.getData());
    }

    @Test
    public void searchesTheCurrentFolderByName() throws Exception {
        File notes = new File(storage(), "Notes");
        file(notes, "Report-2024.txt", "r");
        file(notes, "old_report.md", "o");
        file(notes, "todo.txt", "t");
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(notes.getPath()));

        activity.findViewById(R.id.iv_nav_search).performClick();
        assertEquals(View.VISIBLE, activity.llSearch.getVisibility());
        activity.etSearch.setText("REPORT");
        // Matching ignores case, so "REPORT" finds both names. The results keep a name order that
        // also ignores case: "old_report.md" precedes "Report-2024.txt" because o comes before r,
        // whereas a case-sensitive order would put the uppercase R first.
        assertEquals(asList("old_report.md", "Report-2024.txt"), names(activity.recyclerViewFile));
        activity.etSearch.setText("zzz");
        assertEquals(asList(), names(activity.recyclerViewFile));
        // An empty result shows llEmpty in place of rows.
        assertEquals(View.VISIBLE, activity.llEmpty.getVisibility());

        pause();
        // Dismissing the search hides the search bar and restores the full folder listing.
        activity.tvDismiss.performClick();
        assertEquals(View.GONE, activity.llSearch.getVisibility());
        assertEquals(asList("old_report.md", "Report-2024.txt", "todo.txt"), names(activity.recyclerViewFile));
    }

    @Test
    public void copiesSelectionToChosenFolderAfterOverwriteQuestion() throws Exception {
        File work = new File(storage(), "Work");
        file(work, "plan.txt", "new plan");
        file(work, "keep.txt", "k");
        File backup = new File(storage(), "Backup");
        file(backup, "plan.txt", "old plan");
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(work.getPath()));

        select(activity, "plan.txt");
        assertEquals("已选1项", activity.tvNavSelecText.getText().toString());
        click(activity.fileManagerOpView, "复制");
        // The target folder picker is its own popup. Its rows are tapped by folder name starting
        // from the storage root, and its last button confirms the folder reached.
        View folders = activity.targetFolderPopup.getContentView();
        click(folders, "Backup");
        click(folders, "复制到此处");
        assertEquals("你确定复制到此处吗？", dialogText());
        // Two confirmations are needed: one for the copy itself and, because Backup already holds
        // plan.txt, one to overwrite it.
        confirm();
        assertEquals("目标文件夹已存在该文件,是否覆盖", dialogText());
        confirm();

        // After the copy the browser moves to the target folder, so crumbs and rows are awaited
        // together. The overwritten file then holds the source's text, and the source is
        // unchanged.
        waitUntil("copy shown in the target folder", () -> crumbs(activity).equals(asList("手机储存", "Backup"))
                && names(activity.recyclerViewFile).equals(asList("plan.txt")));
        assertEquals("new plan", read(new File(backup, "plan.txt")));
        assertEquals("new plan", read(new File(work, "plan.txt")));
        // Finishing the copy leaves select mode, which hides the operation bar.
        assertEquals(View.GONE, activity.fileManagerOpView.getVisibility());
    }

    @Test
    public void copyIntoItsOwnFolderKeepsTheFile() throws Exception {
        File work = new File(storage(), "Work");
        file(work, "plan.txt", "plan");
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(work.getPath()));

        select(activity, "plan.txt");
        click(activity.fileManagerOpView, "复制");
        View folders = activity.targetFolderPopup.getContentView();
        click(folders, "Work");
        click(folders, "复制到此处");
        confirm();
        // Copying into the file's own folder still raises the overwrite question. After
        // confirming, the file must keep its content.
        assertEquals("目标文件夹已存在该文件,是否覆盖", dialogText());
        confirm();

        waitUntil("selection left", () -> activity.fileManagerOpView.getVisibility() == View.GONE);
        assertEquals("plan", read(new File(work, "plan.txt")));
    }

    @Test
    public void movesAndDeletesTheSelection() throws Exception {
        File work = new File(storage(), "Work");
        file(work, "a.txt", "a");
        file(work, "b.txt", "b");
        new File(work, "Sub").mkdirs();
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(work.getPath()));

        select(activity, "a.txt");
        click(activity.fileManagerOpView, "移动");
        View folders = activity.targetFolderPopup.getContentView();
        // The picker is walked from the storage root, first Work and then its Sub folder, before
        // the move is confirmed.
        click(folders, "Work");
        click(folders, "Sub");
        click(folders, "移动到此处");
        assertEquals("你确定移动到此处吗？", dialogText());
        confirm();
        // The moved file leaves the current list. Folders still sort first, so Sub precedes b.txt.
        waitUntil("a.txt gone from the list", () -> names(activity.recyclerViewFile).equals(asList("Sub", "b.txt")));
        assertTrue(new File(work, "Sub/a.txt").isFile());
        assertFalse(new File(work, "a.txt").exists());

        select(activity, "b.txt");
        click(activity.fileManagerOpView, "删除");
        // The delete question states how many items are selected.
        assertEquals("确定删除1项文件吗？", dialogText());
        confirm();
        waitUntil("b.txt gone from the list", () -> names(activity.recyclerViewFile).equals(asList("Sub")));
        assertFalse(new File(work, "b.txt").exists());
    }

    @Test
    public void sortMenuOrdersTheFolder() throws Exception {
        File work = new File(storage(), "Sorted");
        file(work, "a.txt", "aaaa");
        file(work, "b.txt", "bbbbbbbb");
        file(work, "c.txt", "c");
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(work.getPath()));

        activity.findViewById(R.id.iv_nav_more).performClick();
        click(activity.navMorePopup.getContentView(), "排序");
        click(activity.navSortPopup.getContentView(), "按大小");
        // The file sizes are 4, 8 and 1 bytes, and sorting by size puts the largest first: b.txt
        // (8), a.txt (4), c.txt (1).
        assertEquals(asList("b.txt", "a.txt", "c.txt"), names(activity.recyclerViewFile));
    }

    @Test
    public void newFolderRenameDetailAndShare() throws Exception {
        File work = new File(storage(), "Work");
        File b = file(work, "b.txt", "b");
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(work.getPath()));

        activity.findViewById(R.id.iv_nav_more).performClick();
        click(activity.navMorePopup.getContentView(), "新建文件夹");
        ((InputDialog) dialog()).getEditText().setText("Fresh");
        confirm();
        waitUntil("new folder listed", () -> names(activity.recyclerViewFile).equals(asList("Fresh", "b.txt")));
        assertTrue(new File(work, "Fresh").isDirectory());

        select(activity, "b.txt");
        click(activity.fileManagerOpView, "更多");
        click(activity.opMorePopup.getContentView(), "重命名");
        InputDialog rename = (InputDialog) dialog();
        // The rename dialog is prefilled with the name minus its extension. Typing "c" yields
        // c.txt with the .txt suffix kept, and the content "b" moves with it.
        assertEquals("b", rename.getEditText().getText().toString());
        rename.getEditText().setText("c");
        confirm();
        waitUntil("renamed file listed", () -> names(activity.recyclerViewFile).equals(asList("Fresh", "c.txt")));
        assertFalse(b.exists());
        File c = new File(work, "c.txt");
        assertEquals("b", read(c));

        select(activity, "c.txt");
        click(activity.fileManagerOpView, "更多");
        click(activity.opMorePopup.getContentView(), "详情");
        assertTrue(activity.fileDetailPopup.isShowing());
        assertEquals("c.txt", activity.fileDetailPopup.nameText.getText().toString());
        // The detail path is shown relative to the storage root under the "手机存储" prefix, not as
        // the absolute path.
        assertEquals("手机存储/Work/c.txt", activity.fileDetailPopup.pathText.getText().toString());
        activity.fileDetailPopup.dismiss();

        // c.txt is still selected after the detail popup closes, so 分享 shares it. The result is an
        // ACTION_SEND inside a chooser, with the file's Uri as EXTRA_STREAM.
        click(activity.fileManagerOpView, "分享");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(c), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameAndNewFolderRefuseNamesAlreadyThere_andFolderKeepsItsName() throws Exception {
        File work = new File(storage(), "Work");
        file(work, "a.txt", "a");
        file(work, "b.txt", "b");
        new File(work, "Dir").mkdirs();
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(work.getPath()));

        activity.findViewById(R.id.iv_nav_more).performClick();
        click(activity.navMorePopup.getContentView(), "新建文件夹");
        ((InputDialog) dialog()).getEditText().setText("Dir");
        confirm();
        // A folder name that already exists is refused with a toast. The dialog is then cancelled
        // by its own tv_cancel button.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_foldername_repetition),
                ShadowToast.getTextOfLatestToast());
        dialog().findViewById(R.id.tv_cancel).performClick();

        select(activity, "a.txt");
        click(activity.fileManagerOpView, "更多");
        click(activity.opMorePopup.getContentView(), "重命名");
        ((InputDialog) dialog()).getEditText().setText("b");
        confirm();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_filename_repetition),
                ShadowToast.getTextOfLatestToast());
        // Renaming to an existing file name ("b", giving b.txt) is refused, and a.txt stays where
        // it was.
        assertTrue(new File(work, "a.txt").exists());
        dialog().findViewById(R.id.tv_cancel).performClick();
        pause();
        // Leaves select mode before the folder rename, so the next select() starts over.
        activity.tvNavCansel.performClick();

        // a folder is renamed to the bare name typed, with no extension added
        select(activity, "Dir");
        click(activity.fileManagerOpView, "更多");
        click(activity.opMorePopup.getContentView(), "重命名");
        ((InputDialog) dialog()).getEditText().setText("Folder");
        confirm();
        waitUntil("renamed folder listed", () -> names(activity.recyclerViewFile).contains("Folder"));
        assertTrue(new File(work, "Folder").isDirectory());
    }

    @Test
    public void searchOnlyEntryOpensSearchAtOnceAndClosesWithIt() throws Exception {
        file(storage(), "alpha.txt", "a");
        // createArgs(false, true) is the search-only entry. Search is already open once setup
        // finishes, and it covers the storage root where alpha.txt lies.
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createArgs(false, true));

        assertEquals(View.VISIBLE, activity.llSearch.getVisibility());
        activity.etSearch.setText("alp");
        assertEquals(asList("alpha.txt"), names(activity.recyclerViewFile));
        pause();
        activity.tvDismiss.performClick();
        // In this mode, dismissing the search finishes the activity instead of going back to a
        // listing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptySelectionAndWrongPasswordAreRefused() throws Exception {
        File docs = new File(storage(), "Docs");
        FmTest.encryptedZip(docs, "a.zip", "inside", "pw");
        FileManagerMshdActivity activity = open(FileManagerMshdActivity.createFolderArgs(docs.getPath()));

        // Long press alone enters select mode with nothing selected, so 删除 is refused with
        // toast_hit_del.
        FmTest.longPress(row(activity.recyclerViewFile, "a.zip"));
        click(activity.fileManagerOpView, "删除");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_hit_del), ShadowToast.getTextOfLatestToast());
        pause();
        activity.tvNavCansel.performClick();

        row(activity.recyclerViewFile, "a.zip").performClick();
        waitUntil("password question", () -> ShadowDialog.getLatestDialog() instanceof InputDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((InputDialog) dialog()).getEditText().setText("wrong");
        confirm();
        // A wrong password ends in this toast, and no preview activity is started.
        waitUntil("wrong password toast", () -> "输入密码错误，不能预览".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
