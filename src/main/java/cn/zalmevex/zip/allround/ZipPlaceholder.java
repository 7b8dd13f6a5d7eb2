package cn.zalmevex.zip.allround;

/**
 * 空的最终类，目前不包含任何成员。
 */
public final class ZipPlaceholder {
}
