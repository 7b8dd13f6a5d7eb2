/*
 * Robolectric tests, with native graphics, of the size compress screen. It scales a picture either
 * by a slider percentage or to typed dimensions, and saves the result into
 * CompressPresenter.SAVE_DIR. Each output is checked by reading its header for width and height.
 * The second test stores a quota of one free compression per period in SpHelper. It then checks
 * that a second start shows the VIP offer and writes no new file. waitForSuccessDialog polls
 * because compression completes after the click returns.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import static cn.misatix.data.pictool.PicToolTestKit.filesNamed;
import static cn.misatix.data.pictool.PicToolTestKit.header;
import static cn.misatix.data.pictool.PicToolTestKit.jpeg;
import static cn.misatix.data.pictool.PicToolTestKit.onlyFile;
import static cn.misatix.data.pictool.PicToolTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.misatix.imagetotext.module_pic_compress.R;
import cn.zalmevex.zip.allround.CompressPresenter;
import cn.zalmevex.zip.allround.CompressSuccessDialog;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * Size compress (the hub's 大小压缩, PHOTO_INFO is the picked picture's path): by percent on the
 * slider or to a typed width and height, metered by the free-use quota.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSizeCompressActivityTest {

    /**
     * The screen takes the picture's plain path as its photo extra.
     */
    private static PhotoSizeCompressActivity open(File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSizeCompressActivity.class)
                .putExtra(PhotoSizeCompressActivity.EXTRA_PHOTO_INFO, picture.getPath());
        return Robolectric.buildActivity(PhotoSizeCompressActivity.class, intent).setup().get();
    }

    /**
     * Polls until the latest dialog is a CompressSuccessDialog and is showing, then returns it.
     */
    private static CompressSuccessDialog waitForSuccessDialog() throws InterruptedException {
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof CompressSuccessDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (CompressSuccessDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void releasingTheSliderCompressesByThatPercent() throws Exception {
        File photo = jpeg("size_percent.jpg", 800, 600);
        PhotoSizeCompressActivity screen = open(photo);
        assertTrue(ScreenDump.texts(screen).toString(),
                ((TextView) screen.findViewById(R.id.mInfoTv)).getText().toString().startsWith("压缩前：800X600   大小："));

        SeekBar slider = screen.findViewById(R.id.mOutputSizeSb);
        // setProgress only updates the percent label. Compression starts when the listener
        // receives onStopTrackingTouch, which the test calls by hand as if a finger were lifted.
        slider.setProgress(50);
        assertEquals("50%", ((TextView) screen.findViewById(R.id.mOutputSizeTv)).getText().toString());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        CompressSuccessDialog done = waitForSuccessDialog();
        assertEquals("压缩成功(共1张)，已保存至相册", done.contentView.getText().toString());
        File out = onlyFile(CompressPresenter.SAVE_DIR, "size_percent_", ".jpg");
        BitmapFactory.Options header = header(out);
        // 50% of 800X600 gives 400X300.
        assertEquals(400, header.outWidth);
        assertEquals(300, header.outHeight);

        // Confirming the success dialog starts MainActivity and finishes this screen.
        done.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customSizeUsesTheFreeQuotaThenOffersVip() throws Exception {
        // The server's config: one free compression a day.
        SpHelper.put("free_compress_pic_num", 1);
        // 86400 is the number of seconds in a day, matching the one-a-day config stated above.
        SpHelper.put("free_compress_pic_time", 86400);
        PhotoSizeCompressActivity screen = open(jpeg("size_custom.jpg", 640, 480));

        screen.findViewById(R.id.mCustomSizeCompressRb).performClick();
        EditText width = screen.findViewById(R.id.mWidthInputEt);
        // Choosing custom size fills the width field with the picture's own width.
        assertEquals("640", width.getText().toString());
        width.setText("320");
        // The height follows the 640:480 ratio: 320 × 480 / 640 = 240.
        assertEquals("240", ((EditText) screen.findViewById(R.id.mHeightInputEt)).getText().toString());
        screen.findViewById(R.id.mStartCompressTv).performClick();
        // Compressing to a custom size asks for confirmation before it starts.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定开始压缩所选文件吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();

        waitForSuccessDialog().dismiss();
        BitmapFactory.Options header = header(onlyFile(CompressPresenter.SAVE_DIR, "size_custom_", ".jpg"));
        assertEquals(320, header.outWidth);
        assertEquals(240, header.outHeight);
        // The local counter records the one compression that was used.
        assertEquals(1, (int) SpHelper.get("local_compress_pic_num", 0));

        // The free one is used: the next tap offers VIP and compresses nothing.
        screen.findViewById(R.id.mStartCompressTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("免费张数已用完，开通会员可无限制使用",
                ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        // Still exactly one output file, since the refused tap wrote nothing.
        assertEquals(1, filesNamed(CompressPresenter.SAVE_DIR, "size_custom_", ".jpg").size());
    }
}
