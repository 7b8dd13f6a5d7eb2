/*
 * Cycles through views built by a MarqueeAdapter, like a ticker, using ViewFlipper's flipping. The
 * constructor keeps any in/out animations set in the layout and only fills them from the
 * mv_direction attribute when one is missing. setAdapter stores the adapter and rebuilds every
 * child, giving each a click handler that reports its index to the current listener.
 * setOnItemClickListener stores the listener and rewires the existing children, so it can be
 * called before or after setAdapter.
 */
package cn.daltaro.zld.zip.zipcommonlib.widget.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.MarqueeAdapter;

public class MarqueeView extends ViewFlipper {

    public final String tag = MarqueeView.class.getSimpleName();

    public MarqueeAdapter adapter;
    public OnItemClickListener2 onItemClickListener;
    public Direction direction;
    /**
     * Indexed by the mv_direction integer, so 0 is left-to-right, 1 top-to-bottom, 2 right-to-left
     * and 3 bottom-to-top.
     */
    public final Direction[] directions = new Direction[]{
        Direction.LEFT_TO_RIGHT,
        Direction.TOP_TO_BOTTOM,
        Direction.RIGHT_TO_LEFT,
        Direction.BOTTOM_TO_TOP
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);

        // The superclass constructor has already applied any inAnimation/outAnimation given in the
        // layout, so these are non-null when the layout set them.
        Animation animIn = getInAnimation(),
            animOut = getOutAnimation();

        // If either animation is missing, both are replaced by the pair for the chosen direction,
        // e.g. mv_direction=2 gives RIGHT_TO_LEFT, loading anim_right_in and anim_left_out;
        // direction stays null when both came from the layout.
        if (animIn == null || animOut == null) {
            int directionIndex = ta.getInt(R.styleable.MarqueeView_mv_direction, 0);
            direction = directions[directionIndex];

            switch (direction) {
                case LEFT_TO_RIGHT:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_out);
                    break;

                case RIGHT_TO_LEFT:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_out);
                    break;

                case TOP_TO_BOTTOM:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_out);
                    break;

                case BOTTOM_TO_TOP:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_out);
                    break;
            }
        }

        // Recycled only after the last attribute read above.
        ta.recycle();

        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public final void populateViews() {
        // Clearing first keeps repeated setAdapter calls from stacking old children behind the new
        // ones.
        removeAllViews();

        int children = adapter.getCount();

        // Each child fills the whole flipper, so only one item shows at a time.
        LayoutParams params = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );

        for (int i = 0; i < children; i++) {
            View v;
            v = adapter.getView(i, getContext(), this);

            // Captured copy of i, because the anonymous handler cannot use the loop variable; it
            // equals the child index since children are added in adapter order.
            final int position;
            position = i;

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so a listener set after population
                    // is still reached.
                    if (MarqueeView.listenerOf(MarqueeView.this) != null)
                        MarqueeView.listenerOf(MarqueeView.this).onItemClick(position, v);
                }
            });
            addView(v, params);
        }
    }

    public void startMarquee() {
        startFlipping();
    }

    public void stopMarquee() {
        stopFlipping();
    }

    public MarqueeAdapter getAdapter() {
        return adapter;
    }

    public OnItemClickListener2 getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setAdapter(MarqueeAdapter adapter) {
        // Rejecting null here lets populateViews call getCount without a check.
        if (adapter == null) throw new IllegalArgumentException("MarqueeView's adapter must not be null!");

        this.adapter = adapter;
        populateViews();
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        // Children exist only once an adapter is set; this replaces their handlers with ones that
        // read the field directly.
        if (adapter != null) {
            int count = getChildCount();

            for (int i = 0; i < count; i++) {
                final int position = i;
                getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) onItemClickListener.onItemClick(position, v);
                    }
                });
            }
        }
    }

    public static OnItemClickListener2 listenerOf(MarqueeView who) {
        return who.onItemClickListener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int postion, View view);
    }

    public enum Direction {
        LEFT_TO_RIGHT(0), TOP_TO_BOTTOM(1), RIGHT_TO_LEFT(2), BOTTOM_TO_TOP(3);

        /**
         * The number is not stored; the order of the directions array alone decides how attribute
         * values map.
         */
        Direction(int value) {}
    }
}
