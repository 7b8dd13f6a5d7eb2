package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.ImagePreviewActivity;

/**
 * Phone storage (sizes, access to Android/data on Android 11+), handing files to other apps, the
 * in-app image preview and rating the app in the store.
 */
public class AppRatingHelper {
    /** Tree of Android/data that the user grants through the system folder picker. */
    public static final String DATA_TREE_URI =
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
    public static final String WPS_PACKAGE = "cn.wps.moffice_eng";

    private static StatFs statFs;

    // ---- storage size ----

    private static StatFs storageStat() {
        if (statFs == null) {
            statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } else {
            statFs.restat(Environment.getExternalStorageDirectory().getPath());
        }
        return statFs;
    }

    /** Size of the shared storage in bytes. */
    public static long getTotalSize() {
        return storageStat().getTotalBytes();
    }

    /** Free bytes of the shared storage. */
    public static long getAvailableSize() {
        return storageStat().getAvailableBytes();
    }

    /** Drops the cached storage statistics. */
    public static void release() {
        statFs = null;
    }

    // ---- access to Android/data ----

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean needsAllFilesAccess() {
        return isAndroid11OrLater();
    }

    /** From Android 11 on, files under other apps' Android/data need the folder grant. */
    public static boolean needsPermissionCheck() {
        return isAndroid11OrLater();
    }

    public static boolean requiresDirectoryAccess() {
        return isAndroid11OrLater();
    }

    /** Android/data is readable: before Android 11 always, after once the user granted the folder. */
    public static boolean isStorageGranted() {
        if (!isAndroid11OrLater()) {
            return true;
        }
        for (UriPermission permission : AppContext.get().getContentResolver().getPersistedUriPermissions()) {
            if (permission.isReadPermission() && DATA_TREE_URI.equals(permission.getUri().toString())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExemptFromPermission() {
        return isStorageGranted();
    }

    public static boolean shouldSkipPermission() {
        return isStorageGranted();
    }

    public static boolean isPermissionNotRequired() {
        return isStorageGranted();
    }

    /** The folder grant is still missing. */
    public static boolean needsDataPermission() {
        return !isStorageGranted();
    }

    public static boolean shouldRequestStorageAccess() {
        return !isStorageGranted();
    }

    public static boolean shouldShowPermissionDialog() {
        return !isStorageGranted();
    }

    public static boolean shouldShowStorageGuide() {
        return !isStorageGranted();
    }

    // ---- files to other apps ----

    public static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = null;
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return mime == null ? "*/*" : mime;
    }

    /** Opens the file in the app the system picks for its type. */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeTypeOf(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent, "打开方式");
    }

    /** Lets the user choose the app to open the file with. */
    public static void openWithOtherApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeTypeOf(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "其他应用打开"), "其他应用打开");
    }

    /** Opens a document in WPS when installed, otherwise in the app the user chooses. */
    public static void openDocument(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeTypeOf(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (AppVersionHelper.isAppInstalled(context, WPS_PACKAGE)) {
            intent.setPackage(WPS_PACKAGE);
            start(context, intent, "打开方式");
        } else {
            start(context, Intent.createChooser(intent, "打开方式"), "打开方式");
        }
    }

    public static void shareFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeTypeOf(file));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "分享"), "分享");
    }

    public static void shareFiles(Context context, ArrayList<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "分享"), "分享");
    }

    private static void start(Context context, Intent intent, String action) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "没有可用于" + action + "的应用");
        }
    }

    // ---- in-app image preview ----

    /** Shows the image in the in-app preview; the result comes back under requestCode. */
    public static void previewImage(Activity activity, FileBean fileBean, int requestCode) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.KEY_DATA, fileBean);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openImage(Activity activity, FileBean fileBean, int requestCode) {
        previewImage(activity, fileBean, requestCode);
    }

    public static void startPreview(Activity activity, FileBean fileBean, int requestCode) {
        previewImage(activity, fileBean, requestCode);
    }

    public static void openFilePreview(Activity activity, FileBean fileBean, int requestCode) {
        previewImage(activity, fileBean, requestCode);
    }

    /** Opens a tapped image in the preview, which then pages through the list it came from. */
    public static void handleItemClick(Activity activity, FileBean fileBean, int fromType) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.KEY_DATA, fileBean);
        bundle.putInt(ImagePreviewActivity.KEY_FROM_TYPE, fromType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // ---- rating ----

    /** This app's page in the store, to rate it. */
    public static void showAppRating(Activity activity) {
        ServiceUrlProvider.goToMarketPraise(activity);
    }
}
