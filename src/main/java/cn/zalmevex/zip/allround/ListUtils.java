package cn.zalmevex.zip.allround;

import java.util.Collection;

/** The name the file-manager screens use for {@link CollectionUtils}. */
public class ListUtils {

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
