package cn.zalmevex.zip.allround;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Storage access checks of the recover screens, and handing files to other apps.
 */
public class FileShareUtil {

    /**
     * Whether every file on shared storage can be read through java.io.File: from Android 11 the
     * "all files access" grant, before that the storage permission.
     */
    public static boolean hasFullStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        Context context = AppContext.getContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android 11 files under other apps' Android/data are only reachable as documents
     * (DocumentFile through the granted folder tree).
     */
    public static boolean useDocumentAccess() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isScopedStorage() {
        return useDocumentAccess();
    }

    public static boolean useDocumentFile() {
        return useDocumentAccess();
    }

    /** Offers the system share sheet for one file. */
    public static void shareFile(Context context, File file) {
        if (file == null) {
            return;
        }
        FileOpenUtils.shareFiles(context, Collections.singletonList(file));
    }

    /** Offers the system share sheet for several files. */
    public static void shareFiles(Context context, List<File> files) {
        FileOpenUtils.shareFiles(context, files);
    }

    /** Offers the apps that can open the file. */
    public static void openFile(Context context, File file) {
        FileOpenUtils.openFile(context, file);
    }
}
