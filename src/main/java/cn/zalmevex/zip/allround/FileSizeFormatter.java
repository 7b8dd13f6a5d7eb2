/*
 * Turns a byte count into text with a single unit, B, KB, MB or GB, using 1024-based steps and two
 * decimals above bytes.
 */
package cn.zalmevex.zip.allround;

import java.util.Formatter;

public class FileSizeFormatter {
    public static String formatFileSize(long length) {
        // The bound is inclusive, so 1024 prints as "1024B" and 1025 is the first value to take
        // the KB branch.
        if (length <= 1024L) {
            return length + "B";
        }
        if (length < 1048576L) {
            // %.2f follows the default locale, so the decimal separator may be a comma.
            Formatter formatter = new Formatter();
            formatter.format("%.2f", FileSizeFormatter2.divide(length, 1024));
            return formatter.toString()
                    + "KB";
        }
        if (length < 1073741824L) {
            Formatter formatter = new Formatter();
            formatter.format("%.2f", FileSizeFormatter2.divide(length, 1048576));
            return formatter.toString()
                    + "MB";
        }
        Formatter formatter = new Formatter();
        formatter.format("%.2f", FileSizeFormatter2.divide(length, 1073741824));
        return formatter.toString()
                + "GB";
    }
}
