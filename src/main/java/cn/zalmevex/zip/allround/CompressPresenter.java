/*
 * Compresses a list of pictures one after another on a background thread and reports progress,
 * success or failure to the view. startCompress emits each index just before that picture is
 * compressed, collects one CompressResult per picture that succeeded, and calls finish when the
 * loop ends. cancel disposes the running stream instead, so the view hears onCompressReset rather
 * than finish. compressFile runs the steps for one picture: it reads the upright size, works out
 * the target, decodes with subsampling, rotates, scales, picks the encoder, fills transparency for
 * JPEG, writes the file and, in smart mode, rewrites it at lower quality. The helpers are static
 * and need no view.
 */
package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;

import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Compresses pictures for real: decode (subsampled to the target size), turn upright by the
 * EXIF rotation, scale by percent or to a width and height, and encode as PNG, JPG or WEBP at
 * the chosen quality into SAVE_DIR, one file after the other off the main thread.
 */
public class CompressPresenter extends BasePresenter<CompressContract.View> {
    /**
     * These are the values passed to onCompressStateChanged.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_COMPRESSING = 1;

    /** Where compressed pictures go (the "压缩列表" of pictures). */
    public static final String SAVE_DIR = StoragePaths.APP_ROOT + "图片压缩" + File.separator;

    /** Smart mode lowers the quality by this step, down to SMART_MIN_QUALITY. */
    private static final int SMART_STEP = 10;
    /**
     * For example, a quality of 80 is retried at 70, 60, 50 and 40 at most. A quality of 45 is
     * never retried, because 35 falls below this floor.
     */
    private static final int SMART_MIN_QUALITY = 40;

    /**
     * Holds the current run so that cancel can dispose it. Each startCompress replaces it.
     */
    private Disposable running;

    /** {width, height} of the upright picture, {0, 0} when it cannot be read. */
    public int[] getImageSize(String path) {
        int[] size = readSize(path);
        return size == null ? new int[]{0, 0} : size;
    }

    public void startCompress(final List<String> paths, final CompressConfig config) {
        // The list is synchronized because pictures are added on the worker thread while the
        // observer copies it on the main thread.
        final List<CompressResult> results = Collections.synchronizedList(new ArrayList<>());
        mView.onCompressStateChanged(STATE_COMPRESSING);
        running = Observable.<Integer>create(emitter -> {
            // The disposed check stops the loop before the next picture after cancel. The picture
            // already under way still finishes and stays on disk.
            for (int i = 0; i < paths.size() && !emitter.isDisposed(); i++) {
                // The index is emitted before the work, so the progress shows the picture about to
                // be compressed.
                emitter.onNext(i);
                try {
                    results.add(compressFile(paths.get(i), config, SAVE_DIR));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emitter.onComplete();
        }).compose(RxTransformers.ioToMain())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer position) {
                        mView.onCompressProgress(position, paths.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error in the stream still ends with finish, using whatever results
                        // were gathered so far.
                        finish(new ArrayList<>(results));
                    }

                    @Override
                    public void onComplete() {
                        finish(new ArrayList<>(results));
                    }
                });
        addSubscription(running);
    }

    /** Stops a run: pictures done so far stay on disk, the view hears onCompressReset. */
    public void cancel() {
        // Acts only on a run that is still live, so a second cancel, or a cancel after finish,
        // does nothing.
        if (running != null && !running.isDisposed()) {
            running.dispose();
            mView.dismissLoadingDialog();
            mView.onCompressStateChanged(STATE_IDLE);
            mView.onCompressReset();
        }
    }

    private void finish(List<CompressResult> results) {
        mView.dismissLoadingDialog();
        mView.onCompressStateChanged(STATE_IDLE);
        // An empty result list, which includes the case of an empty input list, is reported as a
        // failure.
        if (results.isEmpty()) {
            mView.onCompressFailed(results);
        } else {
            mView.onCompressSuccess(results);
        }
    }

    /** {width, height} of the picture as it stands upright, or null when it cannot be read. */
    public static int[] readSize(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded here, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // At 90 or 270 degrees the sides are swapped. For example, a 4000x3000 file stored with a
        // 90-degree rotation reads as {3000, 4000}.
        if (BitmapHelper.readPictureDegree(path) % 180 != 0) {
            return new int[]{options.outHeight, options.outWidth};
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Compresses one picture into dir and tells what came out. Throws when the picture cannot
     * be read or written.
     */
    public static CompressResult compressFile(String path, CompressConfig config, String dir) throws IOException {
        File source = new File(path);
        int[] size = readSize(path);
        if (size == null) {
            throw new IOException("not a picture: " + path);
        }
        int[] target = targetSize(size, config);
        int degree = BitmapHelper.readPictureDegree(path);

        // Subsample while the decoded picture stays at least as big as the target.
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // The sample doubles while both halved sides still reach the target. For 4000x3000 with a
        // target of 1000x750: 2 passes, 4 passes (1000>=1000, 750>=750), 8 fails, so the sample is
        // 4.
        while (size[0] / (sample * 2) >= target[0] && size[1] / (sample * 2) >= target[1]) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        Bitmap upright = BitmapHelper.rotateBitmap(degree, bitmap);
        // rotateBitmap may return the same bitmap when no turn is needed, so the original is
        // recycled only when a new one came back.
        if (upright != bitmap) {
            bitmap.recycle();
        }
        Bitmap output = upright;
        // The bitmap is scaled to exactly the target, because subsampling only gets close to it.
        if (upright.getWidth() != target[0] || upright.getHeight() != target[1]) {
            output = Bitmap.createScaledBitmap(upright, target[0], target[1], true);
            upright.recycle();
        }

        String extension = extensionFor(config.getFormat(), path);
        Bitmap.CompressFormat format = formatFor(extension);
        if (format == Bitmap.CompressFormat.JPEG && output.hasAlpha()) {
            // JPEG has no transparency: what was see-through becomes white, not black.
            Bitmap opaque = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(output, 0, 0, null);
            output.recycle();
            output = opaque;
        }

        // The timestamp in the name keeps each run from overwriting an earlier output, for example
        // photo_<millis>.jpg.
        new File(dir).mkdirs();
        String name = FileNameUtil.removeExtension(source.getName());
        File out = new File(dir, name + "_" + System.currentTimeMillis() + "." + extension);
        // The quality is clamped to 1..100, so 0 becomes 1 and 150 becomes 100.
        int quality = Math.max(1, Math.min(100, config.getQuality()));
        write(output, format, quality, out);
        // PNG is skipped because it ignores the quality setting. Each retry rewrites the same
        // file, and the output can still end up larger than the source once the floor is reached.
        if (config.getCompressMode() == CompressConfig.MODE_SMART && format != Bitmap.CompressFormat.PNG) {
            while (out.length() >= source.length() && quality - SMART_STEP >= SMART_MIN_QUALITY) {
                quality -= SMART_STEP;
                write(output, format, quality, out);
            }
        }
        CompressResult result = new CompressResult(out.getAbsolutePath(), source.length(), out.length(),
                output.getWidth(), output.getHeight());
        output.recycle();
        return result;
    }

    private static int[] targetSize(int[] size, CompressConfig config) {
        int[] wanted = config.getSize();
        // An explicit size is used only when the config is not by percent and the size holds two
        // positive values. Otherwise the percent is clamped to 1..100, or 100 is used when not by
        // percent. For example, 4000x3000 at 25 gives 1000x750, and 1x1 at 10 gives 1x1 through
        // the max.
        if (!config.isByPercent() && wanted != null && wanted.length == 2 && wanted[0] > 0 && wanted[1] > 0) {
            return new int[]{wanted[0], wanted[1]};
        }
        int percent = config.isByPercent() ? Math.max(1, Math.min(100, config.getScale())) : 100;
        return new int[]{Math.max(1, size[0] * percent / 100), Math.max(1, size[1] * percent / 100)};
    }

    private static String extensionFor(int format, String path) {
        switch (format) {
            case CompressConfig.FORMAT_PNG:
                return "png";
            case CompressConfig.FORMAT_JPG:
                return "jpg";
            case CompressConfig.FORMAT_WEBP:
                return "webp";
            default:
                // The original's extension is kept only for png, webp and jpeg. Any other
                // extension, such as gif or bmp, is saved as jpg.
                String extension = FileNameUtil.getExtension(path).toLowerCase(Locale.ROOT);
                if (extension.equals("png") || extension.equals("webp") || extension.equals("jpeg")) {
                    return extension;
                }
                return "jpg";
        }
    }

    @SuppressWarnings("deprecation")
    private static Bitmap.CompressFormat formatFor(String extension) {
        switch (extension) {
            case "png":
                return Bitmap.CompressFormat.PNG;
            case "webp":
                // Plain WEBP is deprecated from Android R onward, where WEBP_LOSSY is used instead
                // so that the quality still applies.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
            default:
                return Bitmap.CompressFormat.JPEG;
        }
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File out) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // A false result from compress becomes an IOException. The stream is closed by
            // try-with-resources in both cases.
            if (!bitmap.compress(format, quality, stream)) {
                throw new IOException("cannot encode " + out);
            }
        }
    }
}
