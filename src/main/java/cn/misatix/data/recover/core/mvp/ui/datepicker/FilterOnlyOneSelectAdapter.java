/*
 * Single-choice list of filter options where one row at a time is drawn with a check icon and the
 * selected text color. Which row gets that look comes from selectedPosition, while the options'
 * selected flags are kept separately. A tap syncs the two: it clears every flag, sets the tapped
 * option's flag, reports the option to the delegate, stores its position and redraws the list.
 * getSelectedItems reads the flags, not the position.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalmevex.zip.allround.ViewClickListener;
import cn.zalmevex.zip.allround.FilterOption;
import cn.zalmevex.zip.allround.FilterItemDelegate;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterOnlyOneSelectAdapter extends BaseQuickAdapter<FilterOption, BaseViewHolder> {

    public List<FilterOption> dataList = new ArrayList<>();
    public FilterItemDelegate delegate;
    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * until a tap or setSelectedPosition changes it.
     */
    public int selectedPosition = 0;

    public FilterOnlyOneSelectAdapter() {
        super(R.layout.item_filer_only_one_select);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, final FilterOption entity) {
        if(entity == null){
            return;
        }
        TextView tvFileName = holder.getView(R.id.tv_file_info);
        RelativeLayout flPic = holder.getView(R.id.fl_pic);
        ImageView ivChose = holder.getView(R.id.iv_filter_chose);

        tvFileName.setText(entity.getName());

        // The highlight depends only on position, not on the option's flag. For example, with
        // selectedPosition 2 the third row shows the icon whatever its flag holds.
        if(holder.getAdapterPosition() == selectedPosition){
            ivChose.setVisibility(View.VISIBLE);
            tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_piceker_select));
        }else{
            ivChose.setVisibility(View.INVISIBLE);
            tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_piceker_unselect));
        }

        flPic.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Every option's flag is cleared first, so only the clicked option stays selected.
                for (FilterOption item : getData()) {
                    item.setSelected(false);
                }
                entity.setSelected(true);
                if(delegate != null){
                    // The delegate runs before selectedPosition is updated, so during the callback
                    // the stored position is still the previous row.
                    delegate.onItemClick(entity,holder.getAdapterPosition());
                }
                selectedPosition = holder.getAdapterPosition();
                // A full refresh is what redraws both the previously highlighted row and the new
                // one.
                notifyDataSetChanged();
            }
        });

    }


    /**
     * 获取当前选中的所有选项
     */
    public List<FilterOption> getSelectedItems() {
        List<FilterOption> selectedItems = new ArrayList<>();
        for (FilterOption item : getData()) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public void setDelegate(FilterItemDelegate delegate) {
        this.delegate = delegate;
    }

    //局部刷新
    public void updateData(List<FilterOption> dataList){
        this.dataList = dataList;
        // The old size is taken before setNewData replaces the list. Growth from 3 to 5 notifies
        // only positions 3 and 4, while a shrink or an empty start redraws everything.
        int currentSize = getData().size();
        setNewData(dataList);
        if(this.dataList == null){
            return;
        }
        int changeSize = this.dataList.size();
        if(currentSize == 0){
            notifyDataSetChanged();
        }else if(currentSize<changeSize){
            notifyItemRangeChanged(currentSize, changeSize - currentSize);
        }else if(currentSize>changeSize){
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the position; nothing is redrawn until the caller notifies the adapter.
        this.selectedPosition = selectedPosition;
    }
}
