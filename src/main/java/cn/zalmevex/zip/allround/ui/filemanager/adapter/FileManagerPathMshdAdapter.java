/*
 * Shows the breadcrumb path as a row of PathItems, with the last crumb highlighted. The
 * constructor keeps the caller's list in pathItems, and the same list is handed to the base
 * adapter as its data. removeAt, addItem and removeLast edit that list directly and then notify
 * the adapter.
 */
package cn.zalmevex.zip.allround.ui.filemanager.adapter;

import cn.zalmevex.zip.allround.NonNullParam;
import cn.zalmevex.zip.allround.NullableParam;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FileManagerPathMshdAdapter extends BaseQuickAdapter<PathItem, BaseViewHolder> {


    public List<PathItem> pathItems;


    public FileManagerPathMshdAdapter(int layoutResId, @NullableParam List<PathItem> data) {
        super(layoutResId, data);
        pathItems =data;
    }

    @Override
    public void convert(@NonNullParam BaseViewHolder helper, PathItem item) {
        helper.setText(R.id.title_Name,item.getName());
        // Only the last position is highlighted, so after an append the previous last row must be
        // redrawn to lose its color.
        if (helper.getAdapterPosition()==getData().size()-1){
            helper.setTextColorRes(R.id.title_Name,R.color.yellow_ff8a00);
        }else {
            helper.setTextColorRes(R.id.title_Name,R.color.text_main);
        }
    }



    /**
     * 移除列表条目
     */
    public void removeAt(int index) {
        // index must be within the list, or List.remove throws.
        pathItems.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * 加入列表条目
     */
    public void addItem(PathItem item) {
        pathItems.add(item);
        // A full refresh is used so that the previous last crumb loses its highlight color.
        notifyDataSetChanged();
    }

    /**
     * 移除列表最后条目
     */
    public void removeLast() {

        if (pathItems==null) {
            return;
        }
        // For example, with 3 crumbs index 2 is removed, and the full refresh then highlights the
        // new last one.
        int last = getItemCount() - 1;
        pathItems.remove(last);
        notifyDataSetChanged();
    }
}
