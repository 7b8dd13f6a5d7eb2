/*
 * Binds file and folder rows for a list built on the quick-adapter library. It keeps two kinds of
 * selection on the same FileBean select flag: edit-mode multi-selection set in bulk, and a single
 * highlighted row tracked by selectedPosition. convert reads editMode, selectedPosition and
 * showNewTag every time a row is bound, so these must be set before the rows are rebound.
 * setEditMode and the bulk select methods rebind all rows themselves, while setShowNewTag,
 * exitEditMode and clearSelection only change state. getSelectedItems and getSelectedPaths read
 * back flagged rows of types 2 and 5.
 */
package cn.misatix.file.manager.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.VideoExtensions;
import cn.misatix.file.manager.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only item types 2 and 5 are bound in convert; type 1 rows are inflated from the line layout but
 * receive no data.
 */
public class FileManagerAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * Reassigned from getContext() at the start of every convert and used there for the folder
     * unit string.
     */
    public Context context;
    /**
     * Called only from clearSelection, once per row; when it is null, no notifications are sent.
     */
    public SelectListener selectListener;
    
    /**
     * Read by convert to swap the more button for the checkbox; change it through setEditMode so
     * that visible rows are rebound.
     */
    public boolean editMode = false;
    /**
     * Records the last bulk select call only; flags changed one by one, for example by
     * setSelectedPosition, do not update it.
     */
    public boolean allSelected = false;
    public boolean showNewTag = false;
    public boolean selectable = false;
    public List<String> paths;
    public FileManagerAdapter(@NonNull2 List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        // Types 2 and 5 share the file layout and are handled by the same case in convert.
        addItemType(2, R.layout.item_filemanger_file);
        addItemType(5, R.layout.item_filemanger_file);
        // Taps on the checkbox and on the more button arrive through the library's child-click
        // listener, separate from row clicks.
        addChildClickViewIds(R.id.iv_file_selec, R.id.iv_item_more);
    }


    @Override
    public void convert(@NonNullAnnotation BaseViewHolder holder, FileBean bean) {
        context = getContext();
        // getItemPosition finds the bean's index in the data list, and that index is compared with
        // selectedPosition below; with selectedPosition 3, only the bean at index 3 gets the
        // highlight colour.
        int itemPosition = getItemPosition(bean);
        switch (bean.getItemType()) {
            case 2:
            case 5:
                // Both branches below set both the checkbox and the more button, because a
                // recycled holder keeps whatever the previous row left visible.
                holder.setVisible(R.id.iv_item_more, true);
                // 处理编辑模式
                if (editMode) {
                    holder.setVisible(R.id.iv_file_selec, true);
                    holder.setVisible(R.id.iv_item_more, false);
                    
                    // 设置选中状态
                    if (bean.isSelect()) {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    // 非编辑模式下隐藏选择框
                    holder.setVisible(R.id.iv_file_selec, false);
                    holder.setVisible(R.id.iv_item_more, true);
                }
                FileNameUtil.setFileNameWithRatio(bean.getName(), (TextView) holder.getView(R.id.tv_file_name), 0.5f);
                // Name, info and time switch to the highlight colour together for the highlighted
                // row and return to the normal colour otherwise; setSelectedPosition does the same
                // directly on views already on screen.
                holder.setTextColor(R.id.tv_file_name,
                        getContext().getResources().getColor(itemPosition == selectedPosition ?
                                R.color.text_main_selec : R.color.text_main_343434));
                holder.setTextColor(R.id.tv_file_info1,
                        getContext().getResources().getColor(itemPosition == selectedPosition ?
                                R.color.text_main_selec : R.color.text_main_343434));
                holder.setTextColor(R.id.tv_file_time,
                        getContext().getResources().getColor(itemPosition == selectedPosition ?
                                R.color.text_main_selec : R.color.text_main_343434));

                //大小  时间   儿子个数  文件类型  播放放   编辑模式条目是否选中
                holder.setText(R.id.tv_file_time, DateFormatter.formatTime(bean.getUpdataTime()));
                // getFileType must equal "directory" exactly for folder handling. Folders show
                // their child count plus the unit string and the fixed folder icon, while other
                // entries get a path-based icon and a formatted size.
                if (bean.getFileType().equals("directory")) {//加载文件夹
                    holder.setVisible(R.id.iv_file_selec, editMode);  // 文件夹也显示选择框
                    holder.setVisible(R.id.iv_item_more, !editMode);
                    holder.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                    holder.setText(R.id.tv_file_info1, bean.getChildCount() + context.getString(R.string.unit));
                    holder.setVisible(R.id.iv_folder_right, false);
                } else {
                    FileIconUtils.setFileIcon((ImageView) holder.getView(R.id.iv_fileIcon), bean.getPath());
                    // In this adapter the folder arrow is hidden for folders and files alike.
                    holder.setVisible(R.id.iv_folder_right, false);
                    holder.setText(R.id.tv_file_info1, FileSizeFormatter2.formatSize(bean.getSize(), 2));
                }
                // The play badge appears only when the extension from getExtension exactly equals
                // an entry of VideoExtensions.EXTENSIONS; the array is wrapped into a list again
                // on every bind.
                if (Arrays.asList(VideoExtensions.EXTENSIONS).contains(FileNameUtil.getExtension(bean.getPath()))) {
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.setVisible(R.id.iv_play, false);
                }
                
                // 处理新标签显示
                if (showNewTag && getItemPosition(bean) == 0) {
                    holder.setBackgroundResource(R.id.rl_file, R.drawable.shape_bg_tag_newest);
                    holder.setVisible(R.id.iv_tag_new, true);
                } else {
                    holder.setBackgroundResource(R.id.rl_file, R.color.transparent);
                    holder.setVisible(R.id.iv_tag_new, false);
                }
                break;
        }
    }
    /**
     * Flags every bean, including type 1 rows, then records the value and rebinds all rows; an
     * empty list skips the loop but still updates allSelected.
     */
    public void setAllSelected(boolean selected) {
        List<FileBean> listBeans = getData();
        if (!CollectionUtils.isEmpty(listBeans)) {
            for (int i = 0; i < listBeans.size(); i++) {
                listBeans.get(i).setSelect(selected);
            }
        }
        allSelected = selected;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Changes the two fields only: there is no rebind and bean flags stay set, so visible rows
     * keep their checkboxes until the list is refreshed, for example through setEditMode(false).
     */
    public void exitEditMode() {
        editMode = false;
        allSelected = false;  // 退出编辑模式时清除全选状态
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Keeps flagged beans of types 2 and 5 in data order, so type 1 rows flagged by a bulk select
     * never appear.
     */
    public List<FileBean> getSelectedItems() {
        List<FileBean> selectedList = new ArrayList<>();
        List<FileBean> allData = getData();
        for (FileBean bean : allData) {
            if (bean.isSelect() && (bean.getItemType() == 2 || bean.getItemType() == 5)) {
                selectedList.add(bean);
            }
        }
        return selectedList;
    }


    public void replaceItem(int position, FileBean bean) {
        // The library's setData(index, item) swaps in the bean at that index and refreshes its
        // row.
        setData(position, bean);
    }
    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    // 清除选择，并通知监听器
    public void clearSelection() {
        // The listener is called for every bean, whether or not it was selected, after that bean's
        // flag is cleared; nothing is rebound here.
        List<FileBean> listBeans = getData();
        if (!CollectionUtils.isEmpty(listBeans)) {
            for (int i = 0; i < listBeans.size(); i++) {
                FileBean bean = listBeans.get(i);
                bean.setSelect(false);
                if (selectListener != null) {
                    selectListener.onSelectChanged(bean);
                }
            }
        }
        allSelected = false;
    }

    public interface SelectListener {
        void onSelectChanged(FileBean item);
    }

    // 获取已选中项的路径列表
    public List<String> getSelectedPaths() {
        // Uses the same type filter as getSelectedItems and returns paths in data order.
        List<String> selectedPaths = new ArrayList<>();
        List<FileBean> allData = getData();
        for (FileBean bean : allData) {
            if (bean.isSelect() && (bean.getItemType() == 2 || bean.getItemType() == 5)) {
                selectedPaths.add(bean.getPath());
            }
        }
        return selectedPaths;
    }

    // 只全选
    public void selectAll() {
        // Has the same effect as setAllSelected(true).
        List<FileBean> listBeans = getData();
        if (!CollectionUtils.isEmpty(listBeans)) {
            for (int i = 0; i < listBeans.size(); i++) {
                listBeans.get(i).setSelect(true);
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    // 只全不选
    public void selectNone() {
        // Has the same effect as setAllSelected(false).
        List<FileBean> listBeans = getData();
        if (!CollectionUtils.isEmpty(listBeans)) {
            for (int i = 0; i < listBeans.size(); i++) {
                listBeans.get(i).setSelect(false);
            }
        }
        allSelected = false;
        notifyDataSetChanged();
    }

    /**
     * Data index of the highlighted row, or -1 for none.
     */
    public int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        // The old index is captured before the field moves so that its views can be reset.
        int oldPosition = selectedPosition;
        selectedPosition = position;
        
        // 更新之前选中的项
        if(oldPosition != -1) {
            // getViewByPosition returns null for rows with no bound view; those rows are skipped
            // here and take the right colour from convert when they are next bound.
            TextView tvFileName = (TextView) getViewByPosition(oldPosition, R.id.tv_file_name);
            if(tvFileName != null) {
                tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_main_343434));
            }
            TextView tvFileInfo = (TextView) getViewByPosition(oldPosition, R.id.tv_file_info1);
            if(tvFileInfo != null) {
                tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_main_343434));
            }
            TextView tvFileTime = (TextView) getViewByPosition(oldPosition, R.id.tv_file_time);
            if(tvFileTime != null) {
                tvFileTime.setTextColor(getContext().getResources().getColor(R.color.text_main_343434));
            }
            // The highlight also writes the select flag: moving from 2 to 5 clears bean 2 and
            // flags bean 5, so the highlighted item shows up in getSelectedItems and
            // getSelectedPaths.
            getData().get(oldPosition).setSelect(false);
            // 更新选择框状态
            ImageView ivSelect = (ImageView) getViewByPosition(oldPosition, R.id.iv_file_selec);
            if(ivSelect != null) {
                ivSelect.setImageResource(R.mipmap.check_un);
            }
        }
        
        // 更新当前选中的项
        if(selectedPosition != -1) {
            // Passing -1 only resets the old row.
            TextView tvFileName = (TextView) getViewByPosition(selectedPosition, R.id.tv_file_name);
            if(tvFileName != null) {
                tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_main_selec));
            }
            TextView tvFileInfo = (TextView) getViewByPosition(selectedPosition, R.id.tv_file_info1);
            if(tvFileInfo != null) {
                tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_main_selec));
            }
            TextView tvFileTime = (TextView) getViewByPosition(selectedPosition, R.id.tv_file_time);
            if(tvFileTime != null) {
                tvFileTime.setTextColor(getContext().getResources().getColor(R.color.text_main_selec));
            }
            getData().get(selectedPosition).setSelect(true);
            // 更新选择框状态
            ImageView ivSelect = (ImageView) getViewByPosition(selectedPosition, R.id.iv_file_selec);
            if(ivSelect != null) {
                ivSelect.setImageResource(R.mipmap.check_s);
            }
        }
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setShowNewTag(boolean showNewTag) {
        this.showNewTag = showNewTag;
    }
}
