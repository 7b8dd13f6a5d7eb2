/*
 * Drives the scan screen through Robolectric against real files on disk. setUp builds a folder
 * holding seven files the scan lists, of known sizes and ages, plus two it leaves out. scan()
 * starts the activity with the arguments built by intent() and polls until isScanCompleted is set.
 * Each test then reaches into the screen's fields (tabFragments, the popups, fileOpView), taps
 * views through the RecoverTestKit helpers and checks tabs by their row names. Copy, move, delete
 * and recover finish later than the tap, so those tests end by waiting on the file system.
 */
package cn.misatix.data.recover.core.mvp.reccover.all;

import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.click;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.file;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.folder;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.grantAllFilesAccess;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.longPress;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.names;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.row;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.zalmevex.zip.allround.FileOperationPanel;
import cn.zalmevex.zip.allround.FileRecoverPresenter;
import cn.zalmevex.zip.allround.ScreenDump;
import razerdp.basepopup.BasePopupWindow;

/**
 * The storage scan screen (with its in-tab search): it scans the folders
 * it is started with, lists what it finds by kind in six tabs, sorts and filters a tab, and copies,
 * moves, renames, deletes and recovers ticked files.
 */
@RunWith(RobolectricTestRunner.class)
public class AllRecoverListNewActivityTest {
    /**
     * The seven names the All tab lists after a scan, in the order it shows them before any sort.
     * readme.xyz and .hidden.jpg from setUp are missing on purpose.
     */
    private static final List<String> ALL = Arrays.asList(
            "backup.zip", "beach.jpg", "cat.png", "clip.mp4", "notes.txt", "report.pdf", "song.mp3");
    /**
     * Rebuilt by setUp before each test, so one test's renames, moves and deletes don't reach
     * another.
     */
    private File dir;

    @Before
    public void setUp() throws IOException {
        grantAllFilesAccess();
        dir = folder("t12scan");
        // Random bytes barely compress, so this archive stays above 1 MB. That makes it the only
        // file the "1M以上" size pick keeps; zip() also dates it three days back.
        zip(new File(dir, "backup.zip"), 1_200_000);
        // In the time and sort tests, the last argument acts as an age in days. The 7-day filter
        // keeps exactly the files with a value under 7, and the age sort orders them by it.
        file(dir, "beach.jpg", 2_000, 2);
        file(dir, "cat.png", 20_000, 40);
        // clip.mp4 sits one level down, so it is listed only if the scan walks into subfolders.
        File movies = new File(dir, "movies");
        movies.mkdirs();
        file(movies, "clip.mp4", 200_000, 1);
        file(dir, "song.mp3", 5_000, 400);
        file(dir, "notes.txt", 1_000, 0);
        file(dir, "report.pdf", 50_000, 10);
        // The scan leaves out this unknown extension and the dot-prefixed name below; the scan
        // test proves this through the count of 7 and the ALL list.
        file(dir, "readme.xyz", 100, 0);
        file(dir, ".hidden.jpg", 100, 0);
    }

    /** A real archive of about size bytes, three days old. */
    private static void zip(File target, int size) throws IOException {
        byte[] data = new byte[size];
        // The fixed seed gives the same bytes, and so the same archive size, on every run.
        new Random(7).nextBytes(data);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            out.putNextEntry(new ZipEntry("data.bin"));
            out.write(data);
            out.closeEntry();
        }
        // Three days back puts the archive inside the 7-day filter and between report.pdf (10) and
        // beach.jpg (2) in the age sort.
        target.setLastModified(System.currentTimeMillis() - 3 * 24L * 60 * 60 * 1000);
    }

    private static Intent intent(File folder) {
        // The title passed here comes back as the tv_title_two prefix, followed by the count in
        // brackets.
        return new Intent(RuntimeEnvironment.getApplication(), AllRecoverListNewActivity.class)
                .putExtras(AllRecoverListNewActivity.buildArguments(
                        new ArrayList<>(Arrays.asList(folder.getAbsolutePath())), "全部文件", 1, null, "clear_all"));
    }

    /** Starts the screen on a folder, the way its callers do, and waits for the scan to end. */
    private static AllRecoverListNewActivity scan(File folder) throws InterruptedException {
        // setup() runs the lifecycle through resume and visible. The scan then runs on without the
        // test, so the count is read only after isScanCompleted.
        AllRecoverListNewActivity screen = Robolectric.buildActivity(AllRecoverListNewActivity.class, intent(folder))
                .setup().get();
        waitUntil(() -> screen.isScanCompleted);
        return screen;
    }

    private static ViewGroup tab(AllRecoverListNewActivity screen, int index) {
        // Tab index follows the order of tabTitles: 0 All, 1 archives, 2 pictures, 3 videos, 4
        // audio, 5 documents.
        return ((AllFileNewFrament) screen.tabFragments.get(index)).recyclerView;
    }

    private static void openTab(AllRecoverListNewActivity screen, String title) {
        // Asserting currentPage right after the tap makes a missed tab switch fail here, not later
        // as a wrong row list.
        click(find(screen.magicIndicator, title));
        assertEquals(title, screen.tabTitles.get(screen.currentPage));
    }

    /** Taps row index of a filter or sort popup. */
    private static void pick(BasePopupWindow popup, int index) {
        // The tap target is the fl_pic view inside the row, not the row itself. A closed popup
        // fails the assert rather than clicking stale views.
        assertTrue(popup.isShowing());
        ViewGroup rows = popup.getContentView().findViewById(R.id.lv_main);
        click(rows.getChildAt(index).findViewById(R.id.fl_pic));
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given text. It
        // returns null when none matches, and click then gets null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(AllRecoverListNewActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- jobs

    /** The scan lists each kind in its tab, with the count shown. */
    @Test
    public void scanListsEachKindInItsTab() throws Exception {
        AllRecoverListNewActivity screen = scan(dir);

        assertEquals("扫描完成", text(screen, R.id.tv_scan_status));
        // The count excludes the two skipped files from setUp.
        assertEquals("7", text(screen, R.id.tv_picNum));
        assertEquals("100", text(screen, R.id.tv_progress));
        assertEquals("全部文件(7)", text(screen, R.id.tv_title_two));
        // The finishing dialog is the latest one shown, so it must be checked before any other
        // dialog opens.
        assertTrue(ScreenDump.texts(ShadowDialog.getLatestDialog()).contains("扫描完成，共扫描到7个文件"));
        assertEquals(Arrays.asList("全部", "压缩包", "图片", "视频", "音频", "文档"), screen.tabTitles);
        // mp4 goes to videos, zip to archives, jpg and png to pictures, txt and pdf to documents.
        // Each file appears in All and in exactly one kind tab.
        assertEquals(ALL, names(tab(screen, 0)));
        assertEquals(Arrays.asList("backup.zip"), names(tab(screen, 1)));
        assertEquals(Arrays.asList("beach.jpg", "cat.png"), names(tab(screen, 2)));
        assertEquals(Arrays.asList("clip.mp4"), names(tab(screen, 3)));
        assertEquals(Arrays.asList("song.mp3"), names(tab(screen, 4)));
        assertEquals(Arrays.asList("notes.txt", "report.pdf"), names(tab(screen, 5)));
    }

    /** Tapping a picture of a tab opens the photo preview on it. */
    @Test
    public void tappingAPictureOpensThePreview() throws Exception {
        AllRecoverListNewActivity screen = scan(dir);

        openTab(screen, "图片");
        click(row(tab(screen, 2), "cat.png"));

        // getNextStartedActivity returns the intent the tap started without running the preview
        // itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoPreviewNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(dir, "cat.png").getAbsolutePath(), next.getStringExtra(PhotoPreviewNewActivity.KEY_PATH));
    }

    /** Sorting reorders a tab; the time, size and type filters narrow it. */
    @Test
    public void sortAndFiltersReorderAndNarrowATab() throws Exception {
        AllRecoverListNewActivity screen = scan(dir);

        click(screen.findViewById(R.id.iv_sort_filter));
        // Row 1 sorts by size, largest first: 1.2 MB backup, 200 KB clip, 50 KB report, 20 KB cat,
        // 5 KB song, 2 KB beach, 1 KB notes.
        pick(screen.sortPopup, 1);
        assertEquals(Arrays.asList("backup.zip", "clip.mp4", "report.pdf", "cat.png", "song.mp3", "beach.jpg",
                "notes.txt"), names(tab(screen, 0)));
        click(screen.findViewById(R.id.iv_sort_filter));
        // Row 4 orders by the age argument from setUp, largest first: 400, 40, 10, 3, 2, 1, 0.
        pick(screen.sortPopup, 4);
        assertEquals(Arrays.asList("song.mp3", "cat.png", "report.pdf", "backup.zip", "beach.jpg", "clip.mp4",
                "notes.txt"), names(tab(screen, 0)));

        click(screen.findViewById(R.id.tv_filter));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_new_filter).getVisibility());
        click(screen.findViewById(R.id.ll_size_filter));
        // Row 4 of the size popup keeps only files above 1 MB; row 0 below clears the size pick
        // before the time filter is set.
        pick(screen.sizeSelectPopup, 4);
        assertEquals("1M以上", text(screen, R.id.tv_size_filter));
        assertEquals(Arrays.asList("backup.zip"), names(tab(screen, 0)));
        click(screen.findViewById(R.id.ll_size_filter));
        pick(screen.sizeSelectPopup, 0);
        click(screen.findViewById(R.id.ll_time_filter));
        click(screen.timePopup.getContentView().findViewById(R.id.rl_time_filter_7days));
        // cat.png (40), song.mp3 (400) and report.pdf (10) fall outside seven days. The four left
        // come out in the same order by name and by the age sort still set, so this list can't
        // tell which order applies.
        assertEquals(Arrays.asList("backup.zip", "beach.jpg", "clip.mp4", "notes.txt"), names(tab(screen, 0)));

        openTab(screen, "文档");
        click(screen.findViewById(R.id.ll_type_filter));
        ViewGroup typeRows = screen.typeSelectPopup.getContentView().findViewById(R.id.lv_main);
        // The click goes to the parent of the "PDF" label, the view that takes the tap in the type
        // row.
        click(((View) find(typeRows, "PDF").getParent()));
        assertEquals("PDF", text(screen, R.id.tv_type_filter));
        assertEquals(Arrays.asList("report.pdf"), names(tab(screen, 5)));
        // Still 4, the 7-day result, so the time filter set on the All tab outlives the switch to
        // documents.
        assertEquals("the other tabs keep their own filters", 4, names(tab(screen, 0)).size());
    }

    /** "重新扫描" scans again, with the size pick and the sort list back at their start. */
    @Test
    public void rescanFindsNewFilesAndStartsTheFiltersAfresh() throws Exception {
        AllRecoverListNewActivity screen = scan(dir);
        click(screen.findViewById(R.id.tv_filter));
        click(screen.findViewById(R.id.ll_size_filter));
        pick(screen.sizeSelectPopup, 4);
        click(screen.findViewById(R.id.iv_sort_filter));
        pick(screen.sortPopup, 1);
        // extra.txt is 1,000 bytes, so the "1M以上" pick still in force would hide it if the rescan
        // kept that pick.
        file(dir, "extra.txt", 1_000, 0);

        click(screen.findViewById(R.id.tv_rescan));
        waitUntil(() -> screen.isScanCompleted);
        assertEquals("8", text(screen, R.id.tv_picNum));
        // The label reverts to its default and all eight files are listed, so the size pick was
        // cleared, not just relabelled.
        assertEquals("大小", text(screen, R.id.tv_size_filter));
        assertEquals(8, names(tab(screen, 0)).size());
        click(screen.findViewById(R.id.iv_sort_filter));
        // The sort popup is reopened after the rescan and must still offer its five rows.
        assertEquals(5, ((ViewGroup) screen.sortPopup.getContentView().findViewById(R.id.lv_main)).getChildCount());
    }

    @Test
    public void aCustomTimeRangeCanBeCorrectedBeforeItFilters() throws Exception {
        // A 50-day start would also keep report.pdf (10) and cat.png (40). Only the corrected
        // 5-day start leaves the four files with ages 0 to 3, so the second pick must replace the
        // first before btn_time_sure applies it.
        AllRecoverListNewActivity screen = scan(dir);
        click(screen.findViewById(R.id.tv_filter));
        click(screen.findViewById(R.id.ll_time_filter));
        View popup = screen.timePopup.getContentView();
        pickDate(popup.findViewById(R.id.tv_starttime), 50);
        pickDate(popup.findViewById(R.id.tv_starttime), 5);
        click(popup.findViewById(R.id.btn_time_sure));
        assertEquals(Arrays.asList("backup.zip", "beach.jpg", "clip.mp4", "notes.txt"), names(tab(screen, 0)));
    }

    /** Taps a date field and picks the day daysAgo in the picker it opens. */
    private static void pickDate(View field, int daysAgo) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year, so a day counted back past the start of a month
        // still yields a valid date for updateDate.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the positive button's callback reach the date field before
        // the next pick or confirm.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search box narrows the current tab to names with the key (any case). */
    @Test
    public void searchNarrowsTheCurrentTab() throws Exception {
        AllRecoverListNewActivity screen = scan(dir);

        click(screen.findViewById(R.id.iv_search));
        assertEquals(View.VISIBLE, screen.searchLayout.getVisibility());
        ((EditText) screen.findViewById(R.id.searchstock_edit)).setText("AC");
        // Matching ignores case: "AC" hits bACkup.zip and beACh.jpg. No other name contains "ac"
        // in any case.
        assertEquals(Arrays.asList("backup.zip", "beach.jpg"), names(tab(screen, 0)));
        // The tab indicator is hidden for as long as the search layout is shown.
        assertEquals(View.GONE, screen.magicIndicator.getVisibility());

        click(screen.findViewById(R.id.tv_search_right));
        assertEquals(View.GONE, screen.searchLayout.getVisibility());
        // Closing the search restores the whole unfiltered list, not the last narrowed one.
        assertEquals(ALL, names(tab(screen, 0)));
    }

    /** A long press starts edit mode; copy and move put the ticked file in a chosen folder. */
    @Test
    public void editModeCopiesAndMovesToAChosenFolder() throws Exception {
        File dest = folder("t12dest");
        AllRecoverListNewActivity screen = scan(dir);

        // The long press starts edit mode and also ticks the pressed row, hence a count of 1 with
        // no further tap.
        longPress(row(tab(screen, 0), "beach.jpg"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_edit).getVisibility());
        assertEquals("已选择1项", text(screen, R.id.tv_selec_num_3));
        click(screen.fileOpView.copyButton);
        chooseFolder("t12dest");
        // Copy leaves the source in place, so the wait is on the destination and the source check
        // follows.
        waitUntil(() -> new File(dest, "beach.jpg").isFile());
        assertTrue(new File(dir, "beach.jpg").isFile());

        // Edit mode is left before the next long press so that beach.jpg is no longer ticked for
        // the move.
        click(screen.findViewById(R.id.tv_cancel_edit));
        longPress(row(tab(screen, 0), "cat.png"));
        click(screen.fileOpView.moveButton);
        chooseFolder("t12dest");
        waitUntil(() -> !new File(dir, "cat.png").exists());
        // The full 20,000 bytes arrived, and the source is gone, so this was a move and not a
        // copy.
        assertEquals(20_000, new File(dest, "cat.png").length());
        assertFalse(names(tab(screen, 0)).contains("cat.png"));
        // A move also drops the file from the kind tab and closes edit mode.
        assertEquals(Arrays.asList("beach.jpg"), names(tab(screen, 2)));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_edit).getVisibility());
    }

    /** In the folder popup: open the folder, take it, and confirm. */
    private static void chooseFolder(String name) {
        // The panel is reached through its static instance, not through the screen. The folder
        // must be opened before confirmButton takes it, and a further confirm dialog follows.
        FileOperationPanel panel = FileOperationPanel.instance;
        click(find(panel.targetFolderPopup.getContentView(), name));
        click(panel.targetFolderPopup.confirmButton);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
    }

    /** Rename keeps the extension; delete removes the file from storage and the tabs. */
    @Test
    public void editModeRenamesAndDeletes() throws Exception {
        AllRecoverListNewActivity screen = scan(dir);

        longPress(row(tab(screen, 0), "notes.txt"));
        click(screen.fileOpView.moreButton);
        click(FileOperationPanel.instance.moreMenuPopup.getContentView().findViewById(R.id.tv_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.et_input);
        // The rename field is filled with the name without its extension, and the extension is
        // added back to what is typed.
        assertEquals("notes", input.getText().toString());
        input.setText("minutes");
        click(rename.findViewById(R.id.tv_confirm));
        assertTrue(new File(dir, "minutes.txt").isFile());
        assertFalse(new File(dir, "notes.txt").exists());
        // The rename shows in the list at once, without a rescan.
        assertTrue(names(tab(screen, 0)).contains("minutes.txt"));

        click(screen.findViewById(R.id.tv_cancel_edit));
        longPress(row(tab(screen, 0), "song.mp3"));
        click(screen.fileOpView.deleteButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> !new File(dir, "song.mp3").exists());
        assertFalse(names(tab(screen, 0)).contains("song.mp3"));
        assertEquals(new ArrayList<String>(), names(tab(screen, 4)));
        // The count drops from 7 to 6 for the delete alone; the rename above leaves it unchanged.
        assertEquals("全部文件(6)", text(screen, R.id.tv_title_two));
    }

    /** "recover" copies the ticked file into the recover folder and says so. */
    @Test
    public void editModeRecoversIntoTheRecoverFolder() throws Exception {
        AllRecoverListNewActivity screen = scan(dir);

        longPress(row(tab(screen, 0), "report.pdf"));
        click(screen.fileOpView.moreButton);
        click(FileOperationPanel.instance.moreMenuPopup.getContentView().findViewById(R.id.tv_save));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        // The copy is expected under the plain file name in the presenter's save directory, with
        // identical bytes.
        File saved = new File(FileRecoverPresenter.getSaveDir(), "report.pdf");
        waitUntil(saved::isFile);
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File(dir, "report.pdf").toPath()),
                java.nio.file.Files.readAllBytes(saved.toPath()));
        // The success dialog may appear after the file, so it gets its own wait.
        waitUntil(() -> ScreenDump.texts(ShadowDialog.getLatestDialog()).contains("成功导出1个文件"));
    }

    // ---------------------------------------------------------------- rules

    /** The progress moves with the files looked at out of all files (mended: total was never set). */
    @Test
    public void progressMovesWhileScanning() throws Exception {
        File many = folder("t12many");
        for (int i = 0; i < 130; i++) {
            file(many, String.format("n%03d.txt", i), 10, 0);
        }
        ActivityController<AllRecoverListNewActivity> controller =
                Robolectric.buildActivity(AllRecoverListNewActivity.class, intent(many)).create();
        AllRecoverListNewActivity screen = controller.get();
        List<Integer> shown = new ArrayList<>();
        // observeForever needs no lifecycle owner. It records the bar's value at each CHANGE
        // state, before the completion state sets the final value.
        screen.scanViewModel.getScanResult().observeForever(scan -> {
            if (scan.getState() == ImageScan.ImageScanState.CHANGE) {
                shown.add(screen.progressBar.getProgress());
            }
        });
        controller.start().postCreate(null).resume().visible();
        waitUntil(() -> screen.isScanCompleted);

        // Batches of 50 found files give 38% and 76% (50 and 100 of 130 looked at), then 99%
        // until the end; a slow walk may hand a batch on earlier, so only the rise is checked.
        assertTrue(shown.toString(), shown.size() >= 3 && shown.get(0) > 1 && shown.get(0) < 99);
        // Each recorded value must be no lower than the one before; the exact steps depend on
        // timing.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), shown.get(i) >= shown.get(i - 1));
        }
        assertEquals(99, (int) shown.get(shown.size() - 1));
        // 99 is the last value seen during CHANGE; 100 is read only after the scan is complete.
        assertEquals(100, screen.progressBar.getProgress());
        assertEquals("130", text(screen, R.id.tv_picNum));
    }

    /** A scan that finds nothing shows the empty view and no long-press hint. */
    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        AllRecoverListNewActivity screen = scan(folder("t12empty"));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_container_empty).getVisibility());
        // With nothing found, the long-press hint is hidden as well as the list being empty.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_hit_longclick1).getVisibility());
        assertEquals(new ArrayList<String>(), names(tab(screen, 0)));
        assertTrue(ScreenDump.texts(ShadowDialog.getLatestDialog()).contains("扫描完成，共扫描到0个文件"));
    }
}
