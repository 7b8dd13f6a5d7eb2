/*
 * Reads package details through the PackageManager of the context from AppContext.get(), and
 * scales dp values by that context's display density.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.pm.PackageManager;

/** This app's version and other installed apps. */
public class AppVersionHelper {

    public static String getVersionName() {
        Context context = AppContext.get();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName and an unknown package both give "", so callers never get null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float dp2px(float dp) {
        // With a density of 2.0, dp2px(8) gives 16.0.
        return dp * AppContext.get().getResources().getDisplayMetrics().density;
    }
}
