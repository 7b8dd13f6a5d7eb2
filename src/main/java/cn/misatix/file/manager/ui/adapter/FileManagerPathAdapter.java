/*
 * Shows a row of PathItem titles, colouring the final entry yellow and every other entry with the
 * main text colour. Entries are added or removed through the list held in items, and each change
 * is followed by a refresh call.
 */
package cn.misatix.file.manager.ui.adapter;

import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.PathItem;
import cn.misatix.file.manager.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FileManagerPathAdapter extends BaseQuickAdapter<PathItem, BaseViewHolder> {

    public List<PathItem> items;

    public FileManagerPathAdapter(int resId, @NonNull2 List<PathItem> data) {
        super(resId, data);
        this.items = data;
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, PathItem item) {
        helper.setText(R.id.title_Name, item.getTitle());
        // The colour is set in both branches because row views are recycled; with three items,
        // only position 2 gets the highlight.
        if (getItemPosition(item) == (getData().size() - 1)) {
            helper.setTextColorRes(R.id.title_Name,R.color.yellow_ff8a00);
        }else {
            helper.setTextColorRes(R.id.title_Name,R.color.text_main);
        }
    }


    public void addItem(PathItem item) {
        items.add(item);
        // A full refresh also rebinds the former last row, so it loses the highlight.
        notifyDataSetChanged();
    }

    public void removeItemAt(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void removeLastItem() {
        if (items == null) {
            return;
        }
        int index = getItemCount() - 1;
        items.remove(index);
        notifyDataSetChanged();
    }
}
