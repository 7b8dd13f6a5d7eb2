/*
 * Tests the recent-files page, which lists files under day headers. It is reached either through
 * the home tab or through the same OneFragmentActivity intent built directly. setUp plants three
 * files dated noon today, two days back and forty days back, and only the first two are ever
 * listed. shown() turns the laid-out rows of rvNear into header and name strings, so each check
 * compares the whole visible list. The tests then cover delete, move, folding a day and select-all
 * to compress, and after each one they confirm both the list and the files on disk.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.click;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.confirm;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.dialogText;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.file;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.pause;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.row;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.storage;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.OneFragmentActivity;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.filemanager.FmTest;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;

/**
 * The recent-files page, hosted by OneFragmentActivity as the home tab's "最近" entry opens it
 * (OneFragmentActivity.buildArgs("", NearestMshdFragment.getInstance(), R.color.white)).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearestMshdFragmentTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000. The L suffix keeps the product and
     * the later multiples in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private File today;
    private File older;
    private File old;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() throws Exception {
        FmTest.openTapGuard();
        // Noon is used so that `today` falls inside the current calendar day at any hour the test
        // runs, and t − 2 days lands on a date two days back.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        long t = noon.getTimeInMillis();
        today = file(new File(storage(), "Docs"), "today.txt", "t", t);
        // Dated two days before noon today, it is listed under the two-days-ago header.
        older = file(new File(storage(), "Download"), "older.pdf", "%PDF", t - 2 * DAY);
        // Dated forty days back, it is never listed in any test, and the compress test asserts
        // that it is not selected.
        old = file(new File(storage(), "Music"), "old.mp3", "m", t - 40 * DAY);
    }

    @After
    public void tearDown() {
        // Drains the main-looper tasks left by a test, so they do not run into the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NearestMshdFragment open(Intent intent) throws InterruptedException {
        pause();
        OneFragmentActivity host = Robolectric.buildActivity(OneFragmentActivity.class, intent).setup().get();
        NearestMshdFragment page = (NearestMshdFragment) host.fragment;
        // The adapter is set only once the recent list has loaded, so reading rows before this
        // point would see nothing.
        waitUntil("recent files listed", () -> page.mAdapter != null);
        pause();
        return page;
    }

    private static NearestMshdFragment openAsHomeTabDoes() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneFragmentActivity.class)
                .putExtras(OneFragmentActivity.buildArgs("", NearestMshdFragment.getInstance(), R.color.white));
        return open(intent);
    }

    /** Day headers as "[label]" and file rows by name, as shown. */
    private static List<String> shown(NearestMshdFragment page) {
        shadowOf(Looper.getMainLooper()).idle(); // lists bind changes on the next main-looper pass
        ViewGroup list = page.rvNear;
        List<String> rows = new ArrayList<>();
        // Walks only the child views the recycler has laid out. A child with tv_date is a day
        // header, and any other child is read as a file row through tv_file_name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView date = list.getChildAt(i).findViewById(R.id.tv_date);
            TextView name = list.getChildAt(i).findViewById(R.id.tv_file_name);
            rows.add(date != null ? "[" + date.getText() + "]" : name.getText().toString());
        }
        return rows;
    }

    @Test
    public void homeTabRecentEntryShowsRecentFilesByDay() throws Exception {
        SpHelper.put("is_agree_privacy", true);
        // the user has given the app all-files access (Android 11+)
        ShadowEnvironment.addExternalDir("emulated");
        // Adding an external dir and granting all-files access lets the page list files from
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        pause();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pause();
        // Clicks the home tab and then its recent entry. Both steps are needed, since the entry
        // lives in homeFragment's view.
        main.findViewById(R.id.ll_tab_home).performClick();
        pause();
        main.homeFragment.getView().findViewById(R.id.ll_container_near).performClick();
        Intent recent = TestUtil.waitForStartedActivity(main);
        assertEquals(OneFragmentActivity.class.getName(), recent.getComponent().getClassName());

        // Robolectric records the started intent without launching it, so the page is opened from
        // that intent here.
        NearestMshdFragment page = open(recent);
        assertEquals(asList("[今天]", "today.txt", "[2天前]", "older.pdf"), shown(page));
    }

    @Test
    public void afterADeleteTheListUpdates() throws Exception {
        NearestMshdFragment page = openAsHomeTabDoes();
        assertEquals(asList("[今天]", "today.txt", "[2天前]", "older.pdf"), shown(page));
        // older.pdf holds the 4 bytes "%PDF", so its size label reads 4.00B.
        assertEquals("4.00B", ((TextView) row(page.rvNear, "older.pdf").findViewById(R.id.tv_file_info1)).getText().toString());

        // The long press opens edit mode, and the tap that follows selects the row, which gives a
        // count of one.
        FmTest.longPress(row(page.rvNear, "today.txt"));
        row(page.rvNear, "today.txt").performClick();
        assertEquals("已选1项", page.tvNavSelecText.getText().toString());
        click(page.fileManagerOpView, "删除");
        assertEquals("确定删除1项文件吗？", dialogText());
        confirm();

        // The today header disappears together with its only file, which leaves just the
        // two-days-ago group.
        waitUntil("list without the deleted file", () -> shown(page).equals(asList("[2天前]", "older.pdf")));
        assertFalse(today.exists());
        // After the delete, the edit bar closes, the host title bar returns and the selection is
        // emptied.
        assertEquals(View.GONE, page.rlNavEdit.getVisibility());
        assertEquals(View.VISIBLE, ((OneFragmentActivity) page.getActivity()).titleBar.getVisibility());
        assertTrue(page.tmpSelecList.isEmpty());
    }

    @Test
    public void afterCopyAndMoveTheListUpdates_andTheEditBarCloses() throws Exception {
        File target = new File(storage(), "Target");
        target.mkdirs();
        NearestMshdFragment page = openAsHomeTabDoes();

        FmTest.longPress(row(page.rvNear, "older.pdf"));
        row(page.rvNear, "older.pdf").performClick();
        click(page.fileManagerOpView, "移动");
        View folders = page.targetFolderPopup.getContentView();
        click(folders, "Target");
        click(folders, "移动到此处");
        assertEquals("你确定移动到此处吗？", dialogText());
        confirm();
        // The moved file keeps its date, so the list reads the same as before. The test also waits
        // for the edit bar to close.
        waitUntil("moved file listed", () -> shown(page).equals(asList("[今天]", "today.txt", "[2天前]", "older.pdf"))
                && page.rlNavEdit.getVisibility() == View.GONE);
        assertTrue(new File(target, "older.pdf").exists());
        assertFalse(older.exists());
    }

    @Test
    public void aDayFoldsOnTap_andSelectAllGoesToTheCompressScreen() throws Exception {
        NearestMshdFragment page = openAsHomeTabDoes();

        // row() matches the header text. One tap folds the day and hides today.txt, and a second
        // tap shows it again.
        row(page.rvNear, "今天").performClick();
        assertEquals(asList("[今天]", "[2天前]", "older.pdf"), shown(page));
        row(page.rvNear, "今天").performClick();
        assertEquals(asList("[今天]", "today.txt", "[2天前]", "older.pdf"), shown(page));

        FmTest.longPress(row(page.rvNear, "today.txt"));
        // Select all counts the two listed files only, which is why the forty-day-old file is left
        // out of the compress paths.
        click(page.rlNavEdit, "全选");
        assertEquals("已选2项", page.tvNavSelecText.getText().toString());
        click(page.fileManagerOpView, "压缩");
        // Taken from the shadow of the host activity, because the compress screen is started from
        // the page's own activity.
        Intent zip = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ComfirZipMshdActivity.class.getName(), zip.getComponent().getClassName());
        String paths = zip.getStringExtra("key_zip_path");
        assertTrue(paths, paths.contains(today.getAbsolutePath()) && paths.contains(older.getAbsolutePath()));
        assertFalse(paths, paths.contains(old.getAbsolutePath()));
    }
}
