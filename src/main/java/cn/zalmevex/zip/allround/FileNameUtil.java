package cn.zalmevex.zip.allround;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

/**
 * File-name pieces from path strings, and the middle-shortened name text of file rows.
 * Extensions come back without the dot and in their own case: "/a/b.Tar.GZ" gives "GZ".
 */
public class FileNameUtil {

    /** Last path segment: "/a/b.txt" gives "b.txt", "/a/dir/" gives "". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** Extension of the last segment without the dot; "" when it has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getFileSuffix(String path) {
        return getExtension(path);
    }

    /** Last segment without its extension: "/a/b.tar.gz" gives "b.tar", ".bashrc" gives "". */
    public static String getNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getFileNameNoExtension(String path) {
        return getNameWithoutExtension(path);
    }

    public static String getFileNameWithoutExtension(String path) {
        return getNameWithoutExtension(path);
    }

    public static String getBaseName(String path) {
        return getNameWithoutExtension(path);
    }

    public static String removeExtension(String path) {
        return getNameWithoutExtension(path);
    }

    /** The archive's file name as shown, surrounding blanks removed. */
    public static String formatName(String name) {
        return name == null ? "" : getFileName(name.trim());
    }

    /** Folder name an archive extracts into: its name without the extension. */
    public static String getZipName(String name) {
        return getNameWithoutExtension(name);
    }

    /** Undoes %-escapes, e.g. "a%20b" gives "a b". */
    public static String decodePath(String path) {
        return path == null ? null : Uri.decode(path);
    }

    /** Collapses repeated slashes and ends the path with exactly one "/". */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String normalized = path.replaceAll("/{2,}", "/");
        return normalized.endsWith("/") ? normalized : normalized + "/";
    }

    /** True when the name is empty or holds a character a file name may not hold. */
    public static boolean containsIllegalChars(String name) {
        if (name == null || name.trim().isEmpty()) {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (DateUtils.ILLEGAL_NAME_CHARS.indexOf(c) >= 0 || c < 0x20) {
                return true;
            }
        }
        return false;
    }

    /** Pixel size of an image file as "WIDTHxHEIGHT"; "" when it cannot be read. */
    public static String getImageDimension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return "";
        }
        return options.outWidth + "x" + options.outHeight;
    }

    /** Shows the name shortened in the middle to fit 69.1% of the screen width. */
    public static void showFileName(String name, TextView textView) {
        StringUtils.setEllipsizedText(name, textView);
    }

    public static void setFileName(String name, TextView textView) {
        StringUtils.setEllipsizedText(name, textView);
    }

    /**
     * Shows the name shortened in the middle to fit the given share of the screen width. The
     * extension and the two characters before it stay: "longname12.txt" may become "lon....12.txt".
     */
    public static void setFileNameWithRatio(String name, TextView textView, float widthRatio) {
        if (name == null) {
            textView.setText("");
            return;
        }
        float available = Resources.getSystem().getDisplayMetrics().widthPixels * widthRatio;
        if (textView.getPaint().measureText(name) <= available) {
            textView.setText(name);
            return;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            textView.setText(name);
            return;
        }
        int cut = dot <= 2 ? dot : dot - 2;
        String front = name.substring(0, cut);
        String tail = "...." + name.substring(cut);
        float tailWidth = textView.getPaint().measureText(tail);
        if (tailWidth > available) {
            textView.setText(name);
            return;
        }
        while (!front.isEmpty() && textView.getPaint().measureText(front) + tailWidth > available) {
            front = front.substring(0, front.length() - 1);
        }
        textView.setText(front + tail);
    }

    public static void setTextAlpha(String name, TextView textView, float widthRatio) {
        setFileNameWithRatio(name, textView, widthRatio);
    }
}
