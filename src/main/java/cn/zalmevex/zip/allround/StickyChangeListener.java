package cn.zalmevex.zip.allround;

/** Reports of a StickyItemDecoration about the pinned group header. */
public interface StickyChangeListener {

    /** A header is pinned; offset (0 or negative) is how far the next header pushes it up. */
    void onStickyShow(int offset);

    /** No header applies to the top of the list. */
    void onStickyHide();
}
