/*
 * Holds one ImageInfo reference set by the constructor, which callers can read or replace; null is
 * stored like any other value.
 */
package cn.zalmevex.zip.allround;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

public class ImageInfoHolder {
    public ImageInfo imageInfo;

    public ImageInfoHolder(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
