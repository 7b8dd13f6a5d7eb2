/*
 * Chooses the Glide transition for a loaded drawable. Images served from the memory cache appear
 * with no animation; every other source shares one lazily created CrossFadeTransition built from
 * size and the cross-fade flag. The nested Builder defaults the size to 300 and leaves
 * cross-fading off unless setCrossFadeEnabled is called.
 */
package cn.zalmevex.zip.allround;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableTransitionFactory implements TransitionFactory<Drawable> {
    public final int size;
    public final boolean crossFadeEnabled;
    public CrossFadeTransition transition;

    public DrawableTransitionFactory(int size, boolean crossFadeEnabled) {
        this.size = size;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    public static class Builder {
        public static final int DEFAULT_SIZE = 300;
        public final int size;
        public boolean crossFadeEnabled;

        public Builder() {
            this(DEFAULT_SIZE);
        }

        public Builder(int size) {
            this.size = size;
        }

        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            this.crossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        public DrawableTransitionFactory build() {
            return new DrawableTransitionFactory(size, crossFadeEnabled);
        }
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // isFirstResource is ignored; only the data source decides between no transition and the
        // shared cross-fade.
        return dataSource == DataSource.MEMORY_CACHE
                ? NoTransition.get()
                : getTransition();
    }

    /**
     * Created on first use and cached in the field, so later loads reuse the same instance with
     * the size and flag fixed at construction.
     */
    public final Transition<Drawable> getTransition() {
        if (transition == null) {
            transition = new CrossFadeTransition(size, crossFadeEnabled);
        }

        return transition;
    }
}
