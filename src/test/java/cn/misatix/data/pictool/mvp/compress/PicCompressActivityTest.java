/*
 * Drives the compress screen end to end. One 800x600 JPEG is put in the faked media store and
 * picked through the album dialog, the quality bar is moved from 80 to 50, and submit is pressed.
 * The test then waits for the success toast and checks the single output in AppPaths.savePath.
 * Storage and the gallery are set up before the add button is clicked, because the album lists
 * whatever the registered media store provider returns.
 */
package cn.misatix.data.pictool.mvp.compress;

import static cn.misatix.data.pictool.PicToolTestKit.galleryHolds;
import static cn.misatix.data.pictool.PicToolTestKit.grantStorage;
import static cn.misatix.data.pictool.PicToolTestKit.header;
import static cn.misatix.data.pictool.PicToolTestKit.jpeg;
import static cn.misatix.data.pictool.PicToolTestKit.onlyFile;
import static cn.misatix.data.pictool.PicToolTestKit.pickFirstInAlbum;
import static cn.misatix.data.pictool.PicToolTestKit.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.misatix.data.pictool.R;
import cn.zalmevex.zip.allround.AppPaths;

/** Picture compress: a photo from the album is compressed toward the fraction set on the slider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicCompressActivityTest {

    @Test
    public void compressesTowardChosenFractionOfTheSize() throws Exception {
        grantStorage();
        // The source is written at JPEG quality 95 with random grain on every pixel, so a
        // re-encode at the lower setting has bytes to lose for the size check further down.
        File photo = jpeg("compress_source.jpg", 800, 600);
        galleryHolds(photo);
        PicCompressActivity screen = Robolectric.buildActivity(PicCompressActivity.class).setup().get();

        screen.findViewById(R.id.ll_add_pic).performClick();
        pickFirstInAlbum();
        assertTrue("the picked picture shows", screen.findViewById(R.id.image).isShown());
        assertEquals("the bar starts at the starting quality 0.8", 80, ((SeekBar) screen.findViewById(R.id.sk_resolution)).getProgress());
        ((SeekBar) screen.findViewById(R.id.sk_resolution)).setProgress(50);
        // The percent label follows the bar, so progress 50 reads as 50%.
        assertEquals("50%", ((TextView) screen.findViewById(R.id.tv_precent)).getText().toString());
        screen.findViewById(R.id.tv_submit).performClick();

        // This polls the main looper until the success toast shows, and fails after 400 rounds of
        // 50 ms.
        waitForToast("压缩成功，请前往相册查看");
        File out = onlyFile(AppPaths.savePath, "压缩_", "_compress_source.jpg");
        assertTrue(out.length() + " bytes from " + photo.length(), out.length() < photo.length());
        BitmapFactory.Options header = header(out);
        assertEquals("image/jpeg", header.outMimeType);
        // Width and height stay 800 and 600, because only the encoding shrinks, not the pixel
        // size.
        assertEquals(800, header.outWidth);
        assertEquals(600, header.outHeight);
    }
}
