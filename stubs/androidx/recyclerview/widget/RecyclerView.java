/* Stand-in for androidx.recyclerview's RecyclerView (AAR not served here): a LinearLayout that
 * creates and binds one real child view per adapter item. As in RecyclerView, adapter
 * notifications are applied on the next pass of the main looper, not inside the notify call, and
 * a position's view is bound again (not replaced) while its item type stays. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    public static final int NO_POSITION = -1;
    public static final int INVALID_TYPE = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ItemAnimator mItemAnimator = new SimpleItemAnimator() {
    };
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mRebuildPending = true;
            schedulePending();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mChangedStart = mChangedEnd > mChangedStart ? Math.min(mChangedStart, positionStart) : positionStart;
            mChangedEnd = Math.max(mChangedEnd, positionStart + itemCount);
            schedulePending();
        }
    };
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mApplyPending = this::applyPending;
    private boolean mBinding;
    private boolean mRebuildPending;
    private int mChangedStart;
    private int mChangedEnd;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        mAdapter = adapter;
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
        }
        mHolders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * A layout manager is taken over even while another RecyclerView holds it; the library throws
     * IllegalArgumentException in that case.
     */
    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
            if (layout instanceof LinearLayoutManager) {
                setOrientation(((LinearLayoutManager) layout).getOrientation());
            }
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * The flag is ignored here; the library keeps it to avoid a full relayout when only the
     * adapter's contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    /**
     * No item offsets are asked of a decoration, so decorations add no space around items here as
     * they can in the library.
     */
    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        setWillNotDraw(false);
        invalidate();
    }

    /** Every item already has a real view, so there is nothing to bring into existence. */
    public void scrollToPosition(int position) {
    }

    /**
     * Does nothing, since scrollToPosition does nothing; the library starts an animated scroll
     * through its layout manager.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    public boolean isComputingLayout() {
        return mBinding;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    /**
     * Gives null for a view this list does not hold; the library throws IllegalArgumentException
     * for a view with another parent.
     */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    @Override
    public int computeVerticalScrollRange() {
        int count = getChildCount();
        int contentBottom = count > 0 ? getChildAt(count - 1).getBottom() + getPaddingBottom() : 0;
        return Math.max(contentBottom, getHeight());
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    private void schedulePending() {
        mHandler.removeCallbacks(mApplyPending);
        mHandler.post(mApplyPending);
    }

    /** Applies the notifications gathered since the last pass: a rebuild, or a rebind of the changed range. */
    private void applyPending() {
        if (mRebuildPending) {
            rebuild();
        } else if (mChangedEnd > mChangedStart) {
            rebindRange(mChangedStart, mChangedEnd - mChangedStart);
        }
    }

    /**
     * Binds one view per adapter position: a position's view is bound again while its item type
     * stays, else a new one is created in its place; views past the end are removed.
     */
    void rebuild() {
        if (mBinding) {
            // A notification from inside a bind: run again once the current pass is over.
            mRebuildPending = true;
            schedulePending();
            return;
        }
        mRebuildPending = false;
        mChangedStart = mChangedEnd = 0;
        mBinding = true;
        try {
            int count = mAdapter != null ? mAdapter.getItemCount() : 0;
            mState.mItemCount = count;
            while (mHolders.size() > count) {
                mHolders.remove(mHolders.size() - 1).mOwner = null;
                removeViewAt(mHolders.size());
            }
            // Every position is bound on each rebuild, not only those on screen as in the library,
            // so onBindViewHolder runs once per item whenever a notification ends in a rebuild.
            for (int position = 0; position < count; position++) {
                int type = mAdapter.getItemViewType(position);
                ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
                if (holder != null && holder.getItemViewType() == type) {
                    mAdapter.bindViewHolder(holder, position);
                    continue;
                }
                ViewHolder fresh = createHolder(type);
                if (holder != null) {
                    holder.mOwner = null;
                    mHolders.set(position, fresh);
                    removeViewAt(position);
                } else {
                    mHolders.add(fresh);
                }
                mAdapter.bindViewHolder(fresh, position);
                addView(fresh.itemView, position);
            }
        } finally {
            mBinding = false;
        }
        requestLayout();
        invalidate();
    }

    /** Binds the given positions again into their existing views when the item types still match. */
    void rebindRange(int positionStart, int itemCount) {
        if (mBinding || mAdapter == null || mHolders.size() != mAdapter.getItemCount()
                || positionStart < 0 || positionStart + itemCount > mHolders.size()) {
            rebuild();
            return;
        }
        for (int position = positionStart; position < positionStart + itemCount; position++) {
            if (mHolders.get(position).getItemViewType() != mAdapter.getItemViewType(position)) {
                rebuild();
                return;
            }
        }
        mChangedStart = mChangedEnd = 0;
        mBinding = true;
        try {
            for (int position = positionStart; position < positionStart + itemCount; position++) {
                mAdapter.bindViewHolder(mHolders.get(position), position);
            }
        } finally {
            mBinding = false;
        }
        requestLayout();
        invalidate();
    }

    private ViewHolder createHolder(int viewType) {
        final Adapter adapter = mAdapter;
        final ViewHolder holder = adapter.createViewHolder(this, viewType);
        holder.mOwner = this;
        holder.itemView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                adapter.onViewAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                adapter.onViewDetachedFromWindow(holder);
            }
        });
        return holder;
    }

    int positionOf(ViewHolder holder) {
        return mHolders.indexOf(holder);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        /**
         * The payload is dropped and the item is bound again in full; the library passes it on to
         * an onBindViewHolder overload that takes payloads, which this stub lacks.
         */
        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    /** Listens to an adapter; every change the RecyclerView does not handle itself means a rebuild. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        /**
         * Inserts and removals fall back to onChanged, so every position is bound again instead of
         * the neighbours being shifted; until that pass, getAdapterPosition still gives each
         * holder's old index.
         */
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType = INVALID_TYPE;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner != null ? mOwner.positionOf(this) : NO_POSITION;
        }

        /**
         * Always the same as the adapter position here; in the library the layout position can lag
         * behind the adapter position until the next layout pass.
         */
        public final int getLayoutPosition() {
            return getAdapterPosition();
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    /** Item views are rebound without animation, so the settings have no effect. */
    public abstract static class ItemAnimator {
        public void setChangeDuration(long changeDuration) {
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }
}
