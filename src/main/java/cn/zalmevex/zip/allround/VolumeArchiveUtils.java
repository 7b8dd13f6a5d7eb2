package cn.zalmevex.zip.allround;

import java.util.regex.Pattern;

/**
 * Recognises the parts of split archives by their extension alone: "001", "002" ... (7-Zip
 * volumes), "z01", "z02" ... (zip volumes) and "r00", "r01" ... (old rar volumes).
 */
public class VolumeArchiveUtils {

    private static final Pattern VOLUME_EXTENSION = Pattern.compile("\\d{3}|[zZ]\\d{2}|[rR]\\d{2}");

    /** True when {@code extension} (without the dot) is that of one part of a split archive. */
    public static boolean isVolumeArchive(String extension) {
        return extension != null && VOLUME_EXTENSION.matcher(extension).matches();
    }
}
