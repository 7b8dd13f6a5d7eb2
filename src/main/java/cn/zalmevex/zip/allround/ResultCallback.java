/*
 * Callback receiving an Android Context, a string key-value pair and a listener.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;

public interface ResultCallback {
    void onResult(Context context, String key, String value, ResultListener listener);
}
