package cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the pinned copy of a list's group header above the list. StickyItemDecoration reports
 * which header is pinned (the DataCallback fills the copy) and how far the next header pushes
 * it up (scrollChild).
 */
public class StickyHeadContainer extends FrameLayout {

    private DataCallback dataCallback;
    private int lastPosition = Integer.MIN_VALUE;
    private int lastOffset = Integer.MIN_VALUE;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /** The header at adapter position is now pinned; the callback fills the copy. */
    public void onDataChange(int position) {
        if (dataCallback != null && position != lastPosition) {
            lastPosition = position;
            dataCallback.onDataChange(position);
        }
    }

    /** Moves the pinned header up by -offset pixels (offset is 0 or negative). */
    public void scrollChild(int offset) {
        if (offset == lastOffset) {
            return;
        }
        lastOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    /** Forgets the pinned header and puts the copy back in place. */
    public void reset() {
        lastPosition = Integer.MIN_VALUE;
        lastOffset = Integer.MIN_VALUE;
        scrollChild(0);
    }

    /** Height of the pinned header copy. */
    public int getChildHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    public interface DataCallback {
        void onDataChange(int position);
    }
}
