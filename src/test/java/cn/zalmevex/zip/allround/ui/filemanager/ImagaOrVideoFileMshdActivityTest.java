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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picturesOfTheDeviceAreShownInTheGrid() throws Exception {
        FmTest.openTapGuard();
        png(new File(storage(), "DCIM/Camera"), "a.png", 0);
        png(new File(storage(), "Pictures"), "b.jpg", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagaOrVideoFileMshdActivity.class)
                .putExtras(ImagaOrVideoFileMshdActivity.buildBundle(5, false));
        pause();
        ImagaOrVideoFileMshdActivity activity = Robolectric.buildActivity(ImagaOrVideoFileMshdActivity.class, intent).setup().get();
        waitUntil("pictures listed", () -> activity.llLoading.getVisibility() == View.GONE);

        assertEquals("图片", activity.tvNavigationBarTitle.getText().toString());
        int pictures = 0;
        for (int i = 0; i < activity.recyclerViewFile.getChildCount(); i++) {
            if (activity.recyclerViewFile.getChildAt(i).findViewById(R.id.iv_pic) != null) {
                pictures++;
            }
        }
        assertEquals(2, pictures);
    }
}
