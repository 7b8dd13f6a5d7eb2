package cn.daltaro.zld.zip.zipcommonlib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.zalmevex.zip.allround.DateGroup;
import cn.zalmevex.zip.allround.ItemListeners;
import drawthink.expandablerecyclerview.holder.BaseViewHolder;

/**
 * Expandable two-level list: every DateGroup shows a group row (its header bean), followed by one
 * row per child while the group is expanded. Tapping a group row first tells the click listener,
 * then folds or unfolds the group, unless setGroupChecked(false) turned that off (edit mode).
 * The group list given to the constructor is kept; setData copies new groups into it, so a
 * subclass holding that list sees them.
 *
 * @param <G>  data of a group row (the group's header)
 * @param <C>  data of a child row
 * @param <VH> holder of both row kinds
 */
public abstract class MyBaseRecyclerViewAdapter<G, C, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public final Context mContext;
    public final List<DateGroup> groups;
    /** Shown rows as {groupPosition, childPosition}; childPosition is -1 on a group row. */
    private final List<int[]> rows = new ArrayList<>();
    private boolean expandOnGroupClick = true;
    private ItemListeners.OnItemClickListener itemClickListener;
    private ItemListeners.OnItemLongClickListener itemLongClickListener;

    public MyBaseRecyclerViewAdapter(Context context, List<DateGroup> groups) {
        this.mContext = context;
        this.groups = groups == null ? new ArrayList<>() : groups;
        buildRows();
    }

    /** The view of a group row. */
    public abstract View createGroupView(ViewGroup parent);

    /** The view of a child row. */
    public abstract View createChildView(ViewGroup parent);

    public abstract VH newViewHolder(Context context, View itemView, int viewType);

    /** Binds the header of group groupPosition, shown at adapter position position. */
    public abstract void bindGroupView(VH holder, int groupPosition, int position, G groupData);

    /** Binds child childPosition of group groupPosition, shown at adapter position position. */
    public abstract void bindChildView(VH holder, int groupPosition, int childPosition, int position, C childData);

    public void setOnItemClickListener(ItemListeners.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemListeners.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /** Whether tapping a group row folds or unfolds it (true by default). */
    public void setGroupChecked(boolean expandOnGroupClick) {
        this.expandOnGroupClick = expandOnGroupClick;
    }

    /** Shows these groups instead of the current ones. */
    public void setData(List<DateGroup> data) {
        if (data != groups) {
            groups.clear();
            if (data != null) {
                groups.addAll(data);
            }
        }
        refreshData();
    }

    /** Rebuilds the rows from the groups and their expanded state, and redraws the list. */
    public void refreshData() {
        buildRows();
        notifyDataSetChanged();
    }

    /** Same as {@link #refreshData()}. */
    public void refreshGroups() {
        refreshData();
    }

    private void buildRows() {
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            rows.add(new int[]{g, -1});
            DateGroup.GroupItem item = groups.get(g).getGroupItem();
            if (item.isExpanded()) {
                for (int c = 0; c < item.getChildren().size(); c++) {
                    rows.add(new int[]{g, c});
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_PARENT : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_PARENT ? createGroupView(parent) : createChildView(parent);
        return newViewHolder(mContext, view, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        int[] row = rows.get(position);
        DateGroup.GroupItem item = groups.get(row[0]).getGroupItem();
        if (row[1] < 0) {
            bindGroupView(holder, row[0], position, (G) item.getHeader());
        } else {
            bindChildView(holder, row[0], row[1], position, (C) item.getChildren().get(row[1]));
        }
        View target = row[1] < 0 ? holder.groupView : holder.childView;
        if (target == null) {
            target = holder.itemView;
        }
        target.setOnClickListener(v -> onRowClick(rowPosition(holder, position), v));
        target.setOnLongClickListener(v -> {
            onRowLongClick(rowPosition(holder, position), v);
            return true;
        });
    }

    private int rowPosition(VH holder, int boundPosition) {
        int position = holder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? boundPosition : position;
    }

    private void onRowClick(int position, View view) {
        if (position < 0 || position >= rows.size()) {
            return;
        }
        int[] row = rows.get(position);
        if (row[1] >= 0) {
            if (itemClickListener != null) {
                itemClickListener.onChildClick(position, row[0], row[1], view);
            }
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onGroupClick(position, row[0], view);
        }
        if (expandOnGroupClick && row[0] < groups.size()) {
            DateGroup.GroupItem item = groups.get(row[0]).getGroupItem();
            item.setExpanded(!item.isExpanded());
            refreshData();
        }
    }

    private void onRowLongClick(int position, View view) {
        if (itemLongClickListener == null || position < 0 || position >= rows.size()) {
            return;
        }
        int[] row = rows.get(position);
        if (row[1] < 0) {
            itemLongClickListener.onGroupLongClick(position, row[0], view);
        } else {
            itemLongClickListener.onChildLongClick(position, row[0], row[1], view);
        }
    }
}
