/* Stand-in for Glide's Target (AAR not served here): receives the placeholder, the loaded resource or the error drawable. */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public interface Target<R> {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource);
}
