/*
 * Supplies FlexibleDividerDecoration with a size fixed at construction. For every position asked
 * about, O000000o forwards that size, the position and the parent RecyclerView to
 * FlexibleDividerDecoration.O00000Oo.O000000o and returns its answer. ofSize and ofSizeCopy behave
 * identically, each building a new instance.
 */
package cn.zalmevex.zip.allround;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.ui.widget.FlexibleDividerDecoration;

/**
 * Provider that passes a fixed value on to FlexibleDividerDecoration.
 */
public final class DividerProvider implements FlexibleDividerDecoration.O00000o0 {
    public final int dividerSize;

    public DividerProvider(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public static FlexibleDividerDecoration.O00000o0 ofSize(int size) {
        return new DividerProvider(size);
    }

    public static FlexibleDividerDecoration.O00000o0 ofSizeCopy(int size) {
        return new DividerProvider(size);
    }

    @Override
    public int O000000o(int position, RecyclerView parent) {
        return FlexibleDividerDecoration.O00000Oo.O000000o(dividerSize, position, parent);
    }
}
