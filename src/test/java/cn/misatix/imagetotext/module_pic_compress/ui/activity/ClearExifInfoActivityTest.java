/*
 * Robolectric tests, with native graphics, of the screen that removes EXIF data from a picked
 * JPEG. One test opens a tagged camera-style photo and checks the listed labels and values, then
 * clicks clear. It then inspects the copy written to the album: the tags and GPS position are
 * gone, the pixels are the same, and the picked file is unchanged. The other test opens a JPEG
 * without tags and checks the empty state: the clear button is disabled and no copy is written.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import static cn.misatix.data.pictool.PicToolTestKit.cameraPhoto;
import static cn.misatix.data.pictool.PicToolTestKit.filesNamed;
import static cn.misatix.data.pictool.PicToolTestKit.jpeg;
import static cn.misatix.data.pictool.PicToolTestKit.onlyFile;
import static cn.misatix.data.pictool.PicToolTestKit.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import cn.misatix.imagetotext.module_pic_compress.R;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.ScreenDump;

/**
 * Clear picture info (the hub's 清除图片信息, PHOTO_INFO is the picked JPEG's path): the EXIF
 * tags are listed, and clearing writes a copy without them into the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClearExifInfoActivityTest {

    /**
     * The screen takes the picture's plain path under the "PHOTO_INFO" key.
     */
    private static ClearExifInfoActivity open(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearExifInfoActivity.class)
                .putExtra("PHOTO_INFO", photo.getPath());
        return Robolectric.buildActivity(ClearExifInfoActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheTagsAndWritesACopyWithoutThem() throws Exception {
        // Supplies a JPEG whose tags include the make, model and time checked below.
        File photo = cameraPhoto("exif_camera.jpg");
        ClearExifInfoActivity screen = open(photo);

        // Collects every text shown in the tag list. containsAll ignores order and extra rows;
        // "位置：" is checked only as a label, since no value for it is asserted.
        List<String> shown = ScreenDump.texts(screen.findViewById(R.id.mExifInfoRlv));
        assertTrue(shown.toString(), shown.containsAll(List.of("拍摄时间：", "2023:05:01 10:20:30",
                "相机品牌：", "TestMaker", "相机型号：", "Model X1", "位置：")));
        assertEquals(View.GONE, screen.findViewById(R.id.mNoInfoTv).getVisibility());

        screen.findViewById(R.id.mClearExifInfo).performClick();
        waitForToast("抹除完成，请在相册中查看");
        // The screen finishes itself after showing the done toast.
        assertTrue(screen.isFinishing());

        // onlyFile expects exactly one album file with this prefix and suffix, with a variable
        // part between them.
        File copy = onlyFile(AppPaths.ALBUM_PATH, "清除信息_", "_exif_camera.jpg");
        ExifInterface exif = new ExifInterface(copy.getPath());
        for (String tag : new String[]{ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_DATETIME,
                ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LONGITUDE}) {
            assertNull(tag, exif.getAttribute(tag));
        }
        // getLatLong returns false when no usable GPS position is left.
        assertFalse(exif.getLatLong(new float[2]));
        // The picture itself is the same.
        assertSamePixels(photo, copy);
        // The picked photo keeps its tags.
        assertEquals("TestMaker", new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void photoWithoutTagsShowsNoInfoAndCannotBeCleared() throws Exception {
        ClearExifInfoActivity screen = open(jpeg("exif_plain.jpg", 120, 90));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.mNoInfoTv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mExifInfoRlv).getVisibility());
        assertFalse(screen.findViewById(R.id.mClearExifInfo).isEnabled());
        // A photo without tags leaves no copy in the album.
        assertTrue(filesNamed(AppPaths.ALBUM_PATH, "清除信息_", "_exif_plain.jpg").isEmpty());
    }

    /**
     * Decodes both files and compares every pixel value. Different dimensions give arrays of
     * different lengths, which also fails the check.
     */
    private static void assertSamePixels(File expected, File actual) {
        Bitmap a = BitmapFactory.decodeFile(expected.getPath());
        Bitmap b = BitmapFactory.decodeFile(actual.getPath());
        int[] pa = new int[a.getWidth() * a.getHeight()];
        int[] pb = new int[b.getWidth() * b.getHeight()];
        a.getPixels(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(pb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertArrayEquals(pa, pb);
    }
}
