package cn.zalmevex.zip.allround;

import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * File kinds by extension. Methods named "...Extension/Type" or isZip/isArchive take a bare
 * extension ("zip"); isImage/isVideo/getSuffix/matchesExtension take a path or name.
 * Archive, image and video checks ignore case; matchesExtension, hasExtension and isFileType
 * compare the extension exactly.
 */
public class FileTypeUtils {

    /** Archive formats the app can open (the same set FileIconUtils draws archive icons for). */
    static final Set<String> ARCHIVES = new HashSet<>(Arrays.asList(
            "zip", "rar", "7z", "tar", "wim", "swm", "zipx", "jar", "xpi", "odt", "ods", "epub",
            "gz", "tgz", "bz2", "xz"));
    static final Set<String> IMAGES = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    static final Set<String> VIDEOS = new HashSet<>(Arrays.asList(VideoExtensions.EXTENSIONS));
    static final Set<String> AUDIOS = new HashSet<>(Arrays.asList(
            "mp3", "wav", "m4a", "aac", "amr", "flac", "opus", "wma", "ogg"));
    static final Set<String> DOCUMENTS = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "csv"));

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[][] table = {
                {"txt", "text/plain"}, {"csv", "text/csv"}, {"pdf", "application/pdf"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
                {"gif", "image/gif"}, {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"heic", "image/heic"}, {"heif", "image/heif"},
                {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"m4a", "audio/mp4"},
                {"aac", "audio/aac"}, {"amr", "audio/amr"}, {"flac", "audio/flac"},
                {"ogg", "audio/ogg"}, {"opus", "audio/opus"}, {"wma", "audio/x-ms-wma"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"avi", "video/x-msvideo"},
                {"mkv", "video/x-matroska"}, {"mov", "video/quicktime"}, {"wmv", "video/x-ms-wmv"},
                {"flv", "video/x-flv"}, {"mpeg", "video/mpeg"}, {"rmvb", "application/vnd.rn-realmedia-vbr"},
                {"rm", "application/vnd.rn-realmedia"}, {"f4v", "video/x-f4v"}, {"vob", "video/dvd"},
                {"apk", "application/vnd.android.package-archive"}, {"html", "text/html"},
                {"htm", "text/html"}, {"xml", "text/xml"}, {"epub", "application/epub+zip"},
        };
        for (String[] row : table) {
            MIME_TYPES.put(row[0], row[1]);
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /** MIME type for an extension, or null when neither the app nor the system knows it. */
    static String mimeTypeOf(String extension) {
        String ext = lower(extension);
        String mime = MIME_TYPES.get(ext);
        if (mime == null && !ext.isEmpty()) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime;
    }

    /** Extension case-insensitively equal to the other, e.g. isSame("PDF", "pdf"). */
    public static boolean isSame(String extension, String other) {
        return extension != null && extension.equalsIgnoreCase(other);
    }

    /** Path or name ends in exactly ".extension" (case-sensitive). */
    public static boolean matchesExtension(String path, String extension) {
        return path != null && extension != null && FileNameUtil.getExtension(path).equals(extension);
    }

    public static boolean hasExtension(String name, String extension) {
        return matchesExtension(name, extension);
    }

    public static boolean isFileType(String name, String extension) {
        return matchesExtension(name, extension);
    }

    /** Extension names an archive the app can extract. */
    public static boolean isArchive(String extension) {
        return ARCHIVES.contains(lower(extension));
    }

    public static boolean isZip(String extension) {
        return isArchive(extension);
    }

    public static boolean isZipExtension(String extension) {
        return isArchive(extension);
    }

    public static boolean isZipFile(String extension) {
        return isArchive(extension);
    }

    /** Extension of a picture the app shows itself. */
    public static boolean isImageType(String extension) {
        return IMAGES.contains(lower(extension));
    }

    public static boolean isPreviewableType(String extension) {
        return isImageType(extension);
    }

    /** A viewer for this extension's MIME type can be asked for directly. */
    public static boolean isOpenable(String extension) {
        return mimeTypeOf(extension) != null;
    }

    public static boolean isImage(String path) {
        return isImageType(FileNameUtil.getExtension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(lower(FileNameUtil.getExtension(path)));
    }

    public static boolean isAudio(String path) {
        return AUDIOS.contains(lower(FileNameUtil.getExtension(path)));
    }

    /** Extension of the path without the dot, "" when none. */
    public static String getSuffix(String path) {
        return FileNameUtil.getExtension(path);
    }

    /** Extension of an image path for a copy of it; "jpg" when the path has none. */
    public static String getImageExtension(String path) {
        String ext = FileNameUtil.getExtension(path);
        return ext.isEmpty() ? "jpg" : ext;
    }
}
