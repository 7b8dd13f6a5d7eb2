package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.os.Build;

import java.io.File;

/**
 * Storage checks of the compress page and opening a file in another app. Android 11 and 12 hide
 * other apps' Android/data folders unless the user grants that folder once in the system picker
 * (see {@link StoragePermissionUtil}); before Android 11 every folder is readable, and from
 * Android 13 the picker no longer offers that folder.
 */
public class SystemUtil {

    /** Offers the apps that can view the file. */
    public static void openFile(Activity activity, File file) {
        FileOpenUtils.openFile(activity, file);
    }

    /** Every folder, Android/data included, can be read with the file API (below Android 11). */
    public static boolean canAccessAllFiles() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }

    /** Android/data is read through the folder grant, which can be asked for (Android 11, 12). */
    public static boolean needsUriPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /** Same as {@link #needsUriPermission()}: the grant dialog is offered. */
    public static boolean needsPermissionDialog() {
        return needsUriPermission();
    }
}
