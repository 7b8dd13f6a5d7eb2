package cn.zalmevex.zip.allround;

/**
 * A FilterItemDelegate for single-choice lists; isInterceptEnabled is its name for isIntercepted.
 */
public interface ItemSelectCallback extends FilterItemDelegate {

    boolean isInterceptEnabled();

    @Override
    default boolean isIntercepted() {
        return isInterceptEnabled();
    }
}
