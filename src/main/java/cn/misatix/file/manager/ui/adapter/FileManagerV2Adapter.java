/*
 * Binds file and folder rows from FileBean items; item types 2 and 5 share one binding, and other
 * types get only their registered layout. Selection lives in each item's select flag. The
 * edit-mode flag decides whether the checkbox shows, the bulk methods rewrite every flag and
 * report each item to selectListener, and getSelectedPaths reads the flags back as paths. Methods
 * that change what rows show call a refresh so that convert runs again.
 */
package cn.misatix.file.manager.ui.adapter;

import android.content.Context;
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

public class FileManagerV2Adapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {
    public Context context;
    /**
     * Read only in convert, so setEditMode refreshes the list for the change to reach rows already
     * on screen.
     */
    public boolean editMode = false;
    /**
     * Written by exitEditMode and the bulk select methods; nothing here derives it from the item
     * flags.
     */
    public boolean allSelected = false;
    public List<String> selectedPaths;
    public boolean pathSelectable = false;

    public FileManagerV2Adapter(@NonNull2 List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_file_select_v2);
        addItemType(5, R.layout.item_filemanger_file);

        // Taps on the checkbox view are reported through the adapter's child-click listener.
        addChildClickViewIds(R.id.iv_file_selec);
    }

    public interface OnItemSelectListener {
        void onItemSelected(FileBean fileBean);
    }

    /**
     * Called once per item by the bulk select methods, after that item's flag has been written.
     */
    public OnItemSelectListener selectListener;

    public void setSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, FileBean item) {
        // Kept for the string lookup in the directory branch below.
        context = getContext();
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            case 2:
            case 5:

                // Both branches set visibility and icon because a recycled holder may carry the
                // previous row's state.
                if (editMode) {
                    helper.setVisible(R.id.iv_file_selec, true);
                    if (item.isSelect()) {
                        helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    }else {
                        helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    helper.setVisible(R.id.iv_file_selec, false);

                }

                FileNameUtil.setFileName(item.getName(), (TextView) helper.getView(R.id.tv_file_name));

                helper.setText(R.id.tv_file_time, DateFormatter.formatDate(item.getUpdataTime()));

                // A directory shows the folder icon and its child count followed by the unit
                // string, so 12 children give "12" plus that unit; any other type shows an icon
                // chosen from its path and its formatted size.
                if (item.getFileType().equals("directory")) {
                    helper.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                    helper.setText(R.id.tv_file_info1, item.getChildCount() + context.getString(R.string.unit));
                } else {
                    FileIconUtils.setFileIcon(helper.getView(R.id.iv_fileIcon), item.getPath());
                    helper.setText(R.id.tv_file_info1, FileSizeFormatter2.formatSize(item.getSize(), 2));
                }

                // 视频播放按钮
                helper.setVisible(R.id.iv_play, Arrays.asList(VideoExtensions.SUFFIXES).contains(FileNameUtil.getFileSuffix(item.getPath())));
                break;
        }
    }

    public List<String> getSelectedPaths() {
        List<String> paths = new java.util.ArrayList<>();
        for (FileBean item : getData()) {
            // Only types 2 and 5 count, so a selected row of another type adds no path; the result
            // is in list order and is empty when nothing is selected.
            if (item.isSelect() && (item.getItemType() == 2 || item.getItemType() == 5)) {
                paths.add(item.getPath());
            }
        }
        return paths;
    }
    public void exitEditMode() {
        // Leaves every item's select flag as it is and triggers no refresh.
        editMode = false;
        allSelected = false;
    }
    public void replaceItem(int position, FileBean newBean) {
        setData(position, newBean);
    }
    /**
     * Marks every item, whatever its type, then refreshes so convert redraws the checkboxes.
     */
    public void selectAll() {
        List<FileBean> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(true);
                if (selectListener != null) {
                    selectListener.onItemSelected(list.get(i));
                }
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    public void deselectAll() {
        List<FileBean> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
                if (selectListener != null) {
                    selectListener.onItemSelected(list.get(i));
                }
            }
        }
        allSelected = false;
        notifyDataSetChanged();
    }
    public boolean isAllSelected() {
        return allSelected;
    }




    /**
     * Makes the same flag changes and listener calls as deselectAll but does not refresh, so rows
     * on screen keep their checkbox icons until they are next bound.
     */
    public void deselectAllSilently() {
        List<FileBean> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
                if (selectListener != null) {
                    selectListener.onItemSelected(list.get(i));
                }
            }
        }
        allSelected = false;
    }

    /**
     * Applies the given value to all items, reporting each one, then refreshes; true behaves like
     * selectAll and false like deselectAll.
     */
    public void setAllSelected(boolean isAllSelected) {
        List<FileBean> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(isAllSelected);
                if (selectListener != null) {
                    selectListener.onItemSelected(list.get(i));
                }
            }
        }
        allSelected = isAllSelected;
        notifyDataSetChanged(); // 刷新列表
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public void setPathSelectable(boolean selectable) {
        this.pathSelectable = selectable;
    }
}
