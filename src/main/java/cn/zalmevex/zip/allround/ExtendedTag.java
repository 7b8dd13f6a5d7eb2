package cn.zalmevex.zip.allround;

/**
 * Adds no members beyond those of ExtensionMarker.
 */
public interface ExtendedTag extends ExtensionMarker {
}
