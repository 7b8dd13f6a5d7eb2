/*
 * Tests the two-tab picture screen against four PNGs that setUp writes across two days and two
 * folders. Each test opens the activity through buildArguments and waits until both tab fragments
 * have finished loading. The grid helper then reduces a tab's list to header, shown-picture and
 * folded-picture markers for comparison. The tests cover folding a folder group, selecting a day
 * with "全选" and deleting it, and the add-to-zip flow handing the chosen paths to
 * ComfirZipMshdActivity. A last test covers a load that completes at once on the calling thread.
 */
package cn.zalmevex.zip.allround.ui.filemanager;

import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.click;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.confirm;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.dialogText;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.pause;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.png;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.storage;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ui.filemanager.activity.ImageOrVideoFileMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.fragment.ImageOrVideoMshdFragment;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Pictures by day ("图片" tab) and by folder ("分类" tab), started with buildArguments as the zip
 * tab does (add-to-zip) and without add-to-zip for the file operations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageOrVideoFileMshdActivityTest {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long HOUR = 60L * 60 * 1000;

    /** Noon today, so pictures an hour apart fall on the same day. */
    private final long noon = noonToday();
    /**
     * Header expected over p1 and p2.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(noon));
    /**
     * Header expected over p3 and p4. p4 sits at noon minus three days minus one hour, which is
     * 11:00 on that same day, so it still shares this header.
     */
    private final String earlier = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(noon - 3 * DAY));
    /**
     * Recreated by setUp before each test. The delete test removes p1 and p2.
     */
    private File p1;
    private File p2;
    private File p3;
    private File p4;

    /**
     * Uses the default time zone and today's date, with the time set to 12:00:00.000. Each test
     * instance computes this again in its field initializer.
     */
    private static long noonToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Before
    public void setUp() throws Exception {
        // Re-opens ButterKnife's static click guard in case an earlier test left it closed.
        FmTest.openTapGuard();
        File camera = new File(storage(), "DCIM/Camera");
        p1 = png(camera, "p1.png", noon);
        p2 = png(camera, "p2.png", noon - HOUR);
        p3 = png(camera, "p3.png", noon - 3 * DAY);
        // p4 lies in another folder, so the folder tab gets a second group. The group header shows
        // only the last path segment, "Shots".
        p4 = png(new File(storage(), "Pictures/Shots"), "p4.png", noon - 3 * DAY - HOUR);
    }

    @After
    public void tearDown() {
        // Removes the trampoline scheduler hooks that the last test installs, so later tests in
        // this JVM load on the normal schedulers again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pauses before creating the activity and again after both tabs have loaded, so the test's
     * first tap is not swallowed by a double-tap guard.
     */
    private static ImageOrVideoFileMshdActivity open(Bundle args) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageOrVideoFileMshdActivity.class).putExtras(args);
        pause();
        ImageOrVideoFileMshdActivity activity = Robolectric.buildActivity(ImageOrVideoFileMshdActivity.class, intent).setup().get();
        // Both tabs load on their own, so waiting for only one would let the other tab's grid be
        // read while it is still empty.
        waitUntil("both tabs listed", () -> tab(activity, 0).llLoading.getVisibility() == View.GONE
                && tab(activity, 1).llLoading.getVisibility() == View.GONE);
        pause();
        return activity;
    }

    private static ImageOrVideoMshdFragment tab(ImageOrVideoFileMshdActivity activity, int index) {
        // Index 0 is the "图片" day tab and 1 is the "分类" folder tab, in the order of tabTitles.
        return (ImageOrVideoMshdFragment) activity.fragments.get(index);
    }

    /** The grid as shown: "[header]" for a group row, "pic" for a shown picture, "-" for a folded one. */
    private static List<String> grid(ImageOrVideoFileMshdActivity activity, int index) {
        ViewGroup list = tab(activity, index).recyclerViewFile;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView date = row.findViewById(R.id.tv_date);
            View pic = row.findViewById(R.id.fl_pic);
            if (date != null) {
                rows.add("[" + date.getText() + "]");
            } else if (pic != null) {
                // A folded picture keeps its row with fl_pic hidden, so it is recorded as "-"
                // rather than dropped.
                rows.add(pic.getVisibility() == View.VISIBLE ? "pic" : "-");
            }
        }
        return rows;
    }

    private static View header(ImageOrVideoFileMshdActivity activity, int index, String name) {
        return FmTest.row(tab(activity, index).recyclerViewFile, name);
    }

    @Test
    public void picturesByDayAndFolder_foldAndSelectAGroup_thenDelete() throws Exception {
        ImageOrVideoFileMshdActivity activity = open(ImageOrVideoFileMshdActivity.buildArguments(5, false));
        assertEquals(asList("图片", "分类"), activity.tabTitles);
        // Today's group holds p1 and p2; the earlier group holds p3 and p4.
        assertEquals(asList("[" + today + "]", "pic", "pic", "[" + earlier + "]", "pic", "pic"), grid(activity, 0));
        // Camera holds p1, p2 and p3; Shots holds p4.
        assertEquals(asList("[Camera]", "pic", "pic", "pic", "[Shots]", "pic"), grid(activity, 1));

        // a folder group folds and unfolds
        click(activity.magicIndicator, "分类");
        // Tapping the Camera header folds it: its three pictures turn to "-" while the Shots group
        // stays as it was.
        header(activity, 1, "Camera").performClick();
        assertEquals(asList("[Camera]", "-", "-", "-", "[Shots]", "pic"), grid(activity, 1));
        header(activity, 1, "Camera").performClick();
        assertEquals(asList("[Camera]", "pic", "pic", "pic", "[Shots]", "pic"), grid(activity, 1));

        // long press selects; a day's "全选" selects that day's pictures
        click(activity.magicIndicator, "图片");
        // Child 0 is today's header, so child 1 is the first picture under it. The long press
        // switches the list to select mode and shows the operation bar.
        FmTest.longPress(tab(activity, 0).recyclerViewFile.getChildAt(1));
        assertEquals(View.VISIBLE, activity.fileManagerOpView1.getVisibility());
        // The long-pressed picture is one of today's two, so after "全选" on today's header the
        // count is 2.
        click(header(activity, 0, today), "全选");
        assertEquals("已选2项", activity.tvNavSelecText.getText().toString());

        click(activity.fileManagerOpView1, "删除");
        // The confirm message carries the number of selected files.
        assertEquals("确定删除2项文件吗？", dialogText());
        confirm();
        // After deletion the day tab reloads, and today's header disappears along with its
        // pictures.
        waitUntil("day list reloaded", () -> grid(activity, 0).equals(asList("[" + earlier + "]", "pic", "pic")));
        assertFalse(p1.exists());
        assertFalse(p2.exists());
        assertTrue(p3.exists());
        click(activity.magicIndicator, "分类");
        // The folder tab also reloads, leaving Camera with only p3.
        waitUntil("folder list reloaded", () -> grid(activity, 1).equals(asList("[Camera]", "pic", "[Shots]", "pic")));
    }

    @Test
    public void addToZipEntryPicksPicturesForTheArchive() throws Exception {
        // With add-to-zip on, the zip button replaces the operation bar. Selection then works
        // through the headers' "全选" without a long press first.
        ImageOrVideoFileMshdActivity activity = open(ImageOrVideoFileMshdActivity.buildArguments(5, true));

        assertEquals(View.VISIBLE, activity.btnZip.getVisibility());
        assertEquals(View.GONE, activity.fileManagerOpView1.getVisibility());
        // The earlier day's "全选" picks p3 and p4 even though they lie in different folders.
        click(header(activity, 0, earlier), "全选");
        assertEquals("已选2项", activity.tvNavSelecText.getText().toString());
        activity.btnZip.performClick();
        Intent zip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComfirZipMshdActivity.class.getName(), zip.getComponent().getClassName());
        String paths = zip.getStringExtra("key_zip_path");
        // Only containment of each path is checked, so the way the paths are joined in the extra
        // is left open.
        assertTrue(paths, paths.contains(p3.getAbsolutePath()) && paths.contains(p4.getAbsolutePath()));
        assertFalse(paths, paths.contains(p1.getAbsolutePath()));
    }

    @Test
    public void theGridShowsEvenWhenTheLoadAnswersAtOnce() throws Exception {
        // Trampoline schedulers run the load and its result on the calling thread, so the list
        // arrives while the activity is still being set up. The grid must still show in that case.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());

        ImageOrVideoFileMshdActivity activity = open(ImageOrVideoFileMshdActivity.buildArguments(5, false));
        assertEquals(asList("[Camera]", "pic", "pic", "pic", "[Shots]", "pic"), grid(activity, 1));
    }
}
