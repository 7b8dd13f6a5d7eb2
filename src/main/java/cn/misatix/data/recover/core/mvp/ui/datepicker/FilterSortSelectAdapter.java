/*
 * Row adapter for a sort choice, where one option at a time shows a check icon and the selected
 * text color, picked by selectedPosition. A tap resets the selected flag on every non-null option
 * and flags the tapped one. It then passes that option and its position to the delegate, stores
 * the position and redraws all rows. The highlight and the flags are two pieces of state that a
 * tap sets together.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalmevex.zip.allround.FilterOption;
import cn.zalmevex.zip.allround.FilterItemDelegate;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterSortSelectAdapter extends BaseQuickAdapter<FilterOption, BaseViewHolder> {

    public List<FilterOption> dataList = new ArrayList<>();
    public FilterItemDelegate delegate;
    /**
     * Adapter position of the highlighted row. It defaults to 0, so the first row is marked before
     * any tap.
     */
    public int selectedPosition = 0;

    public FilterSortSelectAdapter() {
        super(R.layout.item_filer_sort_select);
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

        // The choice of look depends only on position. For example, after a tap on the second row,
        // position 1 gets the icon and every other row gets the unselected color.
        if(holder.getAdapterPosition() == selectedPosition){
            ivChose.setVisibility(View.VISIBLE);
            tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_piceker_select));
        }else{
            ivChose.setVisibility(View.INVISIBLE);
            tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_piceker_unselect));
        }

        flPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag of options picked earlier, then sets this one.
                for (FilterOption item : getData()) {
                    // Null entries in the data are skipped while clearing flags.
                    if (item != null) {
                        item.setSelected(false);
                    }
                }
                entity.setSelected(true);
                if(delegate != null){
                    // The delegate is called while selectedPosition still holds the previous row.
                    delegate.onItemClick(entity,holder.getAdapterPosition());
                }
                selectedPosition = holder.getAdapterPosition();
                // Redraws every row so the old highlight is removed and the new one shown.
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
        // The size before setNewData decides the refresh. Going from 0 or shrinking redraws all
        // rows, going from 3 to 5 notifies positions 3 and 4, and equal sizes add nothing.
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
        // Stores the position without redrawing; the caller must refresh for the highlight to
        // move.
        this.selectedPosition = selectedPosition;
    }
}
