package cn.misatix.data.recover.core.recover.util;

/**
 * Image format of a recoverable image, told by its extension or its first bytes.
 */
public enum ImageSuffix {
    JPG("jpg"),
    PNG("png"),
    GIF("gif"),
    BMP("bmp"),
    WEBP("webp"),
    UNKNOWN("");

    private final String suffix;

    ImageSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    /** The format of a file name's extension ("a.JPEG" gives JPG); UNKNOWN for others. */
    public static ImageSuffix fromPath(String path) {
        if (path == null) {
            return UNKNOWN;
        }
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
        if (ext.equals("jpeg")) {
            ext = "jpg";
        }
        for (ImageSuffix suffix : values()) {
            if (suffix != UNKNOWN && suffix.suffix.equals(ext)) {
                return suffix;
            }
        }
        return UNKNOWN;
    }

    /** The format told by the first bytes of an image (magic numbers); UNKNOWN for others. */
    public static ImageSuffix fromHeader(byte[] head) {
        if (head == null || head.length < 4) {
            return UNKNOWN;
        }
        int b0 = head[0] & 0xFF, b1 = head[1] & 0xFF, b2 = head[2] & 0xFF, b3 = head[3] & 0xFF;
        if (b0 == 0xFF && b1 == 0xD8) {
            return JPG;
        }
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') {
            return PNG;
        }
        if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
            return GIF;
        }
        if (b0 == 'B' && b1 == 'M') {
            return BMP;
        }
        if (b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F') {
            return WEBP;
        }
        return UNKNOWN;
    }
}
