/*
 * Compresses one video into an MP4 under SAVE_DIR on a background thread and opens the single
 * result screen. startCompress tries transcode first, which uses MediaExtractor, a MediaCodec
 * decoder and encoder, and MediaMuxer. Only when that returns false does it try
 * transcodeWithJCodec. The new file is kept only if it is non-empty and smaller than the source;
 * otherwise the source is copied. In transcode, each decoded YUV frame is copied by copyFrame into
 * an encoder input image, and Muxing drains the encoder into the muxer, which it starts on the
 * first output-format change. Both encoders report a failure or a stall by returning false, never
 * by throwing.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileSizeFormatter;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import io.reactivex.Observable;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 视频压缩: re-encodes the video track of one video as H.264 at a lower bitrate (the audio
 * track is copied as it is) into SAVE_DIR, then shows the single result screen. Where the
 * platform's codecs cannot do it, JCodec (pure Java) re-encodes an H.264 MP4 at a smaller frame
 * size, without the audio. Where neither can, or the new file would not be smaller, the original
 * is copied there instead and the user is told so.
 */
public class VideoCompressActivity extends BaseActivity implements View.OnClickListener {
    /** Background work, dropped when the screen goes. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Intent key for the source video's path; buildVideoArgs fills it.
     */
    public static final String EXTRA_VIDEO_PATH = "VIDEO_PATH";

    /** Where compressed videos go (the "压缩列表" of videos). */
    public static final String SAVE_DIR = StoragePaths.APP_ROOT + "视频压缩" + File.separator;

    /**
     * Output video is always H.264 (AVC), whatever the source codec.
     */
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Floor for the target bitrate: a 500,000 bps source at factor 0.3 would give 150,000 bps and
     * is raised to 200,000.
     */
    private static final int MIN_BIT_RATE = 200_000;
    /**
     * Dequeue timeout in microseconds, so 10 ms per wait.
     */
    private static final long TIMEOUT_US = 10_000;
    /** A run that produces nothing for this long is given up. */
    private static final long STALL_MS = 10_000;

    public String videoPath;
    public ImageView coverImage;
    public TextView infoText;
    public RadioGroup qualityGroup;

    /**
     * Extras for opening this screen; initEventAndData reads them back under the same key.
     */
    public static Bundle buildVideoArgs(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_PATH, path);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_compress;
    }

    @Override
    public void initView() {
        coverImage = findViewById(R.id.mVideoCoverIv);
        infoText = findViewById(R.id.mVideoInfoTv);
        qualityGroup = findViewById(R.id.mVideoQualityRg);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.mStartCompressTv).setOnClickListener(this);
    }

    @Override
    public void initEventAndData() {
        Bundle extras = getIntent().getExtras();
        videoPath = extras == null ? null : extras.getString(EXTRA_VIDEO_PATH);
        // A missing extra and a path that is not a regular file end the screen the same way.
        if (videoPath == null || !new File(videoPath).isFile()) {
            showToast("视频文件不存在");
            finish();
            return;
        }
        File video = new File(videoPath);
        StringBuilder info = new StringBuilder("名称：").append(video.getName())
                .append("\n大小：").append(FileSizeFormatter.formatFileSize(video.length()));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (width != null && height != null) {
                info.append("\n分辨率：").append(width).append("X").append(height);
            }
            if (duration != null) {
                // The duration metadata is in milliseconds. A non-numeric value throws
                // NumberFormatException, a RuntimeException caught below, so the cover is then not
                // set.
                info.append("\n时长：").append(DateUtils.formatDuration(Long.parseLong(duration)));
            }
            Bitmap cover = retriever.getFrameAtTime();
            if (cover != null) {
                coverImage.setImageBitmap(cover);
            }
        } catch (RuntimeException e) {
            // Not readable as a video here: the name and size are still shown.
        } finally {
            try {
                // Release errors are swallowed so that cleanup can never end the screen.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        infoText.setText(info);
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.mStartCompressTv) {
            // The compression runs with the bitrate share of the checked quality option.
            startCompress(bitRateFactor(qualityGroup.getCheckedRadioButtonId()));
        }
    }

    /** Share of the original bitrate kept by a quality option. */
    private static float bitRateFactor(int checkedId) {
        if (checkedId == R.id.mMediumQualityRb) {
            return 0.5f;
        } else if (checkedId == R.id.mLowQualityRb) {
            return 0.3f;
        }
        // Any other id, including -1 when nothing is checked, keeps 70% of the bitrate.
        return 0.7f;
    }

    public void startCompress(float factor) {
        // The dialog cannot be cancelled; the work stops only when onDestroy clears disposables.
        showLoadingCustomMsgDialogOfNoCancelable("正在压缩视频...");
        final File source = new File(videoPath);
        // mkdirs does nothing when the folder already exists.
        new File(SAVE_DIR).mkdirs();
        // The name is the source's base name plus the current milliseconds, so repeated runs on
        // "trip.mov" give distinct files such as trip_<millis>.mp4.
        final File output = new File(SAVE_DIR, FileNameUtil.removeExtension(source.getName()) + "_"
                + System.currentTimeMillis() + ".mp4");
        disposables.add(Observable.fromCallable(() -> {
            // The || short-circuits, so JCodec runs only when transcode returns false. The size
            // checks apply to whichever one succeeded: a 10 MB source giving a 12 MB output counts
            // as not compressed.
            boolean compressed = (transcode(source.getPath(), output.getPath(), factor)
                    || transcodeWithJCodec(source.getPath(), output.getPath(), factor))
                    && output.length() > 0 && output.length() < source.length();
            if (!compressed) {
                // The unusable output is deleted first, so the copy of the source starts from an
                // empty path.
                output.delete();
                if (!FileRenamer.copyFile(source.getPath(), output.getPath())) {
                    throw new IOException("cannot copy " + source);
                }
            }
            // The boolean tells the subscriber whether to show the copy notice; either way a file
            // exists at output.
            return compressed;
        }).compose(RxTransformers.ioToMain())
                .subscribe(compressed -> {
                    // This runs on the main thread through ioToMain, so dialogs and toasts are
                    // safe to touch here.
                    dismissLoadingDialog();
                    if (!compressed) {
                        showToast("该视频无法进一步压缩，已保存原视频副本");
                    }
                    // The result screen opens both for a compressed file and for a copy.
                    showResult(source, output);
                }, throwable -> {
                    // Any throw in the callable ends up here, including the IOException from a
                    // failed copy.
                    throwable.printStackTrace();
                    dismissLoadingDialog();
                    showToast("压缩失败");
                }));
    }

    /**
     * Reads the output's pixel size and sends a single CompressResult to SingleResultActivity.
     */
    private void showResult(File source, File output) {
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(output.getPath());
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Width and height stay 0 when the metadata is missing; a non-numeric value is caught
            // below.
            width = w == null ? 0 : Integer.parseInt(w);
            height = h == null ? 0 : Integer.parseInt(h);
        } catch (RuntimeException ignored) {
            // the size stays unknown
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        ArrayList<CompressResult> results = new ArrayList<>();
        // Both sizes are read from disk now, so for a copy they are equal.
        results.add(new CompressResult(output.getAbsolutePath(), source.length(), output.length(), width, height));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SingleResultActivity.RESULT_KEY_EXTRA, results);
        startActivity(SingleResultActivity.class, bundle);
        // The screen finishes so that Back does not return to a finished job.
        finish();
    }

    /**
     * Decodes the video track and encodes it again as H.264 at factor times its bitrate, with
     * the audio track copied; false when the platform offers no track or codec for it.
     */
    public static boolean transcode(String src, String dst, float factor) {
        // Audio and video use separate extractors, so the audio can be read from its own start
        // after the video loop without disturbing the video extractor's track selection or
        // position.
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        try {
            videoExtractor.setDataSource(src);
            // Only the first video track is used; -1 means there is none, so false lets JCodec
            // try.
            int videoTrack = findTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                return false;
            }
            audioExtractor.setDataSource(src);
            // audioTrack is -1 when there is no audio; the output then has video only.
            int audioTrack = findTrack(audioExtractor, "audio/");
            MediaFormat inFormat = videoExtractor.getTrackFormat(videoTrack);
            int width = inFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // When the container gives no frame rate, 30 is assumed.
            int frameRate = inFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
            long bitRate;
            if (inFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                bitRate = inFormat.getInteger(MediaFormat.KEY_BIT_RATE);
            } else {
                long durationUs = inFormat.containsKey(MediaFormat.KEY_DURATION) ? inFormat.getLong(MediaFormat.KEY_DURATION) : 0;
                // With no bitrate in the format, it is estimated from the file as total bits over
                // duration: 15,000,000 bytes over 60,000,000 us gives 2,000,000 bps. This includes
                // the audio. When the duration is unknown, 2 Mbps is used.
                bitRate = durationUs > 0 ? new File(src).length() * 8 * 1_000_000L / durationUs : 2_000_000L;
            }

            videoExtractor.selectTrack(videoTrack);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            // Flexible YUV 4:2:0 is requested so that getOutputImage yields YUV_420_888 images,
            // which the loop checks before copying.
            inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder.configure(inFormat, null, null, 0);
            decoder.start();

            MediaFormat outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            // Target bitrate example: 2,000,000 bps at factor 0.5 gives 1,000,000, and the floor
            // applies below 200,000.
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) Math.max(MIN_BIT_RATE, bitRate * factor));
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // One key frame per second.
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Frames are copied unrotated, so the source rotation is kept as a hint in the output
            // container.
            if (inFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                muxer.setOrientationHint(inFormat.getInteger(MediaFormat.KEY_ROTATION));
            }
            // A null audio format makes Muxing add only the video track.
            Muxing muxing = new Muxing(muxer, encoder,
                    audioTrack < 0 ? null : audioExtractor.getTrackFormat(audioTrack));

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            long lastProgress = System.currentTimeMillis();
            // The loop ends only when drain sees the encoder's end-of-stream flag; the stall check
            // below is the other way out.
            while (!muxing.done) {
                if (!inputDone) {
                    // Step 1: feed compressed samples from the extractor to the decoder.
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = videoExtractor.readSampleData(decoder.getInputBuffer(in), 0);
                        if (size < 0) {
                            // No more samples, so the decoder is given an empty end-of-stream
                            // buffer.
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                        // Any step that moves data resets the stall timer.
                        lastProgress = System.currentTimeMillis();
                    }
                }
                // Step 2: move decoded frames into encoder input.
                if (!decodeDone) {
                    int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (out >= 0) {
                        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        if (info.size > 0) {
                            Image frame = decoder.getOutputImage(out);
                            int encIn = muxing.nextInput();
                            Image target = encoder.getInputImage(encIn);
                            // A missing image or a layout other than YUV_420_888 cannot be copied.
                            // Returning false sends the work to the JCodec fallback.
                            if (frame == null || target == null || frame.getFormat() != ImageFormat.YUV_420_888) {
                                return false;
                            }
                            copyFrame(frame, target, width, height);
                            // The size passed is the byte count of a 4:2:0 frame: 1280x720 gives
                            // 1,382,400.
                            encoder.queueInputBuffer(encIn, 0, width * height * 3 / 2, info.presentationTimeUs, 0);
                        }
                        if (end) {
                            // End of stream is passed on to the encoder with the last timestamp,
                            // so the encoder can flush and flag its own end.
                            encoder.queueInputBuffer(muxing.nextInput(), 0, 0, info.presentationTimeUs,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            decodeDone = true;
                        }
                        // false because the decoder has no output surface to render to.
                        decoder.releaseOutputBuffer(out, false);
                        lastProgress = System.currentTimeMillis();
                    }
                }
                // Step 3: write whatever the encoder has produced.
                if (muxing.drain()) {
                    lastProgress = System.currentTimeMillis();
                }
                // Ten seconds with no step moving data ends the attempt.
                if (System.currentTimeMillis() - lastProgress > STALL_MS) {
                    return false;
                }
            }
            // audioOut is set only when the muxer started with an audio track; the audio is copied
            // unchanged after all video.
            if (muxing.audioOut >= 0) {
                audioExtractor.selectTrack(audioTrack);
                // A 1 MiB buffer, which has to hold the largest single audio sample.
                ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
                int size;
                while ((size = audioExtractor.readSampleData(buffer, 0)) >= 0) {
                    // info is reused; offset 0 matches the buffer position readSampleData fills
                    // from.
                    info.set(0, size, audioExtractor.getSampleTime(), audioExtractor.getSampleFlags());
                    muxer.writeSampleData(muxing.audioOut, buffer, info);
                    audioExtractor.advance();
                }
            }
            // stop finishes the MP4. An exception here is caught and the attempt counts as failed.
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both extractors and both codecs are released on every path, including the early
            // returns.
            videoExtractor.release();
            audioExtractor.release();
            release(decoder);
            release(encoder);
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // not started: nothing was written
                }
            }
        }
    }

    /**
     * Decodes the H.264 video of an MP4 with JCodec and encodes it again with JCodec's H.264
     * encoder at factor times the pixel count (sides rounded down to whole 16-pixel blocks) and
     * the same frame rate; the audio is dropped. False when JCodec cannot read the video.
     */
    public static boolean transcodeWithJCodec(String src, String dst, float factor) {
        // try-with-resources closes both channels even when decoding throws.
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(src));
             SeekableByteChannel out = NIOUtils.writableChannel(new File(dst))) {
            FrameGrab grab = FrameGrab.createFrameGrab(in);
            DemuxerTrackMeta meta = grab.getVideoTrack().getMeta();
            // Frame rate is the frame count over the duration in seconds, rounded and at least 1:
            // 300 frames over 10 s gives 30. When the duration is unknown, 25 is used.
            int fps = meta.getTotalDuration() > 0
                    ? Math.max(1, (int) Math.round(meta.getTotalFrames() / meta.getTotalDuration())) : 25;
            // Frames are written through JCodec's SequenceEncoder in the MOV container at fps
            // frames per second.
            SequenceEncoder encoder = new SequenceEncoder(out, Rational.R(fps, 1), Format.MOV, Codec.H264, null);
            // Each side is scaled by the square root of factor, so the pixel count scales by
            // factor. With 0.5, 1920x1080 becomes 1357 then 1344, and 763 then 752, giving about
            // 49% of the pixels.
            double side = Math.sqrt(factor);
            Picture scaled = null;
            Picture rgb = null;
            Transform toRgb = null;
            Picture frame;
            while ((frame = grab.getNativeFrame()) != null) {
                // The buffers and the colour transform are built from the first frame only, so its
                // size and colour space are used for the whole video.
                if (scaled == null) {
                    int width = Math.max(16, (int) (frame.getCroppedWidth() * side) / 16 * 16);
                    int height = Math.max(16, (int) (frame.getCroppedHeight() * side) / 16 * 16);
                    scaled = Picture.create(width, height, frame.getColor());
                    rgb = Picture.create(width, height, ColorSpace.RGB);
                    toRgb = ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB);
                }
                scale(frame, scaled);
                // The sequence encoder takes RGB and turns it into the encoder's YUV itself.
                toRgb.transform(scaled, rgb);
                encoder.encodeNativeFrame(rgb);
            }
            // No frame was decoded, so there is nothing to keep.
            if (scaled == null) {
                return false;
            }
            encoder.finish();
            return true;
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Nearest-neighbour scaling of the visible part of each plane. */
    private static void scale(Picture from, Picture to) {
        // Scales each plane on its own, so chroma planes use their own, smaller sizes.
        for (int p = 0; p < to.getData().length; p++) {
            byte[] in = from.getPlaneData(p);
            byte[] out = to.getPlaneData(p);
            // Source rows are stepped by the plane's full width.
            int stride = from.getPlaneWidth(p);
            // Visible width of this plane, taken as a share of the full width: a 1920 cropped
            // width in a 1920-wide frame with a 960-wide chroma plane gives 960.
            int inWidth = from.getCroppedWidth() * stride / from.getWidth();
            int inHeight = from.getCroppedHeight() * from.getPlaneHeight(p) / from.getHeight();
            int outWidth = to.getPlaneWidth(p);
            int outHeight = to.getPlaneHeight(p);
            for (int y = 0; y < outHeight; y++) {
                // Integer division picks the nearest source row at or above the position: output
                // row 10 of 752 in a 1080-row plane reads source row 14.
                int row = y * inHeight / outHeight * stride;
                for (int x = 0; x < outWidth; x++) {
                    out[y * outWidth + x] = in[row + x * inWidth / outWidth];
                }
            }
        }
    }

    /** Feeds the encoder's output into the muxer, which starts once the encoder's format is known. */
    private static class Muxing {
        /**
         * Shared by the decode loop and nextInput; both call drain on the same encoder and muxer.
         */
        final MediaMuxer muxer;
        final MediaCodec encoder;
        final MediaFormat audioFormat;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        /**
         * Both track indices stay -1 until the first format change adds the tracks.
         */
        int videoOut = -1;
        int audioOut = -1;
        /**
         * Set once the encoder signals end of stream; it stops both drain and the transcode loop.
         */
        boolean done;

        Muxing(MediaMuxer muxer, MediaCodec encoder, MediaFormat audioFormat) {
            this.muxer = muxer;
            this.encoder = encoder;
            this.audioFormat = audioFormat;
        }

        /** An encoder input buffer, draining the output while none is free. */
        int nextInput() {
            long start = System.currentTimeMillis();
            while (true) {
                int in = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    return in;
                }
                drain();
                if (System.currentTimeMillis() - start > STALL_MS) {
                    throw new IllegalStateException("encoder stalled");
                }
            }
        }

        /** Writes what the encoder has ready; true when anything came out. */
        boolean drain() {
            boolean any = false;
            while (!done) {
                // Timeout 0, so the call does not block: it returns a buffer or an INFO code at
                // once.
                int out = encoder.dequeueOutputBuffer(info, 0);
                // MediaMuxer needs every track added before start, so the audio track is added
                // here too, at the same moment as the video.
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoOut = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        audioOut = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                } else if (out >= 0) {
                    any = true;
                    ByteBuffer data = encoder.getOutputBuffer(out);
                    // Codec-config buffers are skipped because the muxer takes that data from the
                    // output format.
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    // Samples are written only after the muxer has started (videoOut >= 0).
                    if (!config && info.size > 0 && videoOut >= 0 && data != null) {
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(videoOut, data, info);
                    }
                    encoder.releaseOutputBuffer(out, false);
                    done = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                } else {
                    // For any other negative code, such as try-again-later, drain stops and
                    // reports whether anything came out.
                    return any;
                }
            }
            return any;
        }
    }

    /**
     * Index of the first track whose MIME starts with mimePrefix, or -1.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /** Copies the visible part of a YUV 4:2:0 frame plane by plane, whatever the strides. */
    private static void copyFrame(Image from, Image to, int width, int height) {
        Image.Plane[] src = from.getPlanes();
        Image.Plane[] dst = to.getPlanes();
        Rect crop = from.getCropRect();
        // Planes 0, 1 and 2 are Y, U and V. The chroma planes are half size each way: 1280x720
        // gives 640x360 chroma, and the crop offsets are halved to match.
        for (int p = 0; p < 3; p++) {
            int shift = p == 0 ? 0 : 1;
            int planeWidth = width >> shift;
            int planeHeight = height >> shift;
            int left = crop.left >> shift;
            int top = crop.top >> shift;
            ByteBuffer in = src[p].getBuffer();
            ByteBuffer out = dst[p].getBuffer();
            int inRow = src[p].getRowStride();
            int inPixel = src[p].getPixelStride();
            int outRow = dst[p].getRowStride();
            int outPixel = dst[p].getPixelStride();
            for (int y = 0; y < planeHeight; y++) {
                for (int x = 0; x < planeWidth; x++) {
                    // Absolute get and put leave the buffer positions alone. The pixel stride
                    // handles interleaved chroma, where a pixel stride of 2 skips the other
                    // channel's bytes.
                    out.put(y * outRow + x * outPixel, in.get((y + top) * inRow + (x + left) * inPixel));
                }
            }
        }
    }

    /**
     * stop throws when the codec never started, so that is caught; release is called either way.
     */
    private static void release(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
                // not started
            }
            codec.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes any running compression, so its callbacks do not touch a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
