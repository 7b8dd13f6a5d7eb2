/*
 * Keeps the chosen row's index in selectedPosition and styles each row in convert by comparing its
 * position with that index.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.adapter;

import androidx.core.content.ContextCompat;

import cn.daltaro.zld.zip.zipcommonlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Grid of output formats ("zip", "7z" ...) of the compress screens; exactly one is selected, the
 * first at the start.
 */
public class ZipFormatAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Index into the format list, not a format string; 0 selects the first.
     */
    public int selectedPosition = 0;

    public ZipFormatAdapter() {
        super(R.layout.item_format);
    }

    public ZipFormatAdapter(int layoutResId, List<String> formats) {
        super(layoutResId, formats);
    }

    @Override
    protected void convert(BaseViewHolder holder, String format) {
        // The row's position is found from its format string; the selected row gets the filled
        // background and white text.
        boolean selected = getItemPosition(format) == selectedPosition;
        holder.setText(R.id.tv_format, format);
        holder.setBackgroundResource(R.id.tv_format, selected ? R.drawable.bg_zip_format_s : R.drawable.bg_zip_format_n);
        holder.setTextColor(R.id.tv_format, ContextCompat.getColor(holder.itemView.getContext(),
                selected ? R.color.white : R.color.text_main));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row so both the old and the new choice are restyled.
        notifyDataSetChanged();
    }
}
