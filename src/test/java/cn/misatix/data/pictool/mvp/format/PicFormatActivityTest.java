/*
 * Checks the format screen. A 300x200 PNG picked from the faked album is converted first to JPG
 * and then to WEBP, and each output must keep its size and decode in full. A submit with no
 * picture picked only prompts for one. Outputs are found in AppPaths.savePath by the prefix and
 * the source name with the new extension.
 */
package cn.misatix.data.pictool.mvp.format;

import static cn.misatix.data.pictool.PicToolTestKit.galleryHolds;
import static cn.misatix.data.pictool.PicToolTestKit.grantStorage;
import static cn.misatix.data.pictool.PicToolTestKit.header;
import static cn.misatix.data.pictool.PicToolTestKit.onlyFile;
import static cn.misatix.data.pictool.PicToolTestKit.pickFirstInAlbum;
import static cn.misatix.data.pictool.PicToolTestKit.png;
import static cn.misatix.data.pictool.PicToolTestKit.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.misatix.data.pictool.R;
import cn.zalmevex.zip.allround.AppPaths;

/** Format convert (the hub's 格式转换): a PNG from the album becomes a JPG or a WEBP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicFormatActivityTest {

    @Test
    public void convertsPngToJpgAndToWebp() throws Exception {
        grantStorage();
        File source = png("fmt_source.png", 300, 200);
        galleryHolds(source);
        PicFormatActivity screen = Robolectric.buildActivity(PicFormatActivity.class).setup().get();

        screen.findViewById(R.id.ll_add_pic).performClick();
        pickFirstInAlbum();
        // Once a picture is picked the add button is hidden, unlike the last test, where it stays
        // visible.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_add_pic).getVisibility());
        assertTrue("the picked picture shows", screen.findViewById(R.id.image).isShown());

        // JPG is the tab chosen when the screen opens.
        screen.findViewById(R.id.tv_submit).performClick();
        waitForToast("转格式成功，请前往相册查看");
        File jpg = onlyFile(AppPaths.savePath, "转格式_", "_fmt_source.jpg");
        assertPicture(jpg, "image/jpeg");

        // Both conversions show the same toast text, so the latest toast is cleared here.
        // Otherwise the second wait would pass at once on the JPG's toast.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_webp).performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        waitForToast("转格式成功，请前往相册查看");
        // A second onlyFile match works because the suffix differs from the JPG's, so the earlier
        // output is not counted.
        File webp = onlyFile(AppPaths.savePath, "转格式_", "_fmt_source.webp");
        assertPicture(webp, "image/webp");
    }

    @Test
    public void submitWithoutPictureOnlyAsksForOne() {
        // No storage or gallery is set up here, as nothing gets picked. The toast is read right
        // after the click, without waiting.
        PicFormatActivity screen = Robolectric.buildActivity(PicFormatActivity.class).setup().get();
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_add_pic).getVisibility());
    }

    private static void assertPicture(File file, String mimeType) {
        BitmapFactory.Options header = header(file);
        assertEquals(mimeType, header.outMimeType);
        assertEquals(300, header.outWidth);
        assertEquals(200, header.outHeight);
        // A full decode must succeed as well, so a file with a valid header but a broken body
        // still fails.
        assertTrue(BitmapFactory.decodeFile(file.getPath()) != null);
    }
}
