/*
 * Exercises FileManagerActivity end to end through its views. Each test seeds files under the
 * storage root, opens the browser with arguments from buildAddZipArgs or buildFolderArgs, and
 * drives rows, the op bar, popups and dialogs through MfmTest's tap helpers. Folder loads and file
 * operations finish after the tap returns, so results on disk and in the list are checked with
 * waitUntil instead of straight after the tap. All-files access is granted before every test.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.confirmDialog;
import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.latestDialog;
import static cn.misatix.file.manager.MfmTest.names;
import static cn.misatix.file.manager.MfmTest.popup;
import static cn.misatix.file.manager.MfmTest.root;
import static cn.misatix.file.manager.MfmTest.row;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.text;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.misatix.file.manager.MfmTest;
import cn.misatix.file.manager.R;
import cn.zalmevex.zip.allround.ScreenDump;

/**
 * The storage browser the home tab opens: folders and breadcrumb, search, new folder, rename,
 * copy / move with the overwrite question, delete, detail, and zipping a selection.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    @Before
    public void allFilesAccess() {
        // Needed before each test because Robolectric resets the environment and granted
        // permissions between tests.
        MfmTest.grantAllFilesAccess();
    }

    /** Opened as the home tab opens it, or at a folder. */
    private static FileManagerActivity open(Bundle args) throws InterruptedException {
        // The args pick the start: buildAddZipArgs(false) opens at the storage root,
        // buildFolderArgs at the given folder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class).putExtras(args);
        FileManagerActivity browser = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        // Waits for the first listing, which has finished once isLoading is false.
        waitUntil("folder listed", () -> !browser.isLoading);
        return browser;
    }

    private static void openRow(FileManagerActivity browser, String name) throws InterruptedException {
        tap(row(browser.fileRecyclerView, name));
        // A folder counts as opened once its own name leaves the list; this holds for Docs and
        // Work since neither holds a child of the same name.
        waitUntil(name + " opened", () -> !names(browser.fileRecyclerView).contains(name));
    }

    /** Selects the single file through its "more" icon. */
    private static void select(FileManagerActivity browser, String name) throws InterruptedException {
        // Tapping the row itself opens it, so a single file is selected through its more icon,
        // after which the op bar buttons act on that file.
        tap(row(browser.fileRecyclerView, name).findViewById(R.id.iv_item_more));
    }

    private static String read(File file) throws Exception {
        // Reads the whole file as UTF-8 so copied contents can be compared.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws Exception {
        // Makes the parent folders, so src and dst exist before the browser lists them.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void opensFoldersAndGoesBackByTheBreadcrumb() throws Exception {
        file("Docs/Work/x.txt", 10);
        file("top.txt", 10);
        FileManagerActivity browser = open(FileManagerActivity.buildAddZipArgs(false));
        // containsAll rather than equals, since the root may hold more entries than the two seeded
        // here.
        assertTrue(names(browser.fileRecyclerView).containsAll(Arrays.asList("Docs", "top.txt")));

        openRow(browser, "Docs");
        assertEquals(Arrays.asList("Work"), names(browser.fileRecyclerView));
        openRow(browser, "Work");
        assertEquals(Arrays.asList("x.txt"), names(browser.fileRecyclerView));
        // The breadcrumb shows the root label, then each opened folder in order.
        assertEquals(Arrays.asList("手机存储", "Docs", "Work"), ScreenDump.texts(browser.pathRecyclerView));

        // Tapping the root crumb jumps straight back and trims the breadcrumb to that one item.
        tap(MfmTest.item(browser.pathRecyclerView, "手机存储"));
        waitUntil("back at the root", () -> names(browser.fileRecyclerView).contains("top.txt"));
        assertEquals(Arrays.asList("手机存储"), ScreenDump.texts(browser.pathRecyclerView));

        openRow(browser, "Docs");
        // Back goes up one level, from Docs to the root.
        browser.onBackPressed();
        waitUntil("back pressed", () -> names(browser.fileRecyclerView).contains("top.txt"));
    }

    @Test
    public void searchShowsOnlyMatchingNames() throws Exception {
        file("report.txt", 10);
        file("photo.jpg", 10);
        FileManagerActivity browser = open(FileManagerActivity.buildAddZipArgs(false));
        tap(browser.findViewById(R.id.iv_nav_search));
        // Matching ignores case: REP finds report.txt and leaves photo.jpg out.
        browser.searchEdit.setText("REP");
        assertEquals(Arrays.asList("report.txt"), names(browser.fileRecyclerView));
    }

    @Test
    public void sortMenuOrdersTheFolder() throws Exception {
        // Sizes of 4, 8 and 1 bytes give b, a, c when sorted largest first, an order that differs
        // from the name order a, b, c.
        file("Sorted/a.txt", 4);
        file("Sorted/b.txt", 8);
        file("Sorted/c.txt", 1);
        FileManagerActivity browser = open(FileManagerActivity.buildAddZipArgs(false));
        openRow(browser, "Sorted");

        // The sort options sit in a second popup opened from the more popup, so popup() is read
        // again after each tap.
        tap(browser.findViewById(R.id.iv_nav_more));
        tap(popup().findViewById(R.id.tv_sort));
        tap(popup().findViewById(R.id.tv_sort_size));
        assertEquals(Arrays.asList("b.txt", "a.txt", "c.txt"), names(browser.fileRecyclerView));
    }

    @Test
    public void newFolderAndRenameKeepTheExtension() throws Exception {
        file("a.txt", 10);
        FileManagerActivity browser = open(FileManagerActivity.buildAddZipArgs(false));

        tap(browser.findViewById(R.id.iv_nav_more));
        tap(popup().findViewById(R.id.tv_new_folder));
        ((EditText) latestDialog().findViewById(R.id.et_input)).setText("Made");
        // The folder exists on disk right after confirm, while the list catches up later.
        confirmDialog();
        assertTrue(new File(root(), "Made").isDirectory());
        waitUntil("new folder listed", () -> names(browser.fileRecyclerView).contains("Made"));

        select(browser, "a.txt");
        tap(browser.opView.moreButton);
        tap(popup().findViewById(R.id.tv_rename));
        EditText name = latestDialog().findViewById(R.id.et_input);
        // The rename dialog shows only the base name, a; the extension is kept, so typing b gives
        // b.txt.
        assertEquals("a", name.getText().toString());
        name.setText("b");
        confirmDialog();
        assertTrue(new File(root(), "b.txt").isFile());
        assertFalse(new File(root(), "a.txt").exists());
        waitUntil("renamed file listed", () -> names(browser.fileRecyclerView).contains("b.txt"));
    }

    @Test
    public void copyAsksBeforeOverwritingAndMoveTakesTheFileAway() throws Exception {
        write(new File(root(), "src/a.txt"), "new");
        // dst already holds an a.txt with other content, so copying src/a.txt there must raise the
        // overwrite question.
        write(new File(root(), "dst/a.txt"), "old");
        write(new File(root(), "src/b.txt"), "bee");
        // Opens inside src, so its rows are a.txt and b.txt.
        FileManagerActivity browser = open(FileManagerActivity.buildFolderArgs(new File(root(), "src").getPath()));

        select(browser, "a.txt");
        tap(browser.opView.copyButton);
        // dst is chosen in the folder popup and tv_confirm accepts it as the target.
        tap(text(popup(), "dst"));
        tap(popup().findViewById(R.id.tv_confirm));
        // The first dialog is confirmed; the next one must carry the overwrite text, and
        // confirming that lets the copy replace dst/a.txt.
        confirmDialog();
        assertEquals(browser.getString(R.string.toast_covert),
                ((TextView) latestDialog().findViewById(R.id.tv_content)).getText().toString());
        confirmDialog();
        // Reading can fail while the copy is under way, so an exception counts as not done yet.
        waitUntil("copied over", () -> {
            try {
                return read(new File(root(), "dst/a.txt")).equals("new");
            } catch (Exception e) {
                return false;
            }
        });
        // Copy leaves the source in place, unlike the move below.
        assertTrue(new File(root(), "src/a.txt").exists());

        // The copy has to end select mode before the test goes on.
        waitUntil("select mode left", () -> !browser.fileAdapter.isEditMode());

        // A new browser on src is used for the move, starting without the earlier selection.
        FileManagerActivity again = open(FileManagerActivity.buildFolderArgs(new File(root(), "src").getPath()));
        select(again, "b.txt");
        tap(again.opView.moveButton);
        tap(text(popup(), "dst"));
        tap(popup().findViewById(R.id.tv_confirm));
        confirmDialog();
        // Only one dialog is confirmed here, as dst holds no b.txt; the move must both create
        // dst/b.txt and remove src/b.txt.
        waitUntil("moved", () -> new File(root(), "dst/b.txt").exists() && !new File(root(), "src/b.txt").exists());
        waitUntil("moved file gone from the list", () -> !names(again.fileRecyclerView).contains("b.txt"));
    }

    @Test
    public void detailShowsTheFileAndDeleteRemovesIt() throws Exception {
        File x = file("x.txt", 10);
        FileManagerActivity browser = open(FileManagerActivity.buildAddZipArgs(false));

        select(browser, "x.txt");
        tap(browser.opView.moreButton);
        tap(popup().findViewById(R.id.tv_detail));
        // The detail popup names the selected file.
        assertEquals("x.txt", ((TextView) popup().findViewById(R.id.tv_name)).getText().toString());

        // Delete acts on x.txt, still selected after the detail popup.
        tap(browser.opView.deleteButton);
        confirmDialog();
        // Both disk and list are checked, since the list refresh comes after the delete.
        waitUntil("deleted", () -> !x.exists() && !names(browser.fileRecyclerView).contains("x.txt"));
    }

    @Test
    public void selectedFilesGoToTheZipScreen() throws Exception {
        File a = file("a.txt", 10);
        File b = file("b.txt", 10);
        FileManagerActivity browser = open(FileManagerActivity.buildAddZipArgs(false));
        // After the long click, tapping a row toggles its selection instead of opening it; the two
        // taps bring the count to 2.
        row(browser.fileRecyclerView, "a.txt").performLongClick();
        tap(row(browser.fileRecyclerView, "a.txt"));
        tap(row(browser.fileRecyclerView, "b.txt"));
        // select_length is filled with the count passed as a string.
        assertEquals(browser.getString(R.string.select_length, "2"), browser.selectCountText.getText().toString());

        tap(browser.opView.zipButton);
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(ComfirZipActivity.class.getName(), next.getComponent().getClassName());
        List<String> paths = Arrays.asList(a.getPath(), b.getPath());
        for (String path : paths) {
            // key_zip_path is one string; each selected path only has to appear in it, leaving its
            // format and order open.
            assertTrue(next.getStringExtra("key_zip_path").contains(path));
        }
    }
}
