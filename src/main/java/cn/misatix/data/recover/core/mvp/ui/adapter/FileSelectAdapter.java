/*
 * Shows FileSelectBean rows in two modes: a browse mode, where each row's more button is reported
 * as a child click, and an edit mode with selection checkboxes. One row at a time can be
 * highlighted as current. convert colours name, size and time from currentIndex, while
 * setCurrentIndex repaints only the old and new rows in place and moves the selected flag between
 * their beans. The check listener updates selection on each bean and reports it to the optional
 * callback, and the getSelected methods collect flagged beans. updateData compares the new size
 * with a stored count to decide how much of the list to refresh.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.FileItemCallback;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FileSelectAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    public FileItemCallback callback;

    public List<FileSelectBean> dataList = new ArrayList<>();
    /**
     * Last list size handled by updateData. setDataCount can preset it, which changes which
     * refresh branch the next updateData takes.
     */
    public AtomicInteger lastCount = new AtomicInteger(0);

    public boolean editMode = false;

    /**
     * -1 means no row is highlighted; otherwise an adapter position compared with each row's
     * position in convert.
     */
    public int currentIndex = -1;

    // item高度
    public int itemHeight = 0;

    public FileSelectAdapter() {
        super(R.layout.item_file_select);

        addChildClickViewIds(R.id.iv_item_more);
    }

    /**
     * Static accessor for the adapter's callback field; it throws a NullPointerException if
     * adapter is null.
     */
    public static FileItemCallback getCallback(FileSelectAdapter adapter) {
        return adapter.callback;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, final FileSelectBean item) {

        // The position is looked up from the item itself, before the null check, and is used only
        // for the comparison with currentIndex.
        int position = getItemPosition(item);

        if (item == null) {
            return;
        }
        // 记录item高度
        if (itemHeight == 0) {
            helper.itemView.post(() -> {
                recordItemHeight(helper);
            });
        }
        FileIconUtils.setFileIcon((ImageView) helper.getView(R.id.iv_fileIcon), item.getFile().getPath());

        ((TextView) helper.getView(R.id.tv_file_info1)).setText(FileSizeFormatter2.format(item.getFile().length(), 1));

        helper.setText(R.id.tv_file_time, DateFormatter.format(item.getFile().lastModified()));

        String name = item.getFile().getName();
        FileNameUtil.setTextAlpha(name, (TextView) helper.getView(R.id.tv_file_name), 0.5f);

        // Each of the three text views takes the highlight colour only on the currentIndex row, so
        // rebinding keeps the highlight that setCurrentIndex painted directly.
        helper.setTextColor(cn.misatix.file.manager.R.id.tv_file_name,
                position == currentIndex ? getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_selec)
                        : getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_343434));

        helper.setTextColor(cn.misatix.file.manager.R.id.tv_file_info1,
                position == currentIndex ? getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_selec)
                        : getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_343434));

        helper.setTextColor(cn.misatix.file.manager.R.id.tv_file_time,
                position == currentIndex ? getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_selec)
                        : getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_343434));

        final CheckBox ckSelect = (CheckBox) helper.getView(R.id.ck_select);

        // Edit mode shows the checkbox and hides the more button, and browse mode does the
        // reverse; INVISIBLE keeps each view's space in the row.
        ckSelect.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);

        helper.getView(R.id.iv_item_more)
                .setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);

        // The listener is cleared before setChecked so that restoring this bean's state on a
        // recycled row does not run the listener bound for an earlier item.
        ckSelect.setOnCheckedChangeListener(null);
        ckSelect.setChecked(item.isSelected());
        ckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Writes to the captured bean, then reports its position as looked up at the time
                // of the change rather than at bind time.
                item.setSelected(isChecked);

                if (callback != null) {
                    callback.onItemCheckChanged(item, getItemPosition(item));
                }
            }
        });
    }


    private void recordItemHeight(BaseViewHolder holder) {
        itemHeight = holder.itemView.getHeight();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public List<FileSelectBean> getSelectedBeans() {
        List<FileSelectBean> files = new ArrayList<>();
        for (FileSelectBean all : getData()) {
            // Null entries are skipped, matching the null guard in convert.
            if (all != null && all.isSelected()) {
                files.add(all);
            }
        }
        return files;
    }

    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        for (FileSelectBean all : getData()) {
            if (all != null && all.isSelected()) {
                files.add(all.getFile());
            }
        }
        return files;
    }

    /**
     * Every row is redrawn because the visibility of each row's checkbox and more button depends
     * on this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setDataCount(int count) {
        lastCount.set(count);
    }

    /**
     * 更新数据，并按记录的数量刷新列表
     */
    public void updateData(List<FileSelectBean> data) {
        this.dataList = data;
        this.setNewData(data);

        if (dataList != null) {
            int lastCountInt = lastCount.get();
            int count = dataList.size();
            // Example: with lastCount 20 and 30 new items, rows 20 to 29 are refreshed and
            // lastCount becomes 30. Going from 30 to 20 redraws the whole list and stores 20.
            // Equal sizes make no extra notify call and leave lastCount unchanged.
            if (lastCountInt == 0) {
                lastCount.set(count);
                notifyDataSetChanged();
            } else if (lastCountInt < count) {
                lastCount.set(count);
                int sub = count - lastCountInt;
                notifyItemRangeChanged(lastCountInt, sub < 0 ? 0 : sub);
            } else if (lastCountInt > count) {
                lastCount.set(count);
                notifyDataSetChanged();
            }
        }
    }

    public void setCurrentIndex(int currenIndex) {
        // The old index is kept so its row can be reset to the normal colour and unchecked before
        // the new row is painted. The null checks skip rows whose views are not available, and
        // convert applies the right colour when those rows are bound again.
        int temp = currentIndex;
        this.currentIndex = currenIndex;
        if (temp != -1) {
            TextView textView_name = (TextView) getViewByPosition(temp, cn.misatix.file.manager.R.id.tv_file_name);
            if (textView_name != null) {
                textView_name.setTextColor(getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_343434));
            }
            TextView textView_info = (TextView) getViewByPosition(temp, cn.misatix.file.manager.R.id.tv_file_info1);
            if (textView_info != null) {
                textView_info.setTextColor(getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_343434));
            }
            TextView textView_time = (TextView) getViewByPosition(temp, cn.misatix.file.manager.R.id.tv_file_time);
            if (textView_time != null) {
                textView_time.setTextColor(getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_343434));
            }
            // The bean's flag is cleared even when its row has no view, so selection follows the
            // highlight. Unchecking a visible checkbox that was checked also fires its listener,
            // which reports the change to the callback.
            getData().get(temp).setSelected(false);
            CheckBox checkBox = (CheckBox) getViewByPosition(temp, R.id.ck_select);
            if (checkBox != null) {
                checkBox.setChecked(false);
            }
        }
        // Passing -1 only clears the previous row.
        if (currentIndex != -1) {
            TextView textView_name = (TextView) getViewByPosition(currentIndex, cn.misatix.file.manager.R.id.tv_file_name);
            if (textView_name != null) {
                textView_name.setTextColor(getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_selec));
            }
            TextView textView_info = (TextView) getViewByPosition(currentIndex, cn.misatix.file.manager.R.id.tv_file_info1);
            if (textView_info != null) {
                textView_info.setTextColor(getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_selec));
            }
            TextView textView_time = (TextView) getViewByPosition(currentIndex, cn.misatix.file.manager.R.id.tv_file_time);
            if (textView_time != null) {
                textView_time.setTextColor(getContext().getResources().getColor(cn.misatix.file.manager.R.color.text_main_selec));
            }
            getData().get(currentIndex).setSelected(true);
            CheckBox checkBox = (CheckBox) getViewByPosition(currentIndex, R.id.ck_select);
            if (checkBox != null) {
                checkBox.setChecked(true);
            }
        }
    }

    public void setCallback(FileItemCallback callback) {
        this.callback = callback;
    }
}
