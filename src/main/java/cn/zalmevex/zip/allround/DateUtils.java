package cn.zalmevex.zip.allround;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts from epoch milliseconds, the file-name input filter, and the
 * "permission refused" hint that leads to the app's settings page.
 */
public class DateUtils {

    /** Characters a file name may not hold. */
    static final String ILLEGAL_NAME_CHARS = "\\/:*?\"<>|";

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** "yyyy-MM-dd", e.g. for VIP expiry dates. */
    public static String formatDate(long millis) {
        return formatMillis(millis, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm", the time shown on file rows. */
    public static String formatTime(long millis) {
        return formatMillis(millis, "yyyy-MM-dd HH:mm");
    }

    /** "yyyyMMddHHmmss", safe inside file names, e.g. "Zip-20231115061320". */
    public static String formatTimestamp(long millis) {
        return formatMillis(millis, "yyyyMMddHHmmss");
    }

    /** "今天 HH:mm" and "昨天 HH:mm" for the last two days, otherwise formatTime. */
    public static String formatRelative(long millis) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        long startOfYesterday = startOfToday - 24L * 60 * 60 * 1000;
        if (millis >= startOfToday && millis < startOfToday + 24L * 60 * 60 * 1000) {
            return "今天 " + formatMillis(millis, "HH:mm");
        } else if (millis >= startOfYesterday && millis < startOfToday) {
            return "昨天 " + formatMillis(millis, "HH:mm");
        }
        return formatTime(millis);
    }

    /** Play length: "03:25" below an hour, "1:02:03" from an hour up. */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = Math.max(durationMillis, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Drops characters that a file name may not hold while the user types. */
    public static InputFilter[] getFileNameFilters() {
        InputFilter nameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (ILLEGAL_NAME_CHARS.indexOf(c) >= 0 || c < 0x20) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                return kept == null ? null : kept.toString();
            }
        };
        return new InputFilter[]{nameFilter};
    }

    /** The hint shown when a storage permission was refused for good. */
    public static void showHintDialog(Context context, String message) {
        showPermissionRefused(context, message);
    }

    /**
     * Tells the user the permission was refused and offers to open the app's settings page,
     * where it can still be granted.
     */
    public static void showPermissionRefused(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    if (!(context instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .show();
    }
}
