/* Stand-in for Blankj AndroidUtilCode's NetworkUtils (AAR not served here): OooOoo0() is isConnected(). */
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean OooOoo0() {
        ConnectivityManager manager = (ConnectivityManager) OooOO0O.OooO00o()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
