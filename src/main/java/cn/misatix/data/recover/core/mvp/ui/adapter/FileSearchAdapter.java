/*
 * Shows search results as FileSelectBean rows with an icon, size, time, name and a selection
 * checkbox. The checked state lives on each bean, not in the view. Checking a box writes the flag
 * to the bean at the row's current adapter position and then notifies the optional
 * FileItemCallback. getSelectedFiles and getSelectedBeans later scan the adapter data for flagged
 * beans. updateData swaps in a new list and picks a refresh call by comparing the old and new
 * sizes.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.FileItemCallback;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSearchAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    /**
     * Optional; while it is null, check changes still update the beans but nobody is told.
     */
    public FileItemCallback callback;

    public List<FileSelectBean> dataList = new ArrayList<>();


    public FileSearchAdapter() {
        super(R.layout.item_file_search);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, final FileSelectBean item) {

        if (item == null) {
            return;
        }
        FileIconUtils.setFileIcon((ImageView) helper.getView(R.id.iv_fileIcon), item.getFile().getPath());

        helper.setText(R.id.tv_file_info1, FileSizeFormatter2.format(item.getFile().length(), 1));

        helper.setText(R.id.tv_file_time, DateFormatter.format(item.getFile().lastModified()));
        helper.setText(R.id.tv_file_name, item.getFile().getName());

        final CheckBox ckSelect = (CheckBox) helper.getView(R.id.ck_select);
        // The listener is cleared before setChecked so that restoring this bean's state on a
        // recycled row does not fire the listener bound for an earlier item and flip that item's
        // flag.
        ckSelect.setOnCheckedChangeListener(null);
        ckSelect.setChecked(item.isSelected());
        ckSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onItemChecked(helper, item, buttonView, isChecked);
        });
    }

    private void onItemChecked(BaseViewHolder helper, FileSelectBean item, CompoundButton buttonView, boolean isChecked) {
        // The bean is looked up by the row's adapter position at the moment of the change, so the
        // flag lands on whichever bean occupies that row now.
        FileSelectBean file = getData().get(helper.getAdapterPosition());
        file.setSelected(isChecked);
        if (callback != null) {
            callback.onItemCheckChanged(item, helper.getAdapterPosition());
        }
    }

    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        for (FileSelectBean all : getData()) {
            if (all.isSelected()) {
                files.add(all.getFile());
            }
        }
        return files;
    }

    public List<FileSelectBean> getSelectedBeans() {
        List<FileSelectBean> files = new ArrayList<>();
        for (FileSelectBean all : getData()) {
            if (all.isSelected()) {
                files.add(all);
            }
        }
        return files;
    }

    /**
     * 更新数据，并按之前的数量刷新列表
     */
    public void updateData(List<FileSelectBean> data) {
        this.dataList = data;
        // Read before setNewData replaces the list, so it holds the previous size.
        int lastCount = getData().size();
        this.setNewData(data);
        if (dataList != null) {
            int count = dataList.size();
            // Example: 10 old items and 15 new ones refresh only rows 10 to 14; a first load from
            // 0 redraws everything; equal sizes make no extra notify call here.
            if (lastCount == 0) {
                notifyDataSetChanged();
            } else if (lastCount < count) {
                notifyItemRangeChanged(lastCount, count - lastCount);
            } else if (lastCount > count) {
                notifyDataSetChanged();
            }
        }
    }

    public void setCallback(FileItemCallback callback) {
        this.callback = callback;
    }
}
