package cn.zalmevex.zip.allround;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Supplies the items a MarqueeView flips through: one view per item. */
public abstract class MarqueeAdapter<T> {

    public final List<T> data;

    public MarqueeAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<>();
    }

    public int getCount() {
        return data.size();
    }


    public abstract View getView(int position, Context context, ViewGroup parent);
}
