package cn.zalmevex.zip.allround;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide (the generated GlideApp role): requests started here are
 * GlideRequests, and the image caches are Glide's.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Starts a request for the context: with(ctx).load(path).into(imageView). */
    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.get(context), context);
    }

    /** The Glide instance, for clearMemory() and clearDiskCache(). */
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static Glide getInstance(Context context) {
        return Glide.get(context);
    }
}
