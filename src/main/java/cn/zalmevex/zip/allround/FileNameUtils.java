package cn.zalmevex.zip.allround;

import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;

/**
 * The names the file-manager screens use for {@link FileNameUtil}: file-name pieces from paths
 * and the middle-shortened name text of file rows.
 */
public class FileNameUtils {

    /** Last path segment: "/a/b.txt" gives "b.txt". */
    public static String getFileName(String path) {
        return FileNameUtil.getFileName(path);
    }

    /** The file's own name; "" for null. */
    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    /** The path as a File; null for an empty or blank path. */
    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) || path.trim().isEmpty() ? null : new File(path);
    }

    /** Extension without the dot, in its own case; "" when there is none. */
    public static String getExtension(String path) {
        return FileNameUtil.getExtension(path);
    }

    public static String getFileSuffix(String path) {
        return FileNameUtil.getExtension(path);
    }

    /** Last segment without its extension: "/a/b.tar.gz" gives "b.tar". */
    public static String getNameWithoutExtension(String path) {
        return FileNameUtil.getNameWithoutExtension(path);
    }

    public static String getBaseName(String path) {
        return FileNameUtil.getNameWithoutExtension(path);
    }

    /** Shows the name shortened in the middle to fit the row (see FileNameUtil.showFileName). */
    public static void setNameText(String name, TextView textView) {
        FileNameUtil.showFileName(name, textView);
    }

    public static void showName(String name, TextView textView) {
        FileNameUtil.showFileName(name, textView);
    }

    public static void setHighlightedName(String name, TextView textView) {
        FileNameUtil.showFileName(name, textView);
    }
}
