package cn.zalmevex.zip.allround;

/**
 * What a filter list adapter tells its popup: a row was tapped. isIntercepted lets the popup
 * refuse taps.
 */
public interface FilterItemDelegate {

    void onItemClick(FilterOption option, int position);

    boolean isIntercepted();
}
