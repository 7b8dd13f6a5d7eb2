/* Stand-in for Glide's RequestBuilder (AAR not served here): into(ImageView) really loads the model
 * (file path, asset, Uri, File, resource id, bytes, or an http(s) URL fetched on a worker thread),
 * decodes it sampled to the view size with BitmapFactory (EXIF rotation applied; a video's first
 * frame when the file is not an image), sets it on the view, else the error/placeholder drawable,
 * and reports to the RequestListener. Obfuscated names are those of the app's generated API. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder<TranscodeType> {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    // The request each view currently waits for (main thread only), so late remote results
    // do not land in a view that was reused for another model.
    private static final Map<ImageView, Target<?>> ACTIVE_TARGETS = new WeakHashMap<>();

    protected final Glide glide;
    protected final RequestManager requestManager;
    protected final Class<TranscodeType> transcodeClass;
    protected final Context context;

    private Object model;
    private int placeholderId;
    private Drawable placeholderDrawable;
    private int errorId;
    private Drawable errorDrawable;
    private boolean centerCrop;
    private boolean circleCrop;
    private RequestListener<TranscodeType> requestListener;

    protected RequestBuilder(Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return this;
    }

    public RequestBuilder<TranscodeType> error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return this;
    }

    /** Fills the view and crops the overflow (shown with the CENTER_CROP scale type). */
    public RequestBuilder<TranscodeType> centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Crops the image to a centred circle. */
    public RequestBuilder<TranscodeType> circleCrop() {
        circleCrop = true;
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        requestListener = listener;
        return this;
    }

    /** Loads on the calling (main) thread; remote URLs are fetched on a worker and delivered on the main thread. */
    public Target<TranscodeType> into(ImageView view) {
        // There is no main-thread check here, although Glide's into throws when it is called off
        // the main thread.
        final ImageViewTarget<TranscodeType> target = new ImageViewTarget<>(view, centerCrop);
        // The previous request on this view is not cancelled: its worker fetch still runs and its
        // result is only dropped, whereas Glide clears the request held in the view's tag.
        ACTIVE_TARGETS.put(view, target);
        target.onLoadStarted(resolve(placeholderId, placeholderDrawable));

        final int[] size = targetSize(view);
        final String cacheKey = cacheKey(size);
        Bitmap cached = cacheKey == null ? null : glide.getCachedBitmap(cacheKey);
        if (cached != null) {
            finish(target, view, cached, DataSource.MEMORY_CACHE, null);
        } else if (isRemote(model)) {
            final Object source = model;
            glide.getSourceExecutor().execute(() -> {
                // With no disk cache, a remote image is fetched again once it leaves the memory
                // cache or is asked for at another size, where Glide would read it from its disk
                // cache.
                Object result = loadSafely(source, size[0], size[1]);
                glide.getMainHandler().post(() -> {
                    if (ACTIVE_TARGETS.get(view) == target) {
                        finish(target, view, result, DataSource.REMOTE, cacheKey);
                    }
                });
            });
        } else {
            // Local models are decoded synchronously on the calling thread; Glide decodes every
            // load that misses the memory cache on background threads and delivers it later.
            finish(target, view, loadSafely(model, size[0], size[1]), DataSource.LOCAL, cacheKey);
        }
        return target;
    }

    private void finish(ImageViewTarget<TranscodeType> target, ImageView view, Object result,
            DataSource dataSource, String cacheKey) {
        if (ACTIVE_TARGETS.get(view) == target) {
            ACTIVE_TARGETS.remove(view);
        }
        TranscodeType resource = null;
        GlideException failure;
        if (result instanceof Throwable) {
            Throwable cause = (Throwable) result;
            failure = cause instanceof GlideException ? (GlideException) cause
                    : new GlideException("Failed to load " + model + ": " + cause, cause);
        } else {
            if (cacheKey != null && result instanceof Bitmap) {
                glide.putCachedBitmap(cacheKey, (Bitmap) result);
            }
            resource = transcode(result);
            failure = resource == null
                    ? new GlideException("Cannot load " + model + " as " + transcodeClass.getSimpleName())
                    : null;
        }
        if (failure != null) {
            if (requestListener == null || !requestListener.onLoadFailed(failure, model, target, true)) {
                Drawable error = resolve(errorId, errorDrawable);
                target.onLoadFailed(error != null ? error : resolve(placeholderId, placeholderDrawable));
            }
            return;
        }
        if (requestListener == null
                || !requestListener.onResourceReady(resource, model, target, dataSource, true)) {
            target.onResourceReady(resource);
        }
    }

    @SuppressWarnings("unchecked")
    private TranscodeType transcode(Object result) {
        // Any decodable image becomes a one-frame GifDrawable here, while Glide's asGif fails the
        // load when the data is not a GIF.
        if (transcodeClass == GifDrawable.class) {
            Bitmap frame = result instanceof Bitmap ? (Bitmap) result : drawableToBitmap((Drawable) result);
            return frame == null ? null : (TranscodeType) new GifDrawable(frame);
        }
        if (transcodeClass.isInstance(result)) {
            return (TranscodeType) result;
        }
        if (result instanceof Bitmap && transcodeClass.isAssignableFrom(BitmapDrawable.class)) {
            return (TranscodeType) new BitmapDrawable(context.getResources(), (Bitmap) result);
        }
        if (result instanceof Drawable && transcodeClass.isAssignableFrom(Bitmap.class)) {
            return (TranscodeType) drawableToBitmap((Drawable) result);
        }
        return null;
    }

    /** Returns a Bitmap or Drawable, or the Throwable that stopped the load. */
    private Object loadSafely(Object source, int width, int height) {
        try {
            Object loaded = load(source, width, height);
            if (loaded instanceof Bitmap && circleCrop) {
                loaded = toCircle((Bitmap) loaded);
            }
            return loaded;
        } catch (Exception | OutOfMemoryError e) {
            return e;
        }
    }

    private Object load(Object source, int width, int height) throws Exception {
        if (source == null) {
            throw new GlideException("Received null model");
        }
        if (source instanceof Bitmap || source instanceof Drawable) {
            return source;
        }
        if (source instanceof Integer) {
            Drawable drawable = context.getDrawable((Integer) source);
            if (drawable == null) {
                throw new GlideException("No drawable for resource " + source);
            }
            return circleCrop ? drawableToBitmap(drawable) : drawable;
        }
        if (source instanceof byte[]) {
            byte[] bytes = (byte[]) source;
            return decode(() -> new ByteArrayInputStream(bytes), width, height, null);
        }
        if (isRemote(source)) {
            byte[] bytes = fetch(source.toString());
            return decode(() -> new ByteArrayInputStream(bytes), width, height, null);
        }
        if (source instanceof File) {
            File file = (File) source;
            return decode(() -> new FileInputStream(file), width, height, file.getPath());
        }
        if (source instanceof Uri) {
            Uri uri = (Uri) source;
            if ("file".equals(uri.getScheme()) && uri.getPath() != null
                    && uri.getPath().startsWith("/android_asset/")) {
                String asset = uri.getPath().substring("/android_asset/".length());
                return decode(() -> context.getAssets().open(asset), width, height, null);
            }
            return decode(() -> openUri(uri), width, height, uri);
        }
        if (source instanceof String) {
            String path = (String) source;
            if (path.isEmpty()) {
                throw new GlideException("Received empty path");
            }
            if (path.startsWith(ASSET_PREFIX)) {
                String asset = path.substring(ASSET_PREFIX.length());
                return decode(() -> context.getAssets().open(asset), width, height, null);
            }
            if (path.contains("://")) {
                return load(Uri.parse(path), width, height);
            }
            return decode(() -> new FileInputStream(path), width, height, path);
        }
        throw new GlideException("Unsupported model " + source.getClass().getName());
    }

    private InputStream openUri(Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /** Decodes sampled to at least the requested size; falls back to a video frame for local media. */
    private Bitmap decode(StreamOpener opener, int width, int height, Object localMedia) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = opener.open()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        Bitmap bitmap = null;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sampling is by powers of two only, which keeps both sides at or above the target and
            // can leave them larger (4000x1000 for a 100x100 target samples by 8 to 500x125);
            // Glide also scales down to the target size.
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
            try (InputStream in = opener.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (bitmap == null && localMedia != null) {
            bitmap = videoFrame(localMedia);
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (bitmap == null) {
            throw new GlideException("Failed to decode the image");
        }
        return rotateByExif(opener, bitmap);
    }

    private Bitmap videoFrame(Object media) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (media instanceof Uri) {
                retriever.setDataSource(context, (Uri) media);
            } else {
                retriever.setDataSource(media.toString());
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to free.
            }
        }
    }

    private static Bitmap rotateByExif(StreamOpener opener, Bitmap bitmap) {
        int degrees = 0;
        try (InputStream in = opener.open()) {
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation values are applied and mirrored orientations are left as
            // decoded, whereas Glide also flips images for those.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception | LinkageError ignored) {
            // No readable EXIF data: keep the image as decoded.
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(15_000);
        // HttpURLConnection follows redirects only within one protocol, so an http-to-https
        // redirect fails the fetch here; Glide follows up to five redirects itself, across
        // protocols.
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static boolean isRemote(Object source) {
        if (source instanceof Uri) {
            String scheme = ((Uri) source).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }
        if (source instanceof String) {
            String s = ((String) source).toLowerCase();
            return s.startsWith("http://") || s.startsWith("https://");
        }
        return false;
    }

    private String cacheKey(int[] size) {
        if (!(model instanceof String || model instanceof File || model instanceof Uri)) {
            return null;
        }
        return model + "|" + size[0] + "x" + size[1] + (circleCrop ? "|circle" : "");
    }

    private static int[] targetSize(ImageView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width <= 0 && params != null && params.width > 0) {
            width = params.width;
        }
        if (height <= 0 && params != null && params.height > 0) {
            height = params.height;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // A view that is not yet laid out and has no fixed layout size gets the screen size,
        // whereas Glide waits for layout before it starts the load.
        return new int[] {width > 0 ? width : metrics.widthPixels, height > 0 ? height : metrics.heightPixels};
    }

    private static int sampleSize(int sourceWidth, int sourceHeight, int width, int height) {
        int sample = 1;
        while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private Drawable resolve(int resourceId, Drawable drawable) {
        if (drawable != null) {
            return drawable;
        }
        return resourceId != 0 ? context.getDrawable(resourceId) : null;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap toCircle(Bitmap source) {
        int diameter = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - diameter) / 2f, -(source.getHeight() - diameter) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        return out;
    }

    private interface StreamOpener {
        InputStream open() throws IOException;
    }

    /** Puts the placeholder, error drawable or loaded resource into the ImageView. */
    private static final class ImageViewTarget<R> implements Target<R> {

        private final ImageView view;
        private final boolean centerCrop;

        ImageViewTarget(ImageView view, boolean centerCrop) {
            this.view = view;
            this.centerCrop = centerCrop;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(R resource) {
            if (centerCrop) {
                // Only the scale type changes and the bitmap stays uncropped; Glide's centerCrop
                // crops the bitmap itself and leaves the scale type alone.
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else if (resource instanceof Drawable) {
                view.setImageDrawable((Drawable) resource);
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
            }
        }
    }
}
