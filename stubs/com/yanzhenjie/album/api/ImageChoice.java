/* Stand-in for Album's image Choice (AAR not served here): picks the selection mode. */
package com.yanzhenjie.album.api;

import android.content.Context;

public class ImageChoice {

    private final Context context;

    public ImageChoice(Context context) {
        this.context = context;
    }

    public ImageSingleWrapper singleChoice() {
        return new ImageSingleWrapper(context);
    }
}
