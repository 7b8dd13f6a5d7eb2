/* Stand-in for the app's generated GlideApp (obfuscated to com.bumptech.glide.OooO00o; not in any
 * jar): GlideApp.with(activity) is Oooo00O. */
package com.bumptech.glide;

import android.app.Activity;

public final class OooO00o {

    private OooO00o() {
    }

    public static RequestManager Oooo00O(Activity activity) {
        return Glide.with(activity);
    }
}
