/*
 * Holds one recoverable image for lists and for the loader: its path, whether it is a file or a
 * byte range of a cache file, its format, its sizes and its selection state. ImageGlideLoader
 * reads the type, path and range to build its cache key and to decode the image.
 */
package cn.misatix.data.recover.core.recover.entity;

import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

/**
 * A recoverable image: a file (IMAGE), or the bytes headIndex..tailIndex (inclusive) of a cache
 * file (IMAGECACHE). Travels as JSON (Gson) between screens.
 */
public class ImageInfo {
    private String imgPath;
    /**
     * Defaults to IMAGE, so a bean whose type is never set is treated as a whole file.
     */
    private ImageType imageType = ImageType.IMAGE;
    /**
     * Stays null until a format is set; getImageSuffix then derives the format.
     */
    private ImageSuffix imageSuffix;
    private long imgSize;
    private String imgSizeStr;
    /**
     * headIndex and tailIndex matter only for IMAGECACHE: the loader reads bytes head..tail of
     * imgPath and includes them in its cache key.
     */
    private long headIndex;
    private long tailIndex;
    private boolean select;
    /** Row the image was last bound to in a list. */
    private int position;

    /**
     * The no-argument constructor lets Gson create instances with the field defaults above.
     */
    public ImageInfo() {
    }

    public ImageInfo(String imgPath, ImageType imageType, long imgSize) {
        this.imgPath = imgPath;
        this.imageType = imageType;
        this.imgSize = imgSize;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    /** The format set, else the one of the file's extension. */
    public ImageSuffix getImageSuffix() {
        if (imageSuffix != null) {
            return imageSuffix;
        }
        // For a file, the format comes from its extension ("b.JPEG" gives JPG). For a cache range,
        // the cache file's own name says nothing about the image, so the result is UNKNOWN unless
        // a format was set.
        return imageType == ImageType.IMAGE ? ImageSuffix.fromPath(imgPath) : ImageSuffix.UNKNOWN;
    }

    public void setImageSuffix(ImageSuffix imageSuffix) {
        this.imageSuffix = imageSuffix;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public String getImgSizeStr() {
        return imgSizeStr;
    }

    public void setImgSizeStr(String imgSizeStr) {
        this.imgSizeStr = imgSizeStr;
    }

    public long getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(long headIndex) {
        this.headIndex = headIndex;
    }

    public long getTailIndex() {
        return tailIndex;
    }

    public void setTailIndex(long tailIndex) {
        this.tailIndex = tailIndex;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
