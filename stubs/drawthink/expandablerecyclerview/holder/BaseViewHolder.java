/* Stand-in for drawthink ExpandableRecyclerView's BaseViewHolder (JitPack library, not served
 * here): one holder class for the group rows and the child rows of an expandable list. The
 * container view of the row kind (groupView for VIEW_TYPE_PARENT, childView for VIEW_TYPE_CHILD)
 * is looked up by the id the subclass gives. */
package drawthink.expandablerecyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_PARENT = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    /** Container of a child row (null on group rows or when the layout lacks the id). */
    public View childView;
    /** Container of a group row (null on child rows or when the layout lacks the id). */
    public View groupView;

    public BaseViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        if (viewType == VIEW_TYPE_PARENT) {
            groupView = itemView.findViewById(getGroupViewResId());
        } else if (viewType == VIEW_TYPE_CHILD) {
            childView = itemView.findViewById(getChildViewResId());
        }
    }

    /** Id of the child row's container view. */
    public abstract int getChildViewResId();

    /** Id of the group row's container view. */
    public abstract int getGroupViewResId();
}
