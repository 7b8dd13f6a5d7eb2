/* Stand-in for androidx.recyclerview's LinearLayoutManager (AAR not served here): holds the
 * orientation the RecyclerView stand-in lays its item views out in. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /** The first item whose view reaches into the visible (scrolled) area of the list. */
    public int findFirstVisibleItemPosition() {
        if (mRecyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean visible = mOrientation == VERTICAL
                    ? child.getBottom() > mRecyclerView.getScrollY()
                    : child.getRight() > mRecyclerView.getScrollX();
            if (visible) {
                return mRecyclerView.getChildAdapterPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
