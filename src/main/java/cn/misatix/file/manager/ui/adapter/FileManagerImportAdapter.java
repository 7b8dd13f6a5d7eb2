/*
 * Binds file and folder rows for an import list. The rows add a folder arrow outside edit mode,
 * fixed help icons for four tutorial entries, and a newest tag that also needs the file's length
 * to be above zero. selectedPosition highlights one row and, like edit-mode multi-selection, is
 * stored in each FileBean's select flag, so getSelectedPaths returns both. convert reads editMode,
 * selectedPosition and showNewTag at bind time; only setEditMode and the bulk select methods
 * rebind rows themselves.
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
import cn.zalmevex.zip.allround.FileRenamer;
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
 * Item types 2 and 5 share the file layout and one case in convert; type 1 rows get no data.
 */
public class FileManagerImportAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * Reassigned on every bind and used for the folder unit string.
     */
    public Context context;
    public boolean editMode = false;
    public boolean allSelected = false;
    /**
     * Data index of the highlighted row, or -1 for none.
     */
    public int selectedPosition = -1;

    public List<String> paths;

    /**
     * When true, the row at data index 0 may get the newest tag; convert decides this only at bind
     * time.
     */
    public boolean showNewTag = false;

    public FileManagerImportAdapter(@NonNull2 List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_filemanger_file);
        addItemType(5, R.layout.item_filemanger_file);
        // Checkbox and more-button taps reach the library's child-click listener, separate from
        // row clicks.
        addChildClickViewIds(R.id.iv_file_selec, R.id.iv_item_more);
    }


    @Override
    public void convert(@NonNullAnnotation BaseViewHolder holder, FileBean bean) {
        context = getContext();
        // This is the data-list index of the bean, used both for the highlight check and for the
        // index-0 test below.
        int itemPosition = getItemPosition(bean);
        switch (bean.getItemType()) {
            case 2:
            case 5:
                // 处理编辑模式
                if (editMode) {
                    // Edit mode hides the arrow and the more button; outside edit mode the arrow
                    // is left to the file-type branch below.
                    holder.setVisible(R.id.iv_file_selec, true);
                    holder.setVisible(R.id.iv_folder_right, false);
                    holder.setVisible(R.id.iv_item_more, false);
                    // 设置选中状态
                    if (bean.isSelect()) {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    holder.setVisible(R.id.iv_file_selec, false);
                    holder.setVisible(R.id.iv_item_more, true);
                }
                FileNameUtil.setFileName(bean.getName(), (TextView) holder.getView(R.id.tv_file_name));
                holder.setText(R.id.tv_file_time, DateFormatter.formatTime(bean.getUpdataTime()));
                // The row at selectedPosition gets the highlight colour on all three texts and
                // every other row gets the normal colour, so recycled holders lose a stale
                // highlight.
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
                if (bean.getFileType().equals("directory")) {//加载文件夹
                    // A folder's arrow appears only outside edit mode; in edit mode it stays
                    // hidden from the step above.
                    holder.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                    holder.setText(R.id.tv_file_info1, bean.getChildCount() + context.getString(R.string.unit));
                    if (!editMode) {
                        holder.setVisible(R.id.iv_folder_right, true);
                    }
                } else {
                    FileIconUtils.setFileIcon((ImageView) holder.getView(R.id.iv_fileIcon), bean.getPath());
                    // Files never show the arrow, whatever the mode.
                    holder.setVisible(R.id.iv_folder_right, false);
                    holder.setText(R.id.tv_file_info1, FileSizeFormatter2.formatSize(bean.getSize(), 2));
                    // Four entries matched by exact display name replace the path-based icon with
                    // a fixed help icon; this runs after setFileIcon so that the fixed icon wins,
                    // and any other name keeps the path-based one.
                    if (bean.getName().equals("教程1：微信文件导入")) {
                        holder.setImageResource(R.id.iv_fileIcon, R.mipmap.item_help_4);
                    }
                    if (bean.getName().equals("教程2：QQ文件导入")) {
                        holder.setImageResource(R.id.iv_fileIcon, R.mipmap.item_help_5);
                    }
                    if (bean.getName().equals("教程3：百度网盘导入")) {
                        holder.setImageResource(R.id.iv_fileIcon, R.mipmap.item_help_6);
                    }
                    if (bean.getName().equals("教程4：夸克网盘导入")) {
                        holder.setImageResource(R.id.iv_fileIcon, R.mipmap.item_help_7);
                    }
                }
                // The play badge appears only when the extension exactly equals an entry in
                // VideoExtensions.EXTENSIONS.
                if (Arrays.asList(VideoExtensions.EXTENSIONS).contains(FileNameUtil.getExtension(bean.getPath()))) {
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.setVisible(R.id.iv_play, false);
                }
                // The tag needs showNewTag, data index 0 and a length from
                // FileRenamer.getFileLength above zero; a length of 0 or less, or any other row,
                // resets the background and hides the tag.
                if (showNewTag && getItemPosition(bean) == 0) {
                    long fileLength = FileRenamer.getFileLength(bean.getPath());
                    if (fileLength > 0) {
                        holder.setBackgroundResource(R.id.rl_file, R.drawable.shape_bg_tag_newest);
                        holder.setVisible(R.id.iv_tag_new, true);
                    } else {
                        holder.setBackgroundResource(R.id.rl_file, R.color.transparent);
                        holder.setVisible(R.id.iv_tag_new, false);
                    }
                } else {
                    holder.setBackgroundResource(R.id.rl_file, R.color.transparent);
                    holder.setVisible(R.id.iv_tag_new, false);
                }
                break;
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    // 只全选
    public void selectAll() {
        // Flags every bean, type 1 rows included, then rebinds all rows.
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
        List<FileBean> listBeans = getData();
        if (!CollectionUtils.isEmpty(listBeans)) {
            for (int i = 0; i < listBeans.size(); i++) {
                listBeans.get(i).setSelect(false);
            }
        }
        allSelected = false;
        notifyDataSetChanged();
    }

    // 获取已选中项的路径列表
    public List<String> getSelectedPaths() {
        // Only flagged beans of types 2 and 5 count, so type 1 rows flagged in bulk are left out;
        // paths follow data order.
        List<String> selectedPaths = new ArrayList<>();
        List<FileBean> allData = getData();
        for (FileBean bean : allData) {
            if (bean.isSelect() && (bean.getItemType() == 2 || bean.getItemType() == 5)) {
                selectedPaths.add(bean.getPath());
            }
        }
        return selectedPaths;
    }

    // 清除选择
    public void clearSelection() {
        // Clears the flags without notifying anyone or rebinding rows.
        List<FileBean> listBeans = getData();
        if (!CollectionUtils.isEmpty(listBeans)) {
            for (int i = 0; i < listBeans.size(); i++) {
                FileBean bean = listBeans.get(i);
                bean.setSelect(false);
            }
        }
        allSelected = false;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        // Leaves bean flags set and does not rebind.
        editMode = false;
        allSelected = false;  // 退出编辑模式时清除全选状态
    }

    public void replaceItem(int position, FileBean bean) {
        setData(position, bean);
    }

    /**
     * Flags every bean with the given value, records it in allSelected and rebinds all rows.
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

    public void setSelectedPosition(int position) {
        // The old index is kept so that its views and flag can be reset after the field moves.
        int oldPosition = selectedPosition;
        selectedPosition = position;

        // 更新之前选中的项
        if (oldPosition != -1) {
            // getViewByPosition returns null for rows with no bound view; those rows take the
            // right colour from convert when next bound.
            TextView tvFileName = (TextView) getViewByPosition(oldPosition, R.id.tv_file_name);
            if (tvFileName != null) {
                tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_main_343434));
            }
            TextView tvFileInfo = (TextView) getViewByPosition(oldPosition, R.id.tv_file_info1);
            if (tvFileInfo != null) {
                tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_main_343434));
            }
            TextView tvFileTime = (TextView) getViewByPosition(oldPosition, R.id.tv_file_time);
            if (tvFileTime != null) {
                tvFileTime.setTextColor(getContext().getResources().getColor(R.color.text_main_343434));
            }
            // Checks the index against the current size so a stale index does not throw after the
            // list shrinks: old index 7 with 5 items skips the flag reset.
            if (oldPosition < getData().size()) {
                getData().get(oldPosition).setSelect(false);
            }
        }

        // 更新当前选中的项
        if (selectedPosition != -1) {
            TextView tvFileName = (TextView) getViewByPosition(selectedPosition, R.id.tv_file_name);
            if (tvFileName != null) {
                tvFileName.setTextColor(getContext().getResources().getColor(R.color.text_main_selec));
            }
            TextView tvFileInfo = (TextView) getViewByPosition(selectedPosition, R.id.tv_file_info1);
            if (tvFileInfo != null) {
                tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_main_selec));
            }
            TextView tvFileTime = (TextView) getViewByPosition(selectedPosition, R.id.tv_file_time);
            if (tvFileTime != null) {
                tvFileTime.setTextColor(getContext().getResources().getColor(R.color.text_main_selec));
            }
            // Here position equals selectedPosition, so an index past the end is still stored but
            // no flag is set; the highlight also flags the bean for getSelectedPaths.
            if (position < getData().size()) {
                getData().get(selectedPosition).setSelect(true);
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
