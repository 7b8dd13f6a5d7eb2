/*
 * Collects stateless static helpers for the screens. It opens service pages in the in-app web
 * view, reading their addresses from SpHelper with built-in fallbacks, and opens the store and the
 * exit dialog. It builds toasts, list footers and file-name input filters. It makes files under
 * other apps' Android/data readable as cache copies, resolves file and content URIs to paths, and
 * computes day bounds. Settings are read from SpHelper and PreferenceUtils on every call, so the
 * values are never cached here.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.WebviewActivity;
import cn.misatix.recover.business.ad.dialog.SystemExitAppDialog;

/**
 * Web addresses of the service pages (agreements, customer service, appeal, refund) and the store,
 * plus small helpers the screens share: toasts, list footers, file-name filters, paths under
 * Android/data and content URIs.
 */
public class ServiceUrlProvider {
    public static final String BASE_URL = "http://app.example/";
    public static final String ANDROID_DATA_TREE = AppRatingHelper.DATA_TREE_URI;

    // ---- web pages ----

    public static void openWeb(Activity activity, String url, String title) {
        // The title and address travel as the extras that WebviewActivity.createArguments builds,
        // and the web view is started from the caller's activity.
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtras(WebviewActivity.createArguments(url, title));
        activity.startActivity(intent);
    }

    public static void openUserAgreement(Activity activity, String url) {
        openWeb(activity, url, "用户协议");
    }

    public static void openAgreement(Activity activity, String url) {
        openUserAgreement(activity, url);
    }

    public static void openPrivacyPolicy(Activity activity, String url) {
        openWeb(activity, url, "隐私政策");
    }

    public static void openVipAgreement(Activity activity) {
        // An address stored under vip_agreement_url takes precedence; otherwise the vipProtocol
        // page under BASE_URL is used.
        String url = (String) SpHelper.get("vip_agreement_url", BASE_URL + "index/help/vipProtocol");
        openWeb(activity, url, "会员服务协议");
    }

    /** Query appended to service pages so they know the user, e.g. "?userid=123". */
    public static String getUrlSuffix() {
        // Built on every call from AdSwitchUtil.getUserId(). The suffix starts with '?', so it
        // assumes the base address has no query of its own.
        return "?userid=" + AdSwitchUtil.getUserId();
    }

    /** The web customer-service page. */
    public static String getCustomerServiceUrl() {
        String url = (String) SpHelper.get("customer_service_url", BASE_URL + "index/help/customerService");
        return url + getUrlSuffix();
    }

    public static String getServiceUrl() {
        return getCustomerServiceUrl();
    }

    public static String getAppealUrl() {
        // Appeal and refund have no built-in fallback, so callers get an empty string when nothing
        // has been stored.
        return (String) SpHelper.get("appeal_url", "");
    }

    public static String getRefundUrl() {
        return (String) SpHelper.get("refund_url", "");
    }

    // ---- avatar ----

    public static int getDefaultAvatar() {
        return R.drawable.ic_default_avatar;
    }

    public static int getPlaceholderOptions() {
        return R.drawable.ic_default_avatar;
    }

    /** Lifetime VIP: a VIP without end time, or one ending 30 years or more ahead. */
    public static boolean isLifetimeVip() {
        // vip_end_time is stored in seconds and scaled to ms here; a stored 0 or a negative value
        // counts as having no end.
        long end = (long) PreferenceUtils.get("vip_end_time", 0L) * 1000;
        // The 30L keeps the product in long, because 30 × 365 days is 946,080,000,000 ms and would
        // overflow an int. For example, an end 10 years ahead (about 315,360,000,000 ms) is not
        // lifetime.
        return AdSwitchUtil.isVip() && (end <= 0 || end - System.currentTimeMillis() >= 30L * 365 * 24 * 60 * 60 * 1000);
    }

    // ---- store ----

    /** This app's page in the installed app store (rate, update). */
    public static void goToMarketPraise(Activity activity) {
        // The market scheme is handled by whatever store app is installed. The package name comes
        // from the activity, so each build opens its own page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // Without any store app the intent has no handler and startActivity throws; that case
        // becomes a toast instead of a crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, "未找到应用市场");
        }
    }

    public static void openAppStore(Activity activity) {
        goToMarketPraise(activity);
    }

    public static void openUpdatePage(Activity activity) {
        goToMarketPraise(activity);
    }

    /** Asks before leaving the app from the main screen; confirming closes it. */
    public static void showExitDialog(AppCompatActivity activity) {
        SystemExitAppDialog dialog = new SystemExitAppDialog();
        // cancel only dismisses the dialog; confirm finishes the given activity rather than ending
        // the process.
        dialog.setAdViewAndCallback(new SystemExitAppDialog.ExitCallback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                activity.finish();
            }
        }, null);
        dialog.show(activity.getSupportFragmentManager(), "exit_app");
    }

    // ---- messages ----

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    public static void showPermissionRefuseHint(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    // ---- list footer ----

    /** Blank space under a list so its last row is not covered by the bottom bar. */
    public static View createFooterView(Context context, int heightPx) {
        View footer = new View(context);
        // The footer is full width and heightPx pixels tall.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return footer;
    }

    public static View createFooterView(Context context) {
        // 80 dp is converted to pixels by the screen density and truncated; at density 2.75 this
        // gives 220 px.
        return createFooterView(context, (int) (80 * context.getResources().getDisplayMetrics().density));
    }

    public static View getFooterView(Context context) {
        return createFooterView(context);
    }

    // ---- file names ----

    /** Keeps \ / : * ? " < > | and line breaks out of a file name, at most 100 characters. */
    public static InputFilter[] getNameFilters() {
        // Returning null keeps the typed text as it is. Returning the kept characters replaces
        // source[start, end) with them, so pasting "a/b" inserts "ab".
        InputFilter illegal = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ("\\/:*?\"<>|\n\r".indexOf(c) >= 0) {
                    changed = true;
                } else {
                    kept.append(c);
                }
            }
            return changed ? kept.toString() : null;
        };
        // Filters run in array order, so the 100-character limit counts only the characters that
        // survive the first filter.
        return new InputFilter[]{illegal, new InputFilter.LengthFilter(100)};
    }

    public static InputFilter[] getInputFilters() {
        return getNameFilters();
    }

    public static InputFilter[] getFileNameFilters() {
        return getNameFilters();
    }

    // ---- Android/data (Android 11+) ----

    private static boolean underOtherAppData(String path) {
        // Below Android 11 (R) these folders are still reachable through the file API, so no path
        // is treated as restricted.
        if (path == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        boolean inData = path.startsWith(root + "/Android/data") || path.startsWith(root + "/Android/obb");
        // A path that contains this app's package name anywhere is exempt. For example,
        // root/Android/data/other.app/x.zip is restricted, but a path under this app's own data
        // folder is not.
        return inData && !path.contains(AppContext.get().getPackageName());
    }

    /** A folder the file API cannot list on Android 11+: Android/data or Android/obb of other apps. */
    public static boolean isRestrictedPath(String path) {
        return underOtherAppData(path);
    }

    /** Files there are read through the granted folder tree (DocumentFile) instead of the path. */
    public static boolean needsDocumentFile(String path) {
        return underOtherAppData(path);
    }

    /**
     * A path the archive tools can open: a file under another app's Android/data is copied through
     * the granted folder tree into the cache first; other paths come back unchanged.
     */
    public static String convertPath(String path) {
        if (!needsDocumentFile(path)) {
            return path;
        }
        Context context = AppContext.get();
        String root = Environment.getExternalStorageDirectory().getPath();
        // This is the external-storage document id: "primary:" plus the path relative to the
        // storage root. For example, root/Android/data/p/a.zip gives primary:Android/data/p/a.zip.
        String documentId = "primary:" + path.substring(root.length() + 1);
        // The document is addressed inside the ANDROID_DATA_TREE tree, so reading it depends on
        // the user having granted that tree.
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(ANDROID_DATA_TREE), documentId);
        File dir = new File(context.getExternalCacheDir(), "android_data");
        // Copies are keyed by file name alone, so a later copy of a file with the same name
        // replaces the earlier one in the cache folder.
        File copy = new File(dir, new File(path).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream returns the original path unchanged, just as any exception during the
            // copy does.
            if (in == null) {
                return path;
            }
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    /** The file path behind a file or content URI (shared or opened from another app); null if none. */
    public static String getMediaPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // Ids look like primary:Download/a.zip. Only the primary volume is mapped; ids
                    // on other volumes fall through to null.
                    String[] parts = id.split(":", 2);
                    if ("primary".equalsIgnoreCase(parts[0]) && parts.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + parts[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // Ids of the form raw:/storage/.../a.zip hold the absolute path after the
                    // 4-character prefix; other download ids give null.
                    if (id.startsWith("raw:")) {
                        return id.substring(4);
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // Ids look like image:42. The part before the colon picks the MediaStore
                    // table, and the number is matched against _id.
                    String[] parts = id.split(":", 2);
                    Uri contentUri = "image".equals(parts[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Files.getContentUri("external");
                    return queryData(context, contentUri, "_id=?", new String[]{parts[1]});
                }
                // A document URI from any other provider has no known mapping.
                return null;
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A plain content URI is asked directly for its _data column.
                return queryData(context, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // Only _data is requested. A provider without that column gives a negative index or
        // throws, and both cases end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                String path = index >= 0 ? cursor.getString(index) : null;
                // An empty stored path counts as no path.
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---- dates ----

    /** 00:00:00.000 of the date's day, in ms. */
    public static long getDayStartMillis(Date date) {
        // Calendar.getInstance uses the default time zone, so the bounds are those of the local
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 23:59:59.999 of the date's day, in ms. */
    public static long getDayEndMillis(Date date) {
        // This is the start plus 86,399,999 ms; for example, a start of 0 gives 86,399,999.
        return getDayStartMillis(date) + 24L * 60 * 60 * 1000 - 1;
    }
}
