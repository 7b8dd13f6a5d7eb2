package cn.zalmevex.zip.allround;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for file rows and detail views, all from epoch milliseconds in the device time
 * zone, e.g. 1700000000000 gives "2023-11-15 06:13" in Asia/Shanghai.
 */
public class DateFormatter {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    public static String format(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return format(millis);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }
}
