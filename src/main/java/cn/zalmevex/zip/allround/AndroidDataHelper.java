package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Files in other apps' Android/data folders. From Android 11 they are reachable only through
 * the folder grant that StoragePermissionUtil asks for, so they are passed on as document Uris
 * under that grant instead of file paths.
 */
public class AndroidDataHelper {

    /** Document Uri of a file below Android/data, built under the granted Android/data tree. */
    static Uri getDocumentUri(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return DocumentsContract.buildDocumentUriUsingTree(StoragePermissionUtil.ANDROID_DATA_TREE_URI,
                "primary:" + relative);
    }

    /** Shares one file from Android/data through its document Uri. */
    public static void shareFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, getDocumentUri(path));
        intent.setType(FileOpenUtils.mimeTypeOf(new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        FileOpenUtils.start(context, Intent.createChooser(intent, "分享到"), "没有可以分享的应用");
    }
}
