/*
 * Lists unit choices for a target size as Integer multipliers. The unit at selectedPosition is
 * highlighted with a colour and a visible marker, and setSelectedPosition changes the choice and
 * rebinds every row.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.adapter;

import androidx.annotation.NonNull;

import cn.misatix.imagetotext.module_pic_compress.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CompressUnitAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Index into the data list; 0 means the first unit stays highlighted until the caller selects
     * another.
     */
    public int selectedPosition = 0;

    public CompressUnitAdapter() {
        super(R.layout.item_compress_unit);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Integer item) {
        String unit = "KB";
        // 1 maps to KB and 1024 maps to MB(M); any other value keeps the KB default label.
        switch (item) {
            case 1:
                unit = "KB";
                break;
            case 1024:
                unit = "MB(M)";
                break;
        }
        helper.setText(R.id.tv_sfx_size, unit);
        if (getItemPosition(item) == selectedPosition) {
            helper.setTextColor(R.id.tv_sfx_size, getContext().getColor(R.color.sfx_size_s));
            helper.setVisible(R.id.iv_sfx, true);
        } else {
            helper.setTextColor(R.id.tv_sfx_size, getContext().getColor(R.color.sfx_size_n));
            helper.setVisible(R.id.iv_sfx, false);
        }
    }
}
