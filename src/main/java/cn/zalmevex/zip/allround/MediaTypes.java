package cn.zalmevex.zip.allround;

/**
 * Extension lists of the file-manager screens (lower case, compared with
 * FileNameUtils.getExtension). The video and archive-format lists are those of
 * {@link VideoExtensions}.
 */
public class MediaTypes {

    /** Output formats of the compress screen, in the order the format grid shows them. */
    public static final String[] FORMATS = VideoExtensions.ZIP_FORMATS;

    /** Video files: their rows get a play mark. */
    public static final String[] VIDEO_EXTENSIONS = VideoExtensions.EXTENSIONS;

    public static final String[] PLAYABLE_EXTENSIONS = VideoExtensions.EXTENSIONS;

    /** Image files the image preview pages through. */
    public static final String[] IMAGE_EXTENSIONS = {
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"};
}
