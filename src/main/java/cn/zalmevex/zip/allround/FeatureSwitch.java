package cn.zalmevex.zip.allround;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.LoginPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help.HelpActivity;

/** Feature entries and checks shared by several screens: login, help, all-files access, service. */
public class FeatureSwitch {

    /** The app may read and write all files (Android 11+: all-files access; before: storage permission). */
    public static boolean isEnabled() {
        return hasAllFilesAccess();
    }

    public static boolean hasAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return AppContext.get().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the customer-service entry is shown on a page (2 buy page, 3 help, 4 home): only when
     * the customer-service config has a contact way switched on.
     */
    public static boolean isEnabled(int position) {
        String json = (String) SpHelper.get("customer_service", "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JsonElement way = JsonParser.parseString(json).getAsJsonObject().get("way");
            if (way != null && way.isJsonArray()) {
                for (JsonElement item : way.getAsJsonArray()) {
                    JsonObject object = item.getAsJsonObject();
                    if (object.has("is_show") && object.get("is_show").getAsBoolean()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSimpleMode() {
        return AdSwitchUtil.isOn("simple_mode");
    }

    public static boolean isVip() {
        return AdSwitchUtil.isVip();
    }

    public static boolean isSaveAlbumNeedVip() {
        return AdSwitchUtil.isSaveAlbumVip();
    }

    public static boolean isDetailNeedVip() {
        return AdSwitchUtil.isVipRequired();
    }

    /** Day of a time given in ms as text, e.g. "1700000000000" gives "2023-11-14". */
    public static String formatDay(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Opens the login popup over the page. */
    public static void openLoginPage(BaseActivity activity) {
        new LoginPopup(activity).showPopupWindow();
    }

    public static void startLogin(BaseActivity activity) {
        openLoginPage(activity);
    }

    /** weight "Bold" bold, "Medium" semi-bold, anything else ("Regular") normal. */
    public static void setTextWeight(TextView textView, String weight) {
        if ("Bold".equalsIgnoreCase(weight)) {
            textView.getPaint().setFakeBoldText(false);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else if ("Medium".equalsIgnoreCase(weight)) {
            textView.setTypeface(Typeface.DEFAULT);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.getPaint().setFakeBoldText(false);
            textView.setTypeface(Typeface.DEFAULT);
        }
        textView.invalidate();
    }

    /** The system page granting this app all-files access (Android 11+); app details before. */
    public static void openAllFilesSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent all = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION : Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                all.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(all);
        }
    }

    public static void openAllFilesAccessSettings(Context context) {
        openAllFilesSettings(context);
    }

    public static void openAllFilesPermissionSettings(Context context) {
        openAllFilesSettings(context);
    }

    /** The customer-service dialog (or its web page when no contact way is shown). */
    public static void openCustomerService(BaseActivity activity, String wechatAppId, String wecomCorpId) {
        new CustomerServiceDialog(activity, wechatAppId, wecomCorpId).openCustomerService();
    }

    /** The help and tutorial page; position only names the entry that asked. */
    public static void openHelp(Activity activity, String position) {
        activity.startActivity(new Intent(activity, HelpActivity.class));
    }

    public static void openTutorial(Activity activity, String position) {
        openHelp(activity, position);
    }

    /** Total size of the files as a band for statistics: "0-1M", "1-10M", "10-100M", "100M-1G", "1G+". */
    public static String getSizeLevel(List<String> paths) {
        long total = 0;
        if (paths != null) {
            for (String path : paths) {
                total += sizeOf(new File(path));
            }
        }
        long mb = 1024L * 1024;
        if (total < mb) {
            return "0-1M";
        } else if (total < 10 * mb) {
            return "1-10M";
        } else if (total < 100 * mb) {
            return "10-100M";
        } else if (total < 1024 * mb) {
            return "100M-1G";
        }
        return "1G+";
    }

    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }
        return file.length();
    }
}
