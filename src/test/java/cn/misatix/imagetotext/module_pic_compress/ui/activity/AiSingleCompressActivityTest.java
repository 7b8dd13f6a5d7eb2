/*
 * Robolectric tests, with native graphics, of the single-picture compress screen. open wraps the
 * picture in an AlbumFile extra and builds the screen. compressAndShowResult clicks start, waits
 * for the launched intent, checks that the compress screen is finishing, and builds the result
 * screen from that intent. resultOf then takes the single CompressResult out of it. The tests
 * cover a custom size set through the dialog, AI mode keeping the pixel size, the quality bar's
 * stops, and a zero size being refused. Clicks that open dialogs post their work to the main
 * looper, so the tests idle it before reading the latest dialog.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import static cn.misatix.data.pictool.PicToolTestKit.header;
import static cn.misatix.data.pictool.PicToolTestKit.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;
import cn.zalmevex.zip.allround.FileSizeFormatter;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.TestUtil;

import com.warkiz.widget.IndicatorSeekBar;
import com.yanzhenjie.album.AlbumFile;

/**
 * One picture compress (PHOTO_INFO is the album's AlbumFile): AI mode, or a custom width and
 * height, then the single result screen with the sizes before and after.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiSingleCompressActivityTest {

    private static AiSingleCompressActivity open(File picture) {
        AlbumFile info = new AlbumFile();
        info.setPath(picture.getPath());
        // The size is taken from the file because the screen shows it, and reports it, as the
        // original size.
        info.setSize(picture.length());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiSingleCompressActivity.class)
                .putExtra(AiSingleCompressActivity.EXTRA_PHOTO_INFO, info);
        return Robolectric.buildActivity(AiSingleCompressActivity.class, intent).setup().get();
    }

    /** Starts the compression and opens the result screen the way the compress screen asks for it. */
    private static SingleResultActivity compressAndShowResult(AiSingleCompressActivity screen) throws Exception {
        screen.findViewById(R.id.mStartCompressTv).performClick();
        Intent next = TestUtil.waitForStartedActivity(screen);
        assertEquals(SingleResultActivity.class.getName(), next.getComponent().getClassName());
        // The compress screen must finish itself when it hands over to the result screen.
        assertTrue(screen.isFinishing());
        return Robolectric.buildActivity(SingleResultActivity.class, next).setup().get();
    }

    private static CompressResult resultOf(SingleResultActivity result) {
        ArrayList<CompressResult> list = result.getIntent().getParcelableArrayListExtra(SingleResultActivity.RESULT_KEY_EXTRA);
        // One compression yields exactly one result in the list.
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void compressesToCustomSizeAndShowsSizesBeforeAndAfter() throws Exception {
        File photo = jpeg("single_custom.jpg", 640, 480);
        AiSingleCompressActivity screen = open(photo);
        // The label gives the pixel dimensions, joined by a capital X, before the file size.
        assertTrue(text(screen, R.id.mOriginSizeTv).startsWith("尺寸：640X480   /   大小："));

        screen.findViewById(R.id.mCustomPhotoRb).performClick();
        // Idling the main looper lets the dialog opened by the radio button show before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sizeDialog = ShadowDialog.getLatestDialog();
        ((EditText) sizeDialog.findViewById(R.id.mWidthInputEt)).setText("320");
        // Typing the width fills in the height that keeps the 640:480 ratio: 320 × 480 / 640 =
        // 240.
        assertEquals("240", ((EditText) sizeDialog.findViewById(R.id.mHeightInputEt)).getText().toString());
        sizeDialog.findViewById(R.id.mOkTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A valid size closes the dialog.
        assertFalse(sizeDialog.isShowing());

        SingleResultActivity result = compressAndShowResult(screen);
        CompressResult done = resultOf(result);
        File out = new File(done.getPath());
        // The original size must equal the picked file's length, and the compressed size must
        // equal the output's length on disk.
        assertEquals(photo.length(), done.getOriginalSize());
        assertEquals(out.length(), done.getCompressedSize());
        // Reads only the output's dimensions, which confirms it was scaled to exactly 320X240.
        BitmapFactory.Options header = header(out);
        assertEquals(320, header.outWidth);
        assertEquals(240, header.outHeight);
        assertEquals(FileSizeFormatter.formatFileSize(photo.length()), text(result, R.id.mCompressBeforeSizeTv));
        assertEquals(FileSizeFormatter.formatFileSize(out.length()), text(result, R.id.mCompressAfterSizeTv));
        assertTrue(text(result, R.id.mCompressInfoTv), text(result, R.id.mCompressInfoTv).contains("320X240"));
        assertEquals("压缩照片已保存至压缩列表", text(result, R.id.mResultTv));
    }

    @Test
    public void aiModeKeepsTheSizeAndMakesTheFileSmaller() throws Exception {
        File photo = jpeg("single_ai.jpg", 500, 400);
        AiSingleCompressActivity screen = open(photo);
        SingleResultActivity result = compressAndShowResult(screen);
        // The loading dialog can still be read after the run, and it shows progress as done/total,
        // here 1/1.
        assertTrue(ScreenDump.texts(screen.loadingDialog).toString(), ScreenDump.texts(screen.loadingDialog).contains("正在压缩...1/1"));

        CompressResult done = resultOf(result);
        File out = new File(done.getPath());
        // The output name starts with the source base name followed by an underscore and ends with
        // .jpg.
        assertTrue(out.getName(), out.getName().startsWith("single_ai_") && out.getName().endsWith(".jpg"));
        assertTrue(out.length() + " bytes from " + photo.length(), out.length() < photo.length());
        BitmapFactory.Options header = header(out);
        // AI mode reduces bytes, not pixels: the 500X400 size is kept.
        assertEquals(500, header.outWidth);
        assertEquals(400, header.outHeight);
        assertEquals(FileSizeFormatter.formatFileSize(photo.length()), text(result, R.id.mCompressBeforeSizeTv));
        assertEquals(FileSizeFormatter.formatFileSize(out.length()), text(result, R.id.mCompressAfterSizeTv));
    }

    @Test
    public void commonModeQualityBarStopsAtItsTicksAndEachSetsTheQuality() throws Exception {
        AiSingleCompressActivity screen = open(jpeg("single_bar.jpg", 200, 100));
        screen.findViewById(R.id.mCommonCompressRb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to common mode sets quality 80 before the bar is touched.
        assertEquals(80, screen.compressConfig.getQuality());
        IndicatorSeekBar bar = screen.qualitySeekBar;
        // toward 大 the compression grows and the quality falls, so the label names the compression
        assertEquals("压缩程度", ((TextView) ((android.view.ViewGroup) bar.getParent()).getChildAt(0)).getText().toString());
        // The bar gets a real 600-pixel width so that touch x positions map to progress values.
        bar.layout(0, 0, 600, 40);
        // Each tap lands at a fraction of 600 pixels, for example 0.35 × 600 = 210. The expected
        // stop and quality at the same index always add up to 100: 40 and 60, 60 and 40, 80 and
        // 20, 20 and 80.
        float[] at = {0.35f, 0.7f, 1f, 0.05f};
        int[] stops = {40, 60, 80, 20};
        int[] qualities = {60, 40, 20, 80};
        for (int i = 0; i < at.length; i++) {
            float x = 600 * at[i];
            // A down event followed by an up event at the same x acts as one tap on the bar.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20, 0));
            assertEquals(stops[i], bar.getProgress());
            assertEquals(qualities[i], screen.compressConfig.getQuality());
        }
    }

    @Test
    public void customSizeDialogRejectsAZeroSize() throws Exception {
        AiSingleCompressActivity screen = open(jpeg("single_zero.jpg", 200, 100));
        screen.findViewById(R.id.mCustomPhotoRb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sizeDialog = ShadowDialog.getLatestDialog();
        ((EditText) sizeDialog.findViewById(R.id.mWidthInputEt)).setText("0");
        // 0 is not a usable dimension, so OK must not accept it.
        sizeDialog.findViewById(R.id.mOkTv).performClick();

        assertEquals("请输入正确的尺寸信息", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the user can enter another size.
        assertTrue(sizeDialog.isShowing());
    }
}
