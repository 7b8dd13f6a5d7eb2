/*
 * Shows filter options as rows with a name and a checkbox, and keeps each option's selected flag
 * in step with its checkbox. Tapping the row or the box flips the checkbox, and the box's change
 * listener writes the new state into the bound FilterOption. getSelectedItems and clearSelection
 * then read or reset those flags across the adapter's data.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class FilterMultipleChoiceAdapter extends BaseQuickAdapter<FilterOption, BaseViewHolder> {

    /**
     * Holds the last list passed to updateData; the rows themselves are drawn from the adapter's
     * own data.
     */
    public List<FilterOption> dataList = new ArrayList<>();
    public FilterItemDelegate delegate;

    public FilterMultipleChoiceAdapter() {
        super(R.layout.item_filer_type_select);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FilterOption entity) {
        if(entity == null){
            return;
        }
        RelativeLayout flPic = holder.getView(R.id.fl_pic);
        TextView tvFileName = holder.getView(R.id.tv_file_info);
        CheckBox ckSelect = holder.getView(R.id.ck_select);

        tvFileName.setText(entity.getName());

        // The listener is removed before the box is set from the model, because a recycled holder
        // still carries the listener for the option it showed before and would write this state
        // into that option.
        ckSelect.setOnCheckedChangeListener(null);
        ckSelect.setChecked(entity.isSelected());

        flPic.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The tap only flips the checkbox; the change listener set below updates the
                // model. For example, an unselected option becomes checked, which then calls
                // setSelected(true).
                if(entity.isSelected()){
                    ckSelect.setChecked(false);
                }else{
                    ckSelect.setChecked(true);
                }
            }
        });
        // 在CheckBox状态改变时，更新数据模型
        ckSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            bindCheckChange(entity, buttonView, isChecked);
        });

    }

    private static void bindCheckChange(FilterOption item, CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
    }



    /**
     * 获取当前选中的所有选项
     */
    public List<FilterOption> getSelectedItems() {
        List<FilterOption> selectedItems = new ArrayList<>();
        // Collects flagged options in display order, and returns an empty list when nothing is
        // selected.
        for (FilterOption item : getData()) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }


    public void clearSelection() {
        for (FilterOption image : getData()) {
            if(image.isSelected()){
                image.setSelected(false);
            }
        }
        // Passes the adapter's own list back to setList so every row rebinds and its checkbox
        // shows the cleared flag.
        setList(getData());
    }

    //局部刷新
    public void updateData(List<FilterOption> dataList){
        this.dataList = dataList;
        // The old size is read before setNewData swaps the list, so the branches compare old and
        // new counts. Starting from 0 or shrinking redraws everything, growing from 3 to 5
        // notifies only positions 3 and 4, and equal sizes add no notification.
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

    public void setDelegate(FilterItemDelegate delegate) {
        this.delegate = delegate;
    }
}
