/*
 * Shows a breadcrumb trail of path segments and colours the last segment as the current one.
 * pathItems refers to the list given to the constructor. The add and remove methods change that
 * list and then refresh the view.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.PathItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FileManagerPathAdapter extends BaseQuickAdapter<PathItem, BaseViewHolder> {

    public List<PathItem> pathItems;
    public FileManagerPathAdapter(int layoutResId, @NonNull2 List<PathItem> data) {
        super(layoutResId, data);
        pathItems = data;
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, PathItem item) {

        helper.setText(R.id.title_Name, item.getName());
        // Only the last position gets the selected colour, so adding a path needs a full refresh
        // to recolour the former last item.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setTextColorRes(R.id.title_Name, R.color.text_main_selec);
        } else {
            helper.setTextColorRes(R.id.title_Name, R.color.text_main);
        }
    }

    public void addPath(PathItem pathItem) {
        pathItems.add(pathItem);
        notifyDataSetChanged();
    }


    public void removePath(int pos) {
        pathItems.remove(pos);
        notifyItemRemoved(pos);
    }

    public void removeLastPath() {
        if (pathItems == null) {
            return;
        }
        // At least one item is needed; on an empty list this index is -1 and remove throws.
        int lastPos = getItemCount() - 1;
        pathItems.remove(lastPos);
        notifyDataSetChanged();
    }
}
