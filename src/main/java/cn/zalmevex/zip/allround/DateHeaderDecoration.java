package cn.zalmevex.zip.allround;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the date-header rows of a grid list span the whole row instead of one column. */
public final class DateHeaderDecoration {

    private DateHeaderDecoration() {
    }

    /**
     * Rows of adapter whose view type is headerType take all columns of the list's grid. Calls
     * for further types add to the earlier ones. Lists without a grid are left alone.
     */
    public static void attach(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int headerType) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == headerType) {
                    return grid.getSpanCount();
                }
                return previous.getSpanSize(position);
            }
        });
    }

    /** Same as {@link #attach(RecyclerView, RecyclerView.Adapter, int)}. */
    public static void setFullSpan(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int headerType) {
        attach(recyclerView, adapter, headerType);
    }
}
