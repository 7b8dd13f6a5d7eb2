/*
 * Checks that two PNG pictures on device storage, dated one and three days back, show in the
 * screen's grid, each under a header for its own day with the newer day first. The test writes the
 * files, waits out the tap guards, builds the activity and polls until the loading view is hidden.
 * It then reduces the grid's rows to header and picture markers and compares them.
 */
package cn.zalmevex.zip.allround.ui.filemanager;

import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.pause;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.png;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.storage;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ui.filemanager.activity.ImagaOrVideoFileMshdActivity;

/**
 * The single-grid picture screen (no caller; started with its buildBundle): the presenter's list,
 * reported as showFileList, reaches the screen's showFiles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagaOrVideoFileMshdActivityTest {

    @After
    public void tearDown() {
        // Runs tasks still queued on the main looper, such as the one that re-opens ButterKnife's
        // click guard, so they do not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picturesOfTheDeviceAreShownInTheGridUnderTheirDay() throws Exception {
        // An earlier test in this JVM may have left ButterKnife's static click guard closed.
        FmTest.openTapGuard();
        // One day is 86,400,000 ms, so a is dated yesterday and b three days back. The second
        // picture is PNG data under a .jpg name.
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        File a = png(new File(storage(), "DCIM/Camera"), "a.png", now - day);
        File b = png(new File(storage(), "Pictures"), "b.jpg", now - 3 * day);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagaOrVideoFileMshdActivity.class)
                .putExtras(ImagaOrVideoFileMshdActivity.buildBundle(5, false));
        // Gives the screen's double-tap guards a gap before the activity is created.
        pause();
        ImagaOrVideoFileMshdActivity activity = Robolectric.buildActivity(ImagaOrVideoFileMshdActivity.class, intent).setup().get();
        // The list loads off the main thread, so this polls for up to 10 s until llLoading is
        // GONE.
        waitUntil("pictures listed", () -> activity.llLoading.getVisibility() == View.GONE);
        // One more pass lets the adapter bind the rows after loading ends.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("图片", activity.tvNavigationBarTitle.getText().toString());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<String> rows = new ArrayList<>();
        // A row with tv_date becomes "[date]", and a row with a visible fl_pic becomes "pic". Rows
        // matching neither, and hidden pictures, are skipped.
        for (int i = 0; i < activity.recyclerViewFile.getChildCount(); i++) {
            View row = activity.recyclerViewFile.getChildAt(i);
            TextView date = row.findViewById(R.id.tv_date);
            if (date != null) {
                rows.add("[" + date.getText() + "]");
            } else if (row.findViewById(R.id.fl_pic) != null && row.findViewById(R.id.fl_pic).getVisibility() == View.VISIBLE) {
                rows.add("pic");
            }
        }
        // Expected headers come from each file's stored lastModified, not the requested time. For
        // example, if now is day 10, the rows read [day 9], pic, [day 7], pic.
        assertEquals(Arrays.asList("[" + format.format(new Date(a.lastModified())) + "]", "pic",
                "[" + format.format(new Date(b.lastModified())) + "]", "pic"), rows);
    }
}
