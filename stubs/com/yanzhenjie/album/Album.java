/* Stand-in for Album (com.yanzhenjie.album; AAR not served here): entry point of the image picker. */
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.ImageChoice;

public final class Album {

    private Album() {
    }

    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }
}
