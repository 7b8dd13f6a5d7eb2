package cn.zalmevex.zip.allround;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Byte-size text and small unit helpers. Sizes step by 1024: 1536 bytes with precision 2 give
 * "1.50KB", 3145728 bytes give "3.00MB".
 */
public class FileSizeFormatter2 {

    private static final long KB = 1024L;
    private static final long MB = 1024L * 1024L;
    private static final long GB = 1024L * 1024L * 1024L;

    /** value / divisor as a double, e.g. divide(1536, 1024) = 1.5. */
    public static double divide(long value, long divisor) {
        return (double) value / (double) divisor;
    }

    /** Same as formatSize(size, precision). */
    public static String format(long size, int precision) {
        return formatSize(size, precision);
    }

    /** Two decimals, e.g. "1.50KB". */
    public static String formatSize(long size) {
        return formatSize(size, 2);
    }

    /**
     * Fits the size to B, KB, MB or GB with the given number of decimals. A negative size gives
     * "0B".
     */
    public static String formatSize(long size, int precision) {
        if (size < 0) {
            return "0B";
        }
        String pattern = "%." + Math.max(precision, 0) + "f";
        if (size < KB) {
            return String.format(Locale.getDefault(), pattern + "B", (double) size);
        } else if (size < MB) {
            return String.format(Locale.getDefault(), pattern + "KB", divide(size, KB));
        } else if (size < GB) {
            return String.format(Locale.getDefault(), pattern + "MB", divide(size, MB));
        }
        return String.format(Locale.getDefault(), pattern + "GB", divide(size, GB));
    }

    /** dp to whole pixels with the system density, rounded. */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
