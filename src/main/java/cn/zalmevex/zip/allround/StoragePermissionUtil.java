package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

/**
 * The folder grant for Android/data (Android 11 and later hide other apps' folders there
 * unless the user picks the folder once in the system file picker). The picker result comes
 * back in onActivityResult, where the caller keeps it with takePersistableUriPermission.
 */
public class StoragePermissionUtil {

    static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    static final String ANDROID_DATA_DOC_ID = "primary:Android/data";

    /** Tree Uri the picker returns for Android/data. */
    static final Uri ANDROID_DATA_TREE_URI =
            DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, ANDROID_DATA_DOC_ID);

    /** True below Android 11, or when the Android/data grant was kept. */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        if (context == null) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isReadPermission() && ANDROID_DATA_TREE_URI.equals(permission.getUri())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAccess(Context context) {
        return hasPermission(context);
    }

    public static boolean hasDataPermission(Context context) {
        return hasPermission(context);
    }

    public static boolean hasUriPermission(Context context) {
        return hasPermission(context);
    }

    /** Opens the system folder picker at Android/data; the result arrives under requestCode. */
    public static void requestPermission(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, ANDROID_DATA_DOC_ID));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void requestAccess(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    public static void requestDataPermission(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    public static void requestUriPermission(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    /** The file at a storage path as a document under the Android/data grant. */
    public static DocumentFile getDocumentFile(Context context, String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(ANDROID_DATA_TREE_URI, "primary:" + relative);
        return DocumentFile.fromSingleUri(context, uri);
    }
}
