package cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalmevex.zip.allround.StickyChangeListener;

/**
 * Keeps the header of the group at the top of a list pinned in a StickyHeadContainer. Rows whose
 * view type is the sticky type are the group headers. On every draw it finds the header of the
 * first visible row, tells the container, and reports the push-up offset caused by the next
 * header (onStickyShow) or that no header applies (onStickyHide).
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer container;
    private final int stickyHeadType;
    private StickyChangeListener listener;

    public StickyItemDecoration(StickyHeadContainer container, int stickyHeadType) {
        this.container = container;
        this.stickyHeadType = stickyHeadType;
    }

    public void setOnStickyChangeListener(StickyChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int first = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition()
                : RecyclerView.NO_POSITION;
        int header = RecyclerView.NO_POSITION;
        if (adapter != null) {
            for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
                if (adapter.getItemViewType(i) == stickyHeadType) {
                    header = i;
                    break;
                }
            }
        }
        if (header == RecyclerView.NO_POSITION) {
            if (listener != null) {
                listener.onStickyHide();
            }
            return;
        }
        container.onDataChange(header);
        int offset = 0;
        int height = container.getChildHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > header && adapter.getItemViewType(position) == stickyHeadType) {
                int top = child.getTop() - parent.getScrollY();
                if (top < height) {
                    offset = Math.min(0, top - height);
                }
                break;
            }
        }
        if (listener != null) {
            listener.onStickyShow(offset);
        }
    }
}
