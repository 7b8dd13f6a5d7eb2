package cn.zalmevex.zip.allround;

import android.view.View;

/**
 * Click listeners of a grouped (expandable) list: a row is either a group header or a child of a
 * group. position is the row in the list, groupPosition the group, childPosition the child
 * inside its group.
 */
public class ItemListeners {

    public interface OnItemClickListener {
        void onGroupClick(int position, int groupPosition, View view);

        void onChildClick(int position, int groupPosition, int childPosition, View view);
    }

    public interface OnItemLongClickListener {
        void onGroupLongClick(int position, int groupPosition, View view);

        void onChildLongClick(int position, int groupPosition, int childPosition, View view);
    }
}
