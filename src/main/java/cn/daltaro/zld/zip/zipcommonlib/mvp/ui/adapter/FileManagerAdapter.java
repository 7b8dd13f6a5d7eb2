/*
 * Lists files and folders for a file manager screen, with an edit mode in which each file row
 * shows a selection checkbox. Types 2 and 5 share one row layout and are the only types convert
 * binds; type 1 uses a separate layout with no bound data. The editMode and allSelected flags and
 * each bean's select flag are shared state that the bulk methods change. Some of those methods
 * refresh the list; others leave the refresh to the caller.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter;

import android.widget.ImageView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FileManagerAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {

    /**
     * When true, file rows show the selection checkbox instead of the folder arrow.
     */
    public boolean editMode = false;

    /**
     * Changed here only by selectAll, deselectAll, clearSelection and exitEditMode.
     */
    public boolean allSelected = false;

    public FileManagerAdapter(@NonNull2 List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_filemanger_file);
        addItemType(5, R.layout.item_filemanger_file);
        // Taps on the checkbox go to the adapter's child click listener rather than the row click
        // listener.
        addChildClickViewIds(R.id.iv_file_selec);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, FileBean item) {
        int itemType = item.getItemType();
        if (itemType == 2 || itemType == 5) {
            if (editMode) {
                helper.setVisible(R.id.iv_file_selec, true);
                helper.setVisible(R.id.iv_folder_right, false);
                if (item.isSelect()) {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                } else {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                }
            } else {
                helper.setVisible(R.id.iv_file_selec, false);
            }
            helper.setText(R.id.tv_file_name, item.getName());
            helper.setText(R.id.tv_file_time, DateFormatter.format(item.getUpdataTime()));
            // Directories show a folder icon and a child count such as 3项; other files get an icon
            // chosen from their path and a formatted size.
            if (item.getFileType().equals("directory")) {
                helper.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                helper.setText(R.id.tv_file_info1, item.getChildCount() + "项");
                // In edit mode the arrow stays hidden, as set above.
                if (!editMode) {
                    helper.setVisible(R.id.iv_folder_right, true);
                }
            } else {
                FileIconUtils.setFileIcon((ImageView) helper.getView(R.id.iv_fileIcon), item.getPath());
                helper.setVisible(R.id.iv_folder_right, false);
                helper.setText(R.id.tv_file_info1, FileSizeFormatter2.format(item.getSize(), 2));
            }
        }
    }

    public void deselectAll() {
        List<FileBean> fileBeans = getData();
        if (!CollectionUtils.isEmpty(fileBeans)) {
            for (int i = 0; i < fileBeans.size(); i++) {
                fileBeans.get(i).setSelect(false);
            }
        }
        allSelected = false;
        notifyDataSetChanged();
    }

    /**
     * Same as deselectAll but without notifyDataSetChanged, so the caller must refresh the list.
     */
    public void clearSelection() {
        List<FileBean> fileBeans = getData();
        if (!CollectionUtils.isEmpty(fileBeans)) {
            for (int i = 0; i < fileBeans.size(); i++) {
                fileBeans.get(i).setSelect(false);
            }
        }
        allSelected = false;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void selectAll() {
        List<FileBean> fileBeans = getData();
        if (!CollectionUtils.isEmpty(fileBeans)) {
            for (int i = 0; i < fileBeans.size(); i++) {
                fileBeans.get(i).setSelect(true);
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }


    /**
     * 使用setData方法替换指定位置的项目
     */
    public void replaceItem(int position, FileBean newItem) {
        // Delegates to the library's setData(position, item), which replaces the entry at that
        // position.
        setData(position, newItem);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Unlike setEditMode, this neither refreshes the list nor clears the beans' select flags, so
     * rows keep their checkboxes until the next refresh.
     */
    public void exitEditMode() {
        this.editMode = false;
        this.allSelected = false;
    }
}
