package cn.zalmevex.zip.allround;

/**
 * Extension lists: video files (rows of these get a play mark) and the archive formats offered
 * when compressing.
 */
public class VideoExtensions {

    /** Video extensions, lower case, compared exactly against FileNameUtil.getExtension. */
    public static final String[] EXTENSIONS = {
            "mp4", "avi", "3gp", "mpeg", "wmv", "rm", "rmvb", "mov", "mkv", "f4v", "vob", "flv"};

    /** Same list, compared against FileNameUtil.getFileSuffix. */
    public static final String[] SUFFIXES = EXTENSIONS;

    /** Output formats of the compress screen, in the order the format grid shows them. */
    public static final String[] ZIP_FORMATS = {"zip", "7z", "tar", "jar", "xpi"};
}
