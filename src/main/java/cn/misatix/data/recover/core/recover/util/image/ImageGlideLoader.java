/*
 * Shows thumbnails of recoverable images in ImageViews. Both loadImage methods build a key and a
 * decoder and pass them to load. load tags the view with the key, serves a cached bitmap at once,
 * or otherwise shows the placeholder and decodes on a shared pool. Decoding reads the bounds first
 * and then decodes again with the inSampleSize from sampleSize. The result is cached and then
 * posted to the main thread, where it is dropped if the view's tag changed in the meantime.
 * initCache must run before load if bitmaps are to be cached; without it every load decodes again.
 */
package cn.misatix.data.recover.core.recover.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.zalmevex.zip.allround.CacheImageDecoder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of recoverable images into grid cells: decodes them off the main thread at
 * about the requested size (BitmapFactory with inSampleSize), keeps them in an ImageCache, and
 * shows them unless the cell was bound to another image meanwhile.
 */
public class ImageGlideLoader {

    /**
     * A static pool, so all loader instances together decode at most three images at once.
     */
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(3);

    private final Context context;
    private final int width;
    private final int height;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int placeholder;
    private ImageCache cache;

    public ImageGlideLoader(Context context, int width, int height) {
        this.context = context;
        // Clamped to at least 1 because sampleSize divides by the sample and compares with these
        // values; with 0, every quotient would pass and the loop would never stop.
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    /** Creates the cache; the fragment manager is not needed for a memory-only cache. */
    public void initCache(FragmentManager fragmentManager, ImageCache.ImageCacheBuilder builder) {
        cache = new ImageCache(builder);
    }

    public void loadImage(File file, ImageView imageView, LoadCallback callback) {
        String key = file.getAbsolutePath();
        load(key, imageView, callback, () -> decodeFile(file.getAbsolutePath()));
    }

    public void loadImage(ImageInfo info, ImageView imageView, LoadCallback callback) {
        if (info.getImageType() != ImageType.IMAGECACHE) {
            loadImage(new File(info.getImgPath()), imageView, callback);
            return;
        }
        // The byte range is part of the key, for example "/x/c.cache#100-5099", so different
        // images inside one cache file get different cache entries.
        String key = info.getImgPath() + "#" + info.getHeadIndex() + "-" + info.getTailIndex();
        load(key, imageView, callback, () -> decodeRange(info));
    }

    private void load(String key, ImageView imageView, LoadCallback callback, Decoder decoder) {
        // The tag is set before anything else, so a later load into the same view replaces it and
        // makes an earlier pending result stale.
        imageView.setTag(R.id.my_image_view, key);
        Bitmap cached = cache == null ? null : cache.get(key);
        // On a cache hit the callback runs synchronously on the calling thread with true, and no
        // decode is queued.
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (callback != null) {
                callback.onLoaded(true);
            }
            return;
        }
        // A placeholder of 0 means none is set, so the view keeps whatever it showed before.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        DECODER.execute(() -> {
            Bitmap bitmap = null;
            try {
                // Runtime errors and OutOfMemoryError leave bitmap null, which counts as a failed
                // load (callback false) and is not cached.
                bitmap = decoder.decode();
            } catch (RuntimeException | OutOfMemoryError ignored) {
                // shown as a failed load
            }
            final Bitmap result = bitmap;
            // A result is cached even when its view has since moved on, so the next request for
            // that key is a cache hit.
            if (result != null && cache != null) {
                cache.put(key, result);
            }
            mainHandler.post(() -> {
                // Comparing with the view's current tag drops results meant for an earlier
                // binding; in that case the callback is not called at all.
                if (!key.equals(imageView.getTag(R.id.my_image_view))) {
                    return;
                }
                if (result != null) {
                    imageView.setImageBitmap(result);
                }
                if (callback != null) {
                    callback.onLoaded(result != null);
                }
            });
        });
    }

    private Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only the dimensions are read into options; no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        // Zero or negative bounds mean the data could not be read as an image, so there is no
        // second decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap decodeRange(ImageInfo info) {
        // A null from readRange counts as a failed load.
        byte[] bytes = CacheImageDecoder.readRange(info.getImgPath(), info.getHeadIndex(), info.getTailIndex());
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Largest power of two that keeps both sides at least the requested size. */
    int sampleSize(int outWidth, int outHeight) {
        int sample = 1;
        // For example, with a 200×200 target and a 1600×1200 image, the sample goes 2 (800×600)
        // and 4 (400×300), then stops because 1200/8=150 is under 200; the result is 4.
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private interface Decoder {
        Bitmap decode();
    }

    /** Told on the main thread whether the image could be shown. */
    public interface LoadCallback {
        void onLoaded(boolean success);
    }
}
