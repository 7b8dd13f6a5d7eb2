/*
 * Sets status and navigation bar colours and the status icon shade on a window. Most public
 * methods are other names that end in setStatusBar, setStatusBarColor or setTransparent. The
 * colour paths meet in setColors, which turns on drawing of system bar backgrounds and applies
 * both colours. It then lets isLight, applied to the status colour, choose dark or light icons
 * through setDarkIcons.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar looks. The plain look (setStatusBar and its other names) is a white
 * bar with dark icons; the colour setters take colour resources; setTransparent lets the page draw
 * under a see-through bar.
 */
public class StatusBarUtils {

    /** White status bar with dark icons. */
    public static void setStatusBar(Activity activity, Window window) {
        // White has luminance 1.0 in isLight, so the icons turn dark; the navigation bar is
        // painted white too.
        setColors(window, Color.WHITE, Color.WHITE);
    }

    public static void setStatusBar(Activity activity) {
        setStatusBar(activity, activity.getWindow());
    }

    public static void apply(Activity activity) {
        setStatusBar(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void initStatusBar(Activity activity, Window window) {
        setStatusBar(activity, window);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity, Window window) {
        setStatusBar(activity, window);
    }

    public static void setLightMode(Activity activity, Window window) {
        setStatusBar(activity, window);
    }

    /** See-through status bar; the page is laid out under it, icons dark. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and bar
        // backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // These flags replace the decor view's whole visibility set instead of adding to it, so
        // flags set earlier are dropped.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    /** Status and navigation bar colours from colour resources. */
    public static void setStatusBarColor(Activity activity, Window window, int statusColorRes, int navColorRes) {
        setColors(window, activity.getResources().getColor(statusColorRes),
                activity.getResources().getColor(navColorRes));
    }

    public static void setBarColor(Activity activity, Window window, int statusColorRes, int navColorRes) {
        setStatusBarColor(activity, window, statusColorRes, navColorRes);
    }

    public static void setBarColors(Activity activity, Window window, int statusColorRes, int navColorRes) {
        setStatusBarColor(activity, window, statusColorRes, navColorRes);
    }

    public static void setSystemBarColors(Activity activity, Window window, int statusColorRes, int navColorRes) {
        setStatusBarColor(activity, window, statusColorRes, navColorRes);
    }

    /** Status bar in the given colour (not a resource) with the given opacity 0..1. */
    public static void setStatusBarColor(Window window, int color, float alpha) {
        // Scales the colour's own alpha by the clamped opacity: an opaque colour at 0.5 gives
        // round(255 × 0.5) = 128, and 1.5 clamps to 1, giving 255.
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        int barColor = Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(barColor);
        // The icon shade follows the RGB of the colour only and ignores the opacity.
        setDarkIcons(window, isLight(color));
    }

    public static void setColors(Window window, int statusColor, int navColor) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        window.setNavigationBarColor(navColor);
        // Only the status icons are adjusted; the navigation bar colour plays no part in the
        // choice.
        setDarkIcons(window, isLight(statusColor));
    }

    /** Dark status bar icons on a light bar (Android 6+), light icons otherwise. */
    public static void setDarkIcons(Window window, boolean dark) {
        // The light-status-bar flag exists from Android 6, so older versions keep their icons as
        // they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // Reads the current flags and changes one bit, so layout flags such as those from
        // setTransparent survive.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isLight(int color) {
        // Weighted brightness of the RGB channels in 0..1, with alpha ignored: white gives 1.0 and
        // pure red 0.299 (light icons), while grey 128 gives about 0.502 and counts as light.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
