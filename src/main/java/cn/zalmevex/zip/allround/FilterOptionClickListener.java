package cn.zalmevex.zip.allround;

/**
 * A FilterItemDelegate for the sort list. A multi-select list lets taps through to the adapter's
 * own toggling, so isMultiSelect is what isIntercepted reports.
 */
public interface FilterOptionClickListener extends FilterItemDelegate {

    boolean isMultiSelect();

    @Override
    default boolean isIntercepted() {
        return isMultiSelect();
    }
}
