package cn.misatix.data.recover.core.recover.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of decoded thumbnails, sized as a share of the app's memory limit.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    public ImageCache(ImageCacheBuilder builder) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        int size = (int) Math.max(1024 * 1024, Math.min(Integer.MAX_VALUE, maxMemory * builder.memoryPercent));
        memoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public void clear() {
        memoryCache.evictAll();
    }

    /** Settings of an ImageCache: the share of memory (0.01 to 0.8) and the disk folder. */
    public static class ImageCacheBuilder {
        public final Context context;
        public final String diskCacheDir;
        public float memoryPercent = 0.1f;
        /** Decoded thumbnails are kept in memory only; the flag is kept for the callers. */
        public boolean useDiskCache = true;

        public ImageCacheBuilder(Context context, String diskCacheDir) {
            this.context = context;
            this.diskCacheDir = diskCacheDir;
        }

        public void setMemoryPercent(float percent) {
            memoryPercent = Math.max(0.01f, Math.min(0.8f, percent));
        }
    }
}
