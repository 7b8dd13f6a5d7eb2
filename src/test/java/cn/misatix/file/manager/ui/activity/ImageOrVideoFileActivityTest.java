/*
 * Drives the pictures-and-videos screen under Robolectric, using real files made by the MfmTest
 * helpers. Each test creates files and opens ImageOrVideoFileActivity through open, which waits
 * for the current fragment's first page to fill. It then taps views and checks the screen's texts,
 * the files on disk and the next started activity. cell finds a file's grid view by searching the
 * shown fragment's adapter data, so it can only be called after open's wait.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.confirmDialog;
import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.misatix.file.manager.MfmTest;
import cn.misatix.file.manager.ui.fragment.ImageOrVideoFragment;
import cn.zalmevex.zip.allround.ScreenDump;

/** Pictures and videos by date (home tab): select, delete from disk, or send to the zip screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageOrVideoFileActivityTest {

    @Before
    public void allFilesAccess() {
        MfmTest.grantAllFilesAccess();
    }

    /**
     * Builds the activity with createArguments(source, false) as extras and runs it through setup.
     * The wait is needed because the list fills after setup returns; returning early would leave
     * the adapter null or empty for cell and the assertions.
     */
    private static ImageOrVideoFileActivity open(int source) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageOrVideoFileActivity.class)
                .putExtras(ImageOrVideoFileActivity.createArguments(source, false));
        ImageOrVideoFileActivity screen = Robolectric.buildActivity(ImageOrVideoFileActivity.class, intent).setup().get();
        waitUntil("first page loaded", () -> screen.getCurrentFragment().adapter != null
                && !screen.getCurrentFragment().adapter.getData().isEmpty());
        return screen;
    }

    /** The grid cell of the file at path on the shown page. */
    private static View cell(ImageOrVideoFileActivity screen, File file) {
        ImageOrVideoFragment page = screen.getCurrentFragment();
        // A linear scan matches paths exactly, so a file that is not on the current page ends in
        // an AssertionError rather than a null. findViewHolderForLayoutPosition only finds cells
        // that RecyclerView has already laid out.
        for (int i = 0; i < page.adapter.getData().size(); i++) {
            FileBean bean = page.adapter.getData().get(i);
            if (file.getPath().equals(bean.getPath())) {
                return page.recyclerView.findViewHolderForLayoutPosition(i).itemView;
            }
        }
        throw new AssertionError("no cell for " + file);
    }

    @Test
    public void picturesAreGroupedByDateAndTheSelectedOneIsDeleted() throws Exception {
        File today = file("DCIM/today.jpg", 10);
        File old = file("Pictures/old.png", 10);
        // Three days in milliseconds is 3 × 24 × 3600 × 1000 = 259,200,000, and the long literal
        // keeps the subtraction in long arithmetic. Asserting setLastModified's result makes sure
        // the backdating really took, so the two pictures fall on different days.
        long threeDaysAgo = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        assertTrue(old.setLastModified(threeDaysAgo));
        ImageOrVideoFileActivity screen = open(5);
        assertEquals("图片", screen.titleView.getText().toString());
        // Date headings are expected as yyyy-MM-dd in the default locale. Both days must appear
        // among the texts dumped from the grid, which shows the pictures formed two groups.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String pageTexts = ScreenDump.texts(screen.getCurrentFragment().recyclerView).toString();
        assertTrue(pageTexts, pageTexts.contains(day.format(new Date(today.lastModified())))
                && pageTexts.contains(day.format(new Date(threeDaysAgo))));

        // moreView turns on selection mode before the cell tap, so the tap selects the picture
        // instead of opening it, and the count then reads 1.
        tap(screen.moreView);
        tap(cell(screen, old));
        assertEquals("1", screen.selectCountView.getText().toString());
        tap(screen.opView.deleteButton);
        confirmDialog();
        // Deletion completes after the confirm, so the disk and the list are both polled. The
        // picture dated today must still exist, which shows that only the selected file was
        // removed.
        waitUntil("old picture deleted", () -> !old.exists());
        assertTrue(today.exists());
        waitUntil("old picture gone from the list", () -> screen.getCurrentFragment().adapter.getData().stream()
                .noneMatch(bean -> old.getPath().equals(bean.getPath())));
    }

    @Test
    public void selectedVideosGoToTheZipScreenAndOnlyOneToTheVideoCompressor() throws Exception {
        File a = file("Movies/a.mp4", 10);
        File b = file("DCIM/b.mp4", 10);
        // allSelectView selects both videos. With two selected, the tv_pic_compress button only
        // raises a toast, while the zip button passes every selected path in the key_zip_path
        // string extra.
        ImageOrVideoFileActivity screen = open(6);
        tap(screen.moreView);
        tap(screen.allSelectView);
        assertEquals("2", screen.selectCountView.getText().toString());

        tap(screen.findViewById(cn.misatix.file.manager.R.id.tv_pic_compress));
        assertEquals("暂只支持,单个视频大小压缩", ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(cn.misatix.file.manager.R.id.tv_zip_compress));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ComfirZipActivity.class.getName(), next.getComponent().getClassName());
        String paths = next.getStringExtra("key_zip_path");
        assertTrue(paths, paths.contains(a.getPath()) && paths.contains(b.getPath()));
    }
}
