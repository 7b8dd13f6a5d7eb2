package cn.zalmevex.zip.allround;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/**
 * Storage and camera permission checks, and the texts that explain them (the note shown at the
 * top while the system asks, and the all-files access dialog of Android 11 and later).
 */
public class PermissionUtils2 {

    /**
     * The app may use the shared storage: all-files access (Android 11 and later), else the read
     * permission, plus the write permission below Android 11 (where it still has an effect).
     */
    public static boolean hasStoragePermission() {
        boolean atLeastR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (atLeastR && Environment.isExternalStorageManager()) {
            return true;
        }
        Context context = AppContext.get();
        boolean read = granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return atLeastR ? read : read && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Same as {@link #hasStoragePermission()}. */
    public static boolean checkWriteAndReadPermission() {
        return hasStoragePermission();
    }

    public static boolean hasCameraPermission() {
        return granted(AppContext.get(), Manifest.permission.CAMERA);
    }

    /** Why the storage permission is asked for. */
    public static String getStorageHintText() {
        return "存储权限：用于浏览、压缩、解压手机中的文件，以及保存处理后的文件。";
    }

    /** Why all-files access is needed (Android 11 and later). */
    public static String getAllFilesHintText() {
        return "为了正常浏览、压缩和解压手机中的文件，请在设置中允许“所有文件访问权限”。";
    }

    /** Why the camera permission is asked for. */
    public static String getCameraHintText() {
        return "相机权限：用于拍摄照片，拍摄的照片可用于压缩和生成文件。";
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
