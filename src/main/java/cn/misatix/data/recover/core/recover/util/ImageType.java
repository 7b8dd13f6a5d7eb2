package cn.misatix.data.recover.core.recover.util;

/**
 * Where a recoverable image lives: a plain image file, or a byte range inside a cache file.
 */
public enum ImageType {
    IMAGE,
    IMAGECACHE
}
