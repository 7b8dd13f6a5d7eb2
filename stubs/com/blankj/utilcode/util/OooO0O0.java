/* Stand-in for Blankj AndroidUtilCode's AppUtils (obfuscated to OooO0O0; AAR not served here):
 * OooOoo0() is the app's version name, Oooo0o(pkg) tells whether a package is installed. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class OooO0O0 {

    private OooO0O0() {
    }

    public static String OooOoo0() {
        Context app = OooOO0O.OooO00o();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean Oooo0o(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            OooOO0O.OooO00o().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
