/*
 * Loads bitmaps from absolute file paths or "assets/" paths, either into a View or only to a
 * LoadCallback. displayInView answers from cache synchronously when allowed. Otherwise it builds a
 * BitmapLoadTask and, for a view, first binds an AsyncDrawable holding that task; findBitmapTask
 * and isStale read that binding to tell which task owns the view. The task decodes via
 * decodeSampledBitmap, may crop and rotate, caches, then delivers unless stale. onLoadFailed
 * codes: -1 same path already loading, -2 stale task or lost view, -3 no bitmap.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import cn.forward.androids.SimpleAsyncTask;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class BitmapLoader implements ImageLoader {
    public Context appContext;

    /**
     * Constructor
     *
     * @param context 上下文
     */
    public BitmapLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean display(String imagePath, RequestOptions config, LoadCallback callback) {
        // With no view the bitmap is reported only through the callback; a cache hit still fires
        // onLoadStart and onLoadSuccess.
        return displayInView(null, imagePath, config, callback);
    }

    @Override
    public boolean displayInView(View view, String imagePath, RequestOptions config, LoadCallback callback) {
        if (config == null) {
            throw new RuntimeException("ImageLoaderConfig is null!");
        }

        if (imagePath.startsWith("/") || imagePath.startsWith("assets/")) {

        } else {
            return false;
        }

        // parts[0] is the width and parts[1] the height used for decoding and for the cache key.
        int[] parts = ImageUtils2.resolveSize(view, config.getOverrideWidth(), config.getOverrideHeight());
        int reqWidth = parts[0];
        int reqHeight = parts[1];

        // Stays null when the config is not cacheable; the task then receives a null key and no
        // cache is read or written.
        String cacheKey = null;
        if (config.isCacheable()) {
            cacheKey = config.getTransformation().transform(parts, imagePath, config);
        }

        if (config.isCacheable()) {
            // 从缓存中获取
            Bitmap bitmap = config.getListener().getCached(cacheKey);

            // On a hit no task is created: callbacks and setBitmap run on the calling thread in
            // the order start, set, success, and any task already bound to the view is left as it
            // is.
            if (bitmap != null) {
                if (callback != null) {
                    callback.onLoadStart(imagePath, config);
                }
                if (view != null) {
                    config.getViewTarget().setBitmap(view, bitmap);
                }
                if (callback != null) {
                    callback.onLoadSuccess(imagePath, config, bitmap);
                }
                return true;
            }
        }

        if (view != null) {
            // Returns the running task only when it loads this same path; a task for another path
            // is cancelled and null comes back.
            BitmapLoadTask existTask = findLoadingTask(view, imagePath, config);
            if (existTask == null) {
                BitmapLoadTask task = new BitmapLoadTask(appContext, view, imagePath,
                        reqWidth, reqHeight, config, cacheKey, callback);
                RequestOptions.ViewDrawableSetter setter = config.getViewTarget();
                // The AsyncDrawable must be on the view before the task runs, because isStale
                // compares the task with the one in the view's drawable; set later, the task could
                // find another task there and drop its result.
                setter.setDrawable(view, new AsyncDrawable(config.getErrorDrawable(), task));
                task.OooOOO0(config.getPriority(), new String[0]);
            } else {
                // The same path is already loading into this view, so no second task starts; this
                // caller only gets -1 while the running task still reports to its own callback.
                if (callback != null) {
                    callback.onLoadFailed(imagePath, config, -1);
                }
            }
        } else {
            // Without a view the task has no drawable binding, so only OooOOoo decides whether it
            // is stale.
            BitmapLoadTask task = new BitmapLoadTask(appContext, null, imagePath,
                    reqWidth, reqHeight, config, cacheKey, callback);
            task.OooOOO0(config.getPriority(), new String[0]);
        }

        return true;
    }

    /**
     * Side effect: a task bound to the view for another path, e.g. "/a.jpg" when "/b.jpg" is
     * requested, is cancelled before null is returned.
     */
    public static BitmapLoadTask findLoadingTask(View view, String imagePath, RequestOptions config) {
        BitmapLoadTask existTask = findBitmapTask(view, config.getViewTarget());
        if (existTask != null) {
            String currentLoading = existTask.getImagePath();
            // An existing task is kept only when its image path equals imagePath; a null or empty
            // path always leads to cancellation.
            if (TextUtils.isEmpty(currentLoading) || !currentLoading.equals(imagePath)) {
                // cancel the task that is bound to the view
                existTask.OooO0o(true);
            } else {
                return existTask;
            }
        }
        return null;
    }


    /**
     * Carries one request's parameters into the background decode and back; the view is held
     * through a WeakReference, so a pending task does not keep it reachable.
     */
    public static class BitmapLoadTask extends SimpleAsyncTask<String, Object, Bitmap> {
        public static final int STATE_START = 0;
        public static final int STATE_PROGRESS = 1;

        public WeakReference<View> viewRef;
        public RequestOptions config;
        public LoadCallback listener;
        public Context appContext;
        public String imagePath;
        public int reqWidth, reqHeight;
        public String cacheKey;

        public BitmapLoadTask(Context context, View view, String imagePath, int reqWidth, int reqHeight,
                       RequestOptions config, String cacheKey, LoadCallback listener) {
            this.appContext = context.getApplicationContext();
            // A null view leaves viewRef null, which isStale and OooOo0O treat as a request
            // without a view.
            this.viewRef = view == null ? null : new WeakReference<>(view);
            this.imagePath = imagePath;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
            this.config = config;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        // progress updates: a state, followed by current and total for STATE_PROGRESS
        @Override
        public void OooOo(Object... updates) {
            if (listener == null) {
                return;
            }

            // updates[0] must be an Integer; states other than the two constants are ignored.
            int state = (Integer) updates[0];
            switch (state) {
                case STATE_START:
                    listener.onLoadStart(imagePath, config);
                    break;
                case STATE_PROGRESS:
                    // A progress update without both current and total is dropped; both must be
                    // Long, which notifyProgress ensures by boxing its long parameters.
                    if (updates.length != 3) {
                        return;
                    }
                    listener.onProgress(imagePath, config,
                            (Long) updates[1], (Long) updates[2]);
                    break;
            }
        }

        // decodes the bitmap from a file path or an asset
        @Override
        public Bitmap OooO0oO(String... params) {
            if (isStale()) {
                return null;
            }

            try {
                notifyStart();

                Bitmap result = null;
                FileInputStream fis = null;
                try {
                    if (imagePath.startsWith("/")) {
                        fis = new FileInputStream(imagePath);
                    } else if (imagePath.startsWith("assets/")) {
                        AssetManager asm = appContext.getAssets();
                        // Strips the 7-character "assets/" prefix, e.g. "assets/img/a.png" becomes
                        // "img/a.png"; openFd throws for compressed assets, which the catch below
                        // turns into null.
                        fis = asm.openFd(imagePath.substring(7,
                                imagePath.length())).createInputStream();
                    }

                    // With onlyRetrieveFromCache both sizes are 0. The cache format follows the
                    // extension case-insensitively: "/x/A.PNG" gives PNG, "/x/a.webp" gives JPEG.
                    // For a path of neither prefix fis stays null and getFD throws into the catch.
                    Bitmap bitmap = decodeSampledBitmap(
                            fis.getFD(),
                            (config.isOnlyRetrieveFromCache() ? 0 : reqWidth),
                            (config.isOnlyRetrieveFromCache() ? 0 : reqHeight),
                            (config.isCacheable() ? config.getListener() : null),
                            cacheKey,
                            imagePath.toLowerCase().endsWith(".png") ?
                                    Bitmap.CompressFormat.PNG :
                                    Bitmap.CompressFormat.JPEG
                    );

                    // A request that became stale during decoding returns null here, though
                    // decodeSampledBitmap may already have cached the bitmap.
                    if (isStale()) {
                        IoUtils.closeQuietly(fis);
                        return null;
                    }

                    if (bitmap != null) {
                        Bitmap croppedBitmap = bitmap;
                        // With skipMemoryCache the bitmap is center-cropped to the requested size
                        // only when it is not smaller along its short side: 800x1200 with reqWidth
                        // 400 gives ratio 0.5 and is cropped; a 300-pixel-wide portrait gives 1.33
                        // and is kept.
                        if (config.isSkipMemoryCache()) {
                            float ratio;
                            if (bitmap.getWidth() < bitmap.getHeight()) {
                                ratio = reqWidth * 1.0f / bitmap.getWidth();
                            } else {
                                ratio = reqHeight * 1.0f / bitmap.getHeight();
                            }

                            if (ratio <= 1.0f) {
                                croppedBitmap = ThumbnailUtils.extractThumbnail(
                                        bitmap, reqWidth, reqHeight,
                                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                            }
                        }

                        if (config.isCenterCrop()) {
                            // Passes the bitmap, its path and true to ImageUtils2.rotateByExif
                            // only when center-crop is set.
                            croppedBitmap = ImageUtils2.rotateByExif(croppedBitmap, imagePath, true);
                        }

                        if (config.isCacheable()) {
                            // Stores the final bitmap through the two-argument cache method,
                            // besides any store decodeSampledBitmap made with the three-argument
                            // one.
                            config.getListener().cache(croppedBitmap, cacheKey);
                        }

                        result = croppedBitmap;
                    }
                } catch (Throwable e1) {
                    try {
                        FileLogger.logDebug("open file failed:" + imagePath);
                    } finally {
                        IoUtils.closeQuietly(fis);
                    }
                    return null;
                }

                IoUtils.closeQuietly(fis);

                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        // delivers the decoded bitmap to the view and the listener
        @Override
        public void OooOo0O(Bitmap bitmap) {
            // A stale result neither touches the view nor reports success; the listener gets -2.
            if (isStale()) {
                if (listener != null) {
                    listener.onLoadFailed(imagePath, config, -2);
                }
                return;
            }

            if (viewRef != null) {
                View view = viewRef.get();
                if (view != null) {
                    if (bitmap != null) {
                        config.getViewTarget().setBitmap(view, bitmap);

                        // The bitmap is set before the animation starts, and the listener hears of
                        // success last.
                        startAnimationSafe(view, config.getAnimation());

                        if (listener != null) {
                            listener.onLoadSuccess(imagePath, config, bitmap);
                        }
                    } else {
                        // A failed decode replaces the error drawable set by displayInView with
                        // the placeholder and reports -3.
                        config.getViewTarget().setDrawable(view, config.getPlaceholder());

                        if (listener != null) {
                            listener.onLoadFailed(imagePath, config, -3);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(imagePath, config, -2);
                    }
                }
            } else {
                if (bitmap != null) {
                    if (listener != null) {
                        listener.onLoadSuccess(imagePath, config, bitmap);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(imagePath, config, -3);
                    }
                }
            }
        }

        public final void notifyStart() {
            OooOoOO(STATE_START);
        }

        public void notifyProgress(long current, long total) {
            OooOoOO(STATE_PROGRESS, current, total);
        }

        public View getView() {
            return viewRef.get();
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getReqWidth() {
            return reqWidth;
        }

        public int getReqHeight() {
            return reqHeight;
        }

        public RequestOptions getConfig() {
            return config;
        }

        public String getCacheKey() {
            return cacheKey;
        }

        // true when the task was cancelled or its view is gone or bound to another task
        public final boolean isStale() {
            // Identity comparison: once the view's AsyncDrawable holds a newer task, this one is
            // stale even if never cancelled.
            if (viewRef != null) {
                return viewRef.get() == null || OooOOoo()
                        || this != getBitmapTask(viewRef.get(), config.getViewTarget());
            }

            return OooOOoo();
        }
    }

    public static void startAnimationSafe(View view, Animation animation) {
        startCloneAnimation(view, animation);
    }

    /**
     * Starts a copy made through Animation's protected clone, reached by reflection, so the
     * config's shared Animation is not started on several views; if reflection fails the original
     * is started. A null view or animation does nothing.
     */
    public static void startCloneAnimation(View view, Animation animation) {
        if (view == null || animation == null) {
            return;
        }

        try {
            Method cloneMethod = Animation.class.getDeclaredMethod("clone");
            cloneMethod.setAccessible(true);
            view.startAnimation((Animation) cloneMethod.invoke(animation));
        } catch (Throwable e) {
            view.startAnimation(animation);
        }
    }

    public static BitmapLoadTask getBitmapTask(View view, RequestOptions.ViewDrawableSetter viewTarget) {
        return findBitmapTask(view, viewTarget);
    }

    /**
     * Returns a task only when the view's drawable, read through the view target, is an
     * AsyncDrawable whose task is a BitmapLoadTask; a null view or any other drawable gives null.
     */
    public static BitmapLoadTask findBitmapTask(View view, RequestOptions.ViewDrawableSetter viewTarget) {
        if (view != null) {
            Drawable drawable = viewTarget.getDrawable2(view);
            if (drawable instanceof AsyncDrawable) {
                SimpleAsyncTask simpleTask = ((AsyncDrawable) drawable).getTask();
                if (simpleTask instanceof BitmapLoadTask) {
                    return ((BitmapLoadTask) simpleTask);
                }
            }
        }
        return null;
    }

    /**
     * 解码图片
     *
     * @param fd              Input file descriptor
     * @param reqW            width in pixels
     * @param reqH            height in pixels
     * @param requestListener bitmap cache, or null
     * @param cacheKey        cache key
     * @param format          format used when caching the bitmap
     */

    public static Bitmap decodeSampledBitmap(FileDescriptor fd,
                                              int reqW, int reqH, RequestListener requestListener, String cacheKey, Bitmap.CompressFormat format) {

        // A cache hit via get(cacheKey) returns before the descriptor is read at all.
        if (requestListener != null) {
            Bitmap bitmap = requestListener.get(cacheKey);
            if (bitmap != null) {
                return bitmap;
            }
        }

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // First pass reads only the dimensions into outWidth and outHeight without allocating
            // pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, opt);

            int picWidth = opt.outWidth;
            int picHeight = opt.outHeight;

            // Sample size comes from pixel area against twice the requested area, e.g. a 4000x3000
            // image for a 1000x750 request passes 12000000 and 1500000.
            opt.inSampleSize = ImageUtils2.calculateInSampleSize(picWidth * picHeight, reqW * reqH * 2);
            // RGB_565 uses two bytes per pixel and has no alpha channel, so PNG transparency is
            // not kept.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inInputShareable = true;
            opt.inPurgeable = true;
            opt.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opt);
        } catch (Throwable e) {
            FileLogger.logWarn("get bitmap error");
            return null;
        }

        if (requestListener != null && bitmap != null) {
            requestListener.cache(bitmap, cacheKey, format);
        }

        return bitmap;
    }
}
