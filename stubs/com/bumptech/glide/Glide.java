/* Stand-in for Glide (AAR not served here): entry point handing out RequestManagers, holding the
 * in-memory bitmap cache and the worker that fetches remote images. There is no disk cache. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {

    private static volatile Glide glide;

    private final Context applicationContext;
    private final RequestManagerRetriever requestManagerRetriever;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService sourceExecutor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "glide-source");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Glide(Context context) {
        applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // An eighth of the heap, whereas Glide sizes its memory cache from the screen size and the
        // memory class.
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        requestManagerRetriever = new RequestManagerRetriever(this);
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    glide = new Glide(context);
                }
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        // A new RequestManager is built on every call and bound to no lifecycle; Glide reuses one
        // per Activity, Fragment or application and pauses its requests with it.
        return get(context).requestManagerRetriever.get(context);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    public Context getContext() {
        return applicationContext;
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    /** Nothing is kept on disk, so there is nothing to clear. */
    public void clearDiskCache() {
    }

    Bitmap getCachedBitmap(String key) {
        return memoryCache.get(key);
    }

    void putCachedBitmap(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    ExecutorService getSourceExecutor() {
        return sourceExecutor;
    }

    Handler getMainHandler() {
        return mainHandler;
    }
}
