package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Toasts with a Context. The file tips (showForFile, showDocumentTip, showFileTip) report the
 * outcome of a preview together with the file; they are logged always and shown as a toast only
 * in debuggable builds.
 */
public class ToastUtil2 {
    private static final String TAG = "ToastUtil2";

    public static void show(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    public static void showShort(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    public static void showForFile(Context context, File file, String msg) {
        tip(context, msg, file == null ? "" : file.getName() + "，" + file.length() + "字节");
    }

    public static void showFileTip(Context context, File file, String msg) {
        showForFile(context, file, msg);
    }

    public static void showDocumentTip(Context context, DocumentFile file, String msg) {
        tip(context, msg, file == null ? "" : file.getName());
    }

    private static void tip(Context context, String msg, String fileInfo) {
        String text = msg + "（" + fileInfo + "）";
        Log.d(TAG, text);
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ToastUtils.showToast(context, text);
        }
    }
}
