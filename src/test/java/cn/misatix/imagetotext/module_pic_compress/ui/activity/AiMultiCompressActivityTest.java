/*
 * A Robolectric test, with native graphics so that real JPEGs are decoded and encoded, of the
 * batch compress screen. Two generated JPEGs are passed as a path-list extra and the start button
 * is clicked. The test builds the batch result screen from the intent that the click launches. It
 * then checks that each listed output exists and is smaller than its original, and that the
 * screen's totals and row count match the files on disk.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import static cn.misatix.data.pictool.PicToolTestKit.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;
import cn.zalmevex.zip.allround.FileSizeFormatter;
import cn.zalmevex.zip.allround.TestUtil;

/**
 * AI batch compress (the hub's AI智能压缩 and the home tab's picture compress hand it
 * BITCH_PHOTO_INFO paths): every picture is compressed and the batch result lists them with the
 * totals before and after.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiMultiCompressActivityTest {

    @Test
    public void compressesEveryPictureAndListsThemWithTotals() throws Exception {
        File first = jpeg("batch_one.jpg", 400, 300);
        File second = jpeg("batch_two.jpg", 300, 400);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(first.getPath());
        paths.add(second.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiMultiCompressActivity.class)
                .putStringArrayListExtra(AiMultiCompressActivity.EXTRA_PHOTO_PATHS, paths);
        // setup() runs create, start and resume, so the views are filled from the intent before
        // they are read.
        AiMultiCompressActivity screen = Robolectric.buildActivity(AiMultiCompressActivity.class, intent).setup().get();
        assertEquals("已选择2张图片", ((TextView) screen.findViewById(R.id.mPhotoCountTv)).getText().toString());

        screen.findViewById(R.id.mStartCompressTv).performClick();
        // Blocks until the screen starts its next activity, which happens only once compression
        // has finished.
        Intent next = TestUtil.waitForStartedActivity(screen);
        assertEquals(BitchResultActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the activity on its own; building it from the captured
        // intent gives it the same extras.
        BitchResultActivity result = Robolectric.buildActivity(BitchResultActivity.class, next).setup().get();

        ArrayList<CompressResult> done = next.getParcelableArrayListExtra(BitchResultActivity.compressedResultKey);
        assertEquals(2, done.size());
        // A running sum of the compressed sizes on disk, compared below with the after-total the
        // result screen shows.
        long after = 0;
        for (CompressResult item : done) {
            File out = new File(item.getPath());
            assertTrue(out.getName(), out.isFile() && out.length() < item.getOriginalSize());
            after += out.length();
        }
        assertEquals("压缩照片已保存至压缩列表（共2张）", text(result, R.id.mResultTv));
        // The before-total is the two source sizes added together, formatted the same way the
        // screen formats it.
        assertEquals(FileSizeFormatter.formatFileSize(first.length() + second.length()), text(result, R.id.mCompressBeforeSizeTv));
        assertEquals(FileSizeFormatter.formatFileSize(after), text(result, R.id.mCompressAfterSizeTv));
        // getChildCount counts laid-out rows, so 2 means each result got its own row.
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.mCompressResultRlv)).getChildCount());
    }

    private static String text(BitchResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
