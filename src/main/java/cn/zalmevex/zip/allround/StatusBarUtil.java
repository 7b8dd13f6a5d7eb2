/*
 * Gives the file-manager screens their own method names for the looks in StatusBarUtils, each
 * passing its arguments straight through; setStatusBar, setLightMode and setStatusBarStyle all
 * give the same white bar with dark icons.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.view.Window;

/** The file-manager screens' names for the StatusBarUtils looks. */
public class StatusBarUtil {

    public static void setStatusBar(Activity activity, Window window) {
        StatusBarUtils.setStatusBar(activity, window);
    }

    public static void setLightMode(Activity activity, Window window) {
        StatusBarUtils.setStatusBar(activity, window);
    }

    public static void setStatusBarStyle(Activity activity, Window window) {
        StatusBarUtils.setStatusBar(activity, window);
    }

    /**
     * Both colour setters take colour resource ids, not colour values, and resolve them through
     * the activity.
     */
    public static void setColor(Activity activity, Window window, int statusColorRes, int navColorRes) {
        StatusBarUtils.setStatusBarColor(activity, window, statusColorRes, navColorRes);
    }

    public static void setStatusBarColor(Activity activity, Window window, int statusColorRes, int navColorRes) {
        StatusBarUtils.setStatusBarColor(activity, window, statusColorRes, navColorRes);
    }
}
