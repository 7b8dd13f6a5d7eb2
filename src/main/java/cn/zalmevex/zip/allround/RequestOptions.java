/*
 * Holds per-request image loading settings: priority, caching flags, size overrides, placeholder
 * and error drawables, bitmap config, animation, transformation, listener, and the setter that
 * puts a result on a view. It also keeps process-wide defaults: static fields hold a shared
 * default options object, a shared ViewDrawableSetter and a shared Transformation, which new
 * instances pick up at construction. clone copies one instance field by field.
 */
package cn.zalmevex.zip.allround;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.forward.androids.Priority;

public class RequestOptions {

    // Created in the static block below, after the defaults it copies.
    public static RequestOptions defaultOptions;
    /**
     * Initialised before the static block runs, so the default instance built there already gets
     * this setter as its viewTarget.
     */
    public static ViewDrawableSetter defaultSetter = new ViewDrawableSetter();
    public static final Transformation defaultTransformation;
    static {
        // Must precede the next line, because the new instance's transformation field copies
        // defaultTransformation, which would otherwise still be null.
        defaultTransformation = new Transformation();
        defaultOptions = new RequestOptions();
    }

    /**
     * Returns the shared default setter, the same object new instances take as their viewTarget.
     */
    public static ViewDrawableSetter getDefaultCenterCrop() {
        return defaultSetter;
    }

    public static RequestOptions getDefaultOptions() {
        return defaultOptions;
    }
    public Priority priority = Priority.DEFAULT;
    public boolean skipMemoryCache = false;
    public boolean centerCrop;
    public int overrideWidth, overrideHeight;
    public Drawable placeholder, errorDrawable;
    /**
     * RGB_565 by default. overrideWidth and overrideHeight start at 0, and the drawables,
     * animation and listener start at null.
     */
    public Bitmap.Config config = Bitmap.Config.RGB_565;
    public Animation animation;
    public Transformation transformation = defaultTransformation;
    public RequestListener listener;
    public boolean onlyRetrieveFromCache;
    public ViewDrawableSetter viewTarget = defaultSetter;
    public boolean cacheable = true;

    public RequestOptions() {
        this(null);
    }

    public RequestOptions(RequestListener l) {
        listener = l;
    }

    /**
     * Replaces the shared object that getDefaultOptions returns; callers already holding the old
     * object keep it.
     */
    public static void setDefaultOptions(RequestOptions options) {
        defaultOptions = options;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    /**
     * Puts a bitmap or drawable on a view: an ImageView gets it as its image and any other view
     * gets it as its background. A null view is ignored.
     */
    public static class ViewDrawableSetter {

        public void setBitmap(View view, Bitmap bitmap) {
            if (view == null) return;
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                Resources res = view.getResources();
                view.setBackgroundDrawable(new BitmapDrawable(res, bitmap));
            }
        }

        public void setDrawable(View view, Drawable drawable) {
            if (view == null) return;
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        /**
         * Reads back what the setters above write, the ImageView image or otherwise the
         * background, and returns null for a null view.
         */
        public Drawable getDrawable2(View view) {
            if (view == null) return null;
            if (view instanceof ImageView) {
                return ((ImageView) view).getDrawable();
            } else {
                return view.getBackground();
            }
        }

    }

    /**
     * Affects only RequestOptions created afterwards, since each copies the setter into viewTarget
     * at construction.
     */
    public static void setDefaultSetter(ViewDrawableSetter defaultSetter) {
        RequestOptions.defaultSetter = defaultSetter;
    }

    @Override
    public RequestOptions clone() {
        // A shallow copy: drawables, animation, transformation, listener and view target are
        // shared by reference, not duplicated.
        RequestOptions options = new RequestOptions(listener);
        options.setAnimation(getAnimation());
        options.setCenterCrop(isCenterCrop());
        options.setConfig(getConfig());
        options.setViewTarget(getViewTarget());
        options.setPlaceholder(getPlaceholder());
        options.setErrorDrawable(getErrorDrawable());
        options.setOnlyRetrieveFromCache(isOnlyRetrieveFromCache());
        options.setOverrideHeight(getOverrideHeight());
        options.setOverrideWidth(getOverrideWidth());
        options.setPriority(getPriority());
        // Goes through isCacheable, so a source with a null listener yields a copy with cacheable
        // false even if its field was true.
        options.setCacheable(isCacheable());
        options.setListener(getListener());
        options.setTransformation(getTransformation());
        options.setSkipMemoryCache(isSkipMemoryCache());
        return options;
    }

    public Animation getAnimation() {
        return animation;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public RequestListener getListener() {
        return listener;
    }

    public ViewDrawableSetter getViewTarget() {
        return viewTarget;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isOnlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean isCacheable() {
        // A null listener makes the result false whatever the cacheable flag holds; with a
        // listener set, the flag is returned as is.
        if (listener == null) return false;
        return cacheable;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public void setSkipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
    }

    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public void setConfig(Bitmap.Config config) {
        this.config = config;
    }

    public void setViewTarget(ViewDrawableSetter viewTarget) {
        this.viewTarget = viewTarget;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    public void setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
    }

    public void setOverrideHeight(int overrideHeight) {
        this.overrideHeight = overrideHeight;
    }

    public void setOverrideWidth(int overrideWidth) {
        this.overrideWidth = overrideWidth;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }
}
