/*
 * Checks the size screen. A PNG picked from the faked album is scaled to a typed width, with the
 * height following the aspect ratio. Empty and oversized entries are refused by toast and nothing
 * is written. A source deleted after picking makes the save fail and close its loading dialog.
 * screenWithPicture does the shared setup for every test: storage, gallery, screen and pick.
 */
package cn.misatix.data.pictool.mvp.size;

import static cn.misatix.data.pictool.PicToolTestKit.filesNamed;
import static cn.misatix.data.pictool.PicToolTestKit.galleryHolds;
import static cn.misatix.data.pictool.PicToolTestKit.grantStorage;
import static cn.misatix.data.pictool.PicToolTestKit.header;
import static cn.misatix.data.pictool.PicToolTestKit.onlyFile;
import static cn.misatix.data.pictool.PicToolTestKit.pickFirstInAlbum;
import static cn.misatix.data.pictool.PicToolTestKit.png;
import static cn.misatix.data.pictool.PicToolTestKit.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.misatix.data.pictool.R;
import cn.zalmevex.zip.allround.AppPaths;

/** Size change: a picture from the album is scaled to the width and height typed in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicSizeAcitivtyTest {

    private PicSizeAcitivty screenWithPicture(File picture) {
        grantStorage();
        galleryHolds(picture);
        PicSizeAcitivty screen = Robolectric.buildActivity(PicSizeAcitivty.class).setup().get();
        screen.findViewById(R.id.ll_add_pic).performClick();
        pickFirstInAlbum();
        assertTrue("the picked picture shows", screen.findViewById(R.id.image).isShown());
        return screen;
    }

    @Test
    public void resizesToTypedWidthWithHeightFollowingTheRatio() throws Exception {
        PicSizeAcitivty screen = screenWithPicture(png("size_source.png", 400, 300));
        TextView info = screen.findViewById(R.id.tv_info);
        // The info line shows the picked picture's pixel size before any edit.
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("图片信息：尺寸400x300PX 大小"));

        ((TextView) screen.findViewById(R.id.et_width)).setText("200");
        // Typing the width fills the height from the ratio: 200 × 300 / 400 = 150.
        assertEquals("150", ((TextView) screen.findViewById(R.id.et_height)).getText().toString());
        screen.findViewById(R.id.tv_submit).performClick();

        waitForToast("修改尺寸成功，请前往相册查看");
        // The output keeps the PNG extension of the source, and its header must show exactly
        // 200x150.
        File out = onlyFile(AppPaths.savePath, "改尺寸_", "_size_source.png");
        BitmapFactory.Options header = header(out);
        assertEquals(200, header.outWidth);
        assertEquals(150, header.outHeight);
    }

    @Test
    public void asksForASizeAndRejectsOneTooLarge() throws Exception {
        // A source name of its own keeps this test's outputs apart from the other tests' in the
        // shared save folder.
        PicSizeAcitivty screen = screenWithPicture(png("size_limits.png", 400, 300));

        // Submitting with both fields empty only asks for a size.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入要修改的尺寸大小", ShadowToast.getTextOfLatestToast());

        // 9999999 wide gives a height past the int range; it is refused all the same.
        ((TextView) screen.findViewById(R.id.et_width)).setText("9999999");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("要修改的尺寸过大，请缩小尺寸", ShadowToast.getTextOfLatestToast());
        // A size typed and then cleared counts as none.
        ((TextView) screen.findViewById(R.id.et_width)).setText("200");
        ((TextView) screen.findViewById(R.id.et_width)).setText("");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入要修改的尺寸大小", ShadowToast.getTextOfLatestToast());

        // 12000 wide gives 9000 high: 108 million pixels, above the 100 million cap.
        ((TextView) screen.findViewById(R.id.et_width)).setText("12000");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("要修改的尺寸过大，请缩小尺寸", ShadowToast.getTextOfLatestToast());
        // None of the refused submits may leave a file behind.
        assertTrue(filesNamed(AppPaths.savePath, "改尺寸_", "_size_limits.png").isEmpty());
    }

    @Test
    public void pictureGoneBeforeSubmitFailsAndClosesTheLoadingDialog() throws Exception {
        File picture = png("size_gone.png", 400, 300);
        PicSizeAcitivty screen = screenWithPicture(picture);
        // The source is deleted after it is picked, so it shows on screen but is gone when the
        // save runs.
        assertTrue(picture.delete());

        ((TextView) screen.findViewById(R.id.et_width)).setText("200");
        screen.findViewById(R.id.tv_submit).performClick();
        // The loading dialog is up straight after the click, before the failure arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitForToast("修改尺寸失败");
        // After the failure toast the same dialog must be dismissed, not left open over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(filesNamed(AppPaths.savePath, "改尺寸_", "_size_gone.png").isEmpty());
    }
}
