package cn.zalmevex.zip.allround;

/**
 * Settings of one picture compression.
 * <ul>
 * <li>compressMode: 0 smart (the quality is lowered step by step until the file is smaller
 * than the original), 1 normal (the quality as given);</li>
 * <li>quality: 1-100, for JPG and WEBP (PNG is lossless and ignores it);</li>
 * <li>scale: percent of the original width and height the output keeps; 0 means the output
 * size is given by size;</li>
 * <li>size: {width, height} of the output in pixels, used when scale is 0;</li>
 * <li>format: 0 the original's, 1 PNG, 2 JPG, 4 WEBP.</li>
 * </ul>
 */
public class CompressConfig {
    public static final int MODE_SMART = 0;
    public static final int MODE_NORMAL = 1;
    public static final int FORMAT_ORIGINAL = 0;
    public static final int FORMAT_PNG = 1;
    public static final int FORMAT_JPG = 2;
    public static final int FORMAT_WEBP = 4;

    private int compressMode;
    private int quality;
    private int scale;
    private int[] size;
    private int format;
    /** True while the output is sized by scale, false while by size. */
    private boolean byPercent;

    public CompressConfig(int compressMode, int quality, int scale, int[] size, int format) {
        this(compressMode, quality, scale, size, format, scale > 0);
    }

    public CompressConfig(int compressMode, int quality, int scale, int[] size, int format, boolean byPercent) {
        this.compressMode = compressMode;
        this.quality = quality;
        this.scale = scale;
        this.size = size;
        this.format = format;
        this.byPercent = byPercent;
    }

    public int getCompressMode() {
        return compressMode;
    }

    public void setCompressMode(int compressMode) {
        this.compressMode = compressMode;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
        this.byPercent = scale > 0;
    }

    /** The size screen's name for setScale: percent of the original size, 0 for a target size. */
    public void setOutputPercent(int percent) {
        setScale(percent);
    }

    public int[] getSize() {
        return size;
    }

    public void setSize(int[] size) {
        this.size = size;
    }

    /** The size screen's name for setSize. */
    public void setTargetSize(int[] size) {
        setSize(size);
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public boolean isByPercent() {
        return byPercent;
    }
}
