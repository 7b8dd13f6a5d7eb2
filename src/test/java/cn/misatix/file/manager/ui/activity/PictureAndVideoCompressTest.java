/*
 * Checks that pictures and videos chosen from ImageOrVideoFileActivity are written out smaller.
 * photo and video generate noisy media so the source files are large; mediaScreen opens the media
 * screen and waits for its list. The picture test fakes the picker's result with a two-item
 * ClipData, then follows the intents through AiMultiCompressActivity to BitchResultActivity. The
 * video test selects the clip, runs VideoCompressActivity, and decodes the output's first frame
 * with JCodec to check its size.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.started;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import cn.misatix.file.manager.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.BitchResultActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.SingleResultActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.VideoCompressActivity;
import cn.zalmevex.zip.allround.CompressPresenter;
import cn.zalmevex.zip.allround.ScreenDump;

/**
 * Compressing from the pictures / videos screens: pictures chosen in the picker are written
 * smaller and listed on the result screen; a chosen video is written smaller (at a smaller frame
 * size) into the video save folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureAndVideoCompressTest {

    /** A noisy photo-like JPEG at full quality. */
    private static File photo(String relativePath, int seed) throws Exception {
        // The shared helper creates the file empty at the path, and the JPEG then overwrites it.
        File file = file(relativePath, 0);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Alpha is forced to 0xFF, so every pixel is opaque, and nextInt(0xFFFFFF) yields
                // an RGB value from 0 to 0xFFFFFE. A fixed seed makes each photo identical on
                // every run, while different seeds make a and b differ.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the noisy JPEG large, which leaves room for the compressed copy to
            // be smaller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Passes createArguments(source, false) as extras, then waits until the current fragment's
     * adapter holds data, so the selection taps find items.
     */
    private static ImageOrVideoFileActivity mediaScreen(int source) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageOrVideoFileActivity.class)
                .putExtras(ImageOrVideoFileActivity.createArguments(source, false));
        ImageOrVideoFileActivity screen = Robolectric.buildActivity(ImageOrVideoFileActivity.class, intent).setup().get();
        waitUntil("media listed", () -> screen.getCurrentFragment().adapter != null
                && !screen.getCurrentFragment().adapter.getData().isEmpty());
        return screen;
    }

    @Test
    public void picturesChosenInThePickerAreWrittenSmallerAndListed() throws Exception {
        File a = photo("DCIM/a.jpg", 1);
        File b = photo("DCIM/b.jpg", 2);
        ImageOrVideoFileActivity pictures = mediaScreen(5);
        tap(pictures.moreView);
        // In selection mode the image compress layout must be visible. Tapping it starts a picker
        // for a result with REQUEST_PHOTO_COMPRESS.
        assertEquals(View.VISIBLE, pictures.imageCompressLayout.getVisibility());
        tap(pictures.imageCompressLayout);
        ShadowActivity.IntentForResult pick = shadowOf(pictures).getNextStartedActivityForResult();
        assertEquals(ImageOrVideoFileActivity.REQUEST_PHOTO_COMPRESS, pick.requestCode);
        Intent chosen = new Intent();
        // The picker's answer is faked as ClipData holding both file URIs. receiveResult delivers
        // it with RESULT_OK to the activity's result handling, which then starts
        // AiMultiCompressActivity.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        chosen.setClipData(clip);
        shadowOf(pictures).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        Intent compress = started(pictures, AiMultiCompressActivity.class);

        AiMultiCompressActivity compressor = Robolectric.buildActivity(AiMultiCompressActivity.class, compress).setup().get();
        // The count text must reflect both URIs from the clip.
        assertEquals("已选择2张图片", compressor.photoCountText.getText().toString());
        tap(compressor.findViewById(R.id.mStartCompressTv));
        Intent result = started(compressor, BitchResultActivity.class);
        ArrayList<CompressResult> results = result.getParcelableArrayListExtra(BitchResultActivity.compressedResultKey);
        assertEquals(2, results.size());
        for (CompressResult r : results) {
            File out = new File(r.getPath());
            // Every result must sit directly in CompressPresenter.SAVE_DIR and be a real file
            // shorter than a.jpg.
            assertEquals(new File(CompressPresenter.SAVE_DIR).getAbsolutePath(), out.getParent());
            assertTrue(out.length() + " < " + a.length(), out.isFile() && out.length() < a.length());
        }

        // The result screen, built from the same intent, shows the total count and one row per
        // result.
        BitchResultActivity shown = Robolectric.buildActivity(BitchResultActivity.class, result).setup().get();
        String texts = ScreenDump.texts(shown).toString();
        assertTrue(texts, texts.contains("共2张"));
        assertEquals(2, shown.resultRecycler.getAdapter().getItemCount());
    }

    /** A short H.264 MP4 of noisy 320x240 frames, made with JCodec. */
    private static File video(String relativePath) throws Exception {
        File file = file(relativePath, 0);
        // Encodes eight 320x240 frames at 10 frames per second, filled with random bytes from a
        // fixed seed. finish completes the file and must run before anything reads it.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 10);
        Random random = new Random(3);
        for (int i = 0; i < 8; i++) {
            Picture frame = Picture.create(320, 240, ColorSpace.RGB);
            random.nextBytes(frame.getPlaneData(0));
            encoder.encodeNativeFrame(frame);
        }
        encoder.finish();
        return file;
    }

    @Test
    public void aChosenVideoIsWrittenSmallerToTheVideoSaveFolder() throws Exception {
        File clip = video("Movies/clip.mp4");
        ImageOrVideoFileActivity videos = mediaScreen(6);
        tap(videos.moreView);
        // With exactly one video selected, the tv_pic_compress button starts VideoCompressActivity
        // instead of showing the toast.
        tap(videos.allSelectView);
        tap(videos.findViewById(R.id.tv_pic_compress));
        Intent next = started(videos, VideoCompressActivity.class);

        VideoCompressActivity compressor = Robolectric.buildActivity(VideoCompressActivity.class, next).setup().get();
        assertTrue(compressor.infoText.getText().toString().contains("clip.mp4"));
        tap(compressor.findViewById(R.id.mStartCompressTv));
        Intent result = started(compressor, SingleResultActivity.class);
        // The result list is read from RESULT_KEY_EXTRA, and only its first entry is checked.
        CompressResult r = result.<CompressResult>getParcelableArrayListExtra(SingleResultActivity.RESULT_KEY_EXTRA).get(0);
        File out = new File(r.getPath());
        assertEquals(new File(VideoCompressActivity.SAVE_DIR).getAbsolutePath(), out.getParent());
        assertTrue(out.length() + " < " + clip.length(), out.length() < clip.length());
        // The output is decoded with JCodec. A 320x240 input coming out at 256x192 is a scale of
        // 0.8 on each side.
        FrameGrab copy = FrameGrab.createFrameGrab(NIOUtils.readableChannel(out));
        Picture first = copy.getNativeFrame();
        assertEquals(256, first.getCroppedWidth());
        assertEquals(192, first.getCroppedHeight());
    }
}
