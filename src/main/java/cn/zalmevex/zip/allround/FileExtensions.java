package cn.zalmevex.zip.allround;

import java.util.Locale;

/**
 * File extensions (lower case, no dot) of each kind the storage scan looks for.
 */
public class FileExtensions {

    public static final String[] ZIP = {"zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz", "jar",
            "iso", "zipx", "cab", "wim"};

    public static final String[] PIC = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"};

    public static final String[] VIDEO = {"mp4", "avi", "3gp", "mpeg", "mpg", "wmv", "rm", "rmvb",
            "mov", "mkv", "f4v", "vob", "flv", "m4v", "ts", "webm"};

    public static final String[] AUDIO = {"mp3", "wav", "amr", "aac", "m4a", "flac", "ogg", "wma",
            "ape", "opus", "mid", "midi", "slk"};

    public static final String[] DOC = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt",
            "wps", "et", "dps", "rtf", "csv"};

    /** Lower-case extension of a name or path, "" when it has none. */
    public static String extensionOf(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Whether the extension of the path is one of the given extensions (case-insensitive). */
    public static boolean matches(String path, String[] extensions) {
        String ext = extensionOf(path);
        if (ext.isEmpty() || extensions == null) {
            return false;
        }
        for (String e : extensions) {
            if (ext.equalsIgnoreCase(e)) {
                return true;
            }
        }
        return false;
    }
}
