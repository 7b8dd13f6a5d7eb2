/*
 * Shows a date-grouped list of recent files, with one row type per item type: 3 for a date header,
 * 2 for a file or folder row, 5 for a media row, and 1 for a layout with no binding logic. Each
 * header walks forward through the list until the next header. That walk lets it select or
 * deselect its group and expand or collapse it, by writing the select and show flags on each
 * FileBean and updating whichever child views are on screen. The public editMode field and the
 * per-bean flags are the shared state that every bind reads. selectAll, clearSelection and
 * getSelectedPaths act on the whole list, and the listener is called after each header action.
 */
package cn.zalmevex.zip.allround.ui.filemanager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.DateHeaderDecoration;
import cn.zalmevex.zip.allround.MediaTypes;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NearestMshdAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {

    /**
     * Read on every bind; setEditMode rebinds all rows, but exitEditMode or a direct write to this
     * field leaves the rows as they are until they are next bound.
     */
    public boolean editMode = false;

    // 选中状态变化监听
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Called only from the two header click handlers, not from selectAll or clearSelection.
     */
    public SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public NearestMshdAdapter() {
        // Maps each item type to its layout; type 1 has no branch in convert, so it only gets its
        // layout inflated.
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_filemanger_file);
        addItemType(3, R.layout.item_near_date);
        addItemType(5, R.layout.item_images_video_list);

        // Clicks on a row checkbox are reported through the base adapter's child-click callback
        // instead of being handled in this class.
        addChildClickViewIds(R.id.iv_file_selec);
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean fileBean) {
        int itemViewType = fileBean.getItemType();
        if (itemViewType == 3) {
            // Parsing a bare date gives local midnight of that day, so the day count below
            // measures time since midnight.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date nearDate = format.parse(fileBean.getName());
                Date currentDate = new Date(); // 获取当前日期
                long diffInMilliseconds = currentDate.getTime() - nearDate.getTime(); // 计算时间差（毫秒）
                // Integer division rounds toward zero: 15 hours after midnight gives 0 and "今天",
                // 63 hours gives 2 and "2天前", and 100 hours gives 4, which shows the raw date. A
                // header date later than now gives 0 or a negative count, which still lands in the
                // first two branches.
                int diffInDays = (int) (diffInMilliseconds / (1000 * 60 * 60 * 24)); // 计算时间差（天）
                if (diffInDays == 0) {
                    // 是今天
                    holder.setText(R.id.tv_date, "今天");
                } else if (diffInDays < 4) {
                    // 是多少天前
                    holder.setText(R.id.tv_date, diffInDays + "天前");
                } else {
                    // 日期较大，直接显示日期
                    holder.setText(R.id.tv_date, fileBean.getName());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // A name that does not parse as yyyy-MM-dd is shown unchanged.
                holder.setText(R.id.tv_date, fileBean.getName());
            }
            // 根据当前状态设置按钮文字
            if (fileBean.isSelect()) {
                holder.setText(R.id.tv_allselec, "取消全选");
            } else {
                holder.setText(R.id.tv_allselec, "全选");
            }

            // 控制全选按钮的可见性
            holder.setVisible(R.id.tv_allselec, editMode);

            // 全选按钮逻辑
            View.OnClickListener selectAllClickListener = v -> {
                if (!editMode) return; // 如果不在编辑模式，则不执行任何操作

                // 切换该组的选中状态
                fileBean.setSelect(!fileBean.isSelect());
                // 更新按钮文字
                if (fileBean.isSelect()) {
                    holder.setText(R.id.tv_allselec, "取消全选");
                } else {
                    holder.setText(R.id.tv_allselec, "全选");
                }
                // 遍历当前group下所有的文件项，更新它们的选中状态
                int start = holder.getAdapterPosition() + 1; // 开始遍历的位置
                // The scan starts just after this header and stops at the next type-3 row, so only
                // this group is touched; type 1 and other rows are skipped without ending the
                // scan.
                for (int i = start; i < getData().size(); i++) {
                    if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                        // Each child is set to the header's new state rather than toggled: with
                        // the header off and two of three files selected, one click selects all
                        // three.
                        getData().get(i).setSelect(fileBean.isSelect());
                        // Off-screen rows return null here, so they are rebound to show the new
                        // state.
                        ImageView checkbox = (ImageView) getViewByPosition(i, R.id.iv_file_selec); // 获取对应的复选框
                        if (checkbox != null) {
                            // 设置选中状态的图标
                            if (getData().get(i).isSelect()) {
                                checkbox.setImageResource(R.mipmap.check_s); // 选中状态的资源
                            } else {
                                checkbox.setImageResource(R.mipmap.check_un); // 未选中状态的资源
                            }
                        } else {
                            notifyItemChanged(i);
                        }
                    } else if (getItemViewType(i) == 3) {
                        break; // 到下一个日期组停止遍历
                    }
                }
                // 通知全选/取消全选按钮状态变化
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            };

            // The listener is set again on every bind, so the lambda always captures the bean and
            // holder now bound to this recycled view.
            holder.getView(R.id.tv_allselec).setOnClickListener(selectAllClickListener);

            ImageView nearIconShow = holder.getView(R.id.iv_show);
            // A rotation of 90 marks an expanded group and -90 a collapsed one; the click handler
            // writes the same values.
            if (fileBean.isShow()) {
                nearIconShow.setRotation(90f);
            } else {
                nearIconShow.setRotation(-90f);
            }
            View.OnClickListener clickListener = v -> {
                // The header's show flag is flipped first, then copied to every child in the
                // group, so headers and children stay in step.
                fileBean.setShow(!fileBean.isShow());
                if (fileBean.isShow()) {
                    nearIconShow.setRotation(90f);
                } else {
                    nearIconShow.setRotation(-90f);
                }

                int start = holder.getAdapterPosition() + 1;
                //开始逐个显示subItem
                for (int i = start; i < getData().size(); i++) {
                    if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                        getData().get(i).setShow(fileBean.isShow());
                        FileBean subItemFileBean = getData().get(i);
                        // For an off-screen row this is null; notifyItemChanged makes the later
                        // rebind call applyItemVisibility with the show flag just stored.
                        View subView = getViewByPosition(i, R.id.fl_pic);
                        ImageView pic = null;
                        if (subView != null) {
                            pic = subView.findViewById(R.id.iv_pic);
                        }
                        if (subView == null) {
                            notifyItemChanged(i);
                            continue;
                        }
                        ViewGroup.LayoutParams params = subView.getLayoutParams();
                        if (getData().get(i).isShow()) {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            subView.setVisibility(View.VISIBLE);

                        } else {
                            subView.setVisibility(View.GONE);
                            // A visible type-2 or type-5 row collapses to 0 by 0 here, while a
                            // rebind through applyItemVisibility keeps the width at MATCH_PARENT.
                            params.height = 0;
                            params.width = 0;
                        }
                        subView.setLayoutParams(params);
                    } else if (getItemViewType(i) == 4) {
                        // Type-4 rows use the ll_container_dir container, and when collapsed they
                        // keep full width with zero height.
                        getData().get(i).setShow(fileBean.isShow());
                        LinearLayout subView = (LinearLayout) getViewByPosition(i, R.id.ll_container_dir);
                        if (subView == null) {
                            notifyItemChanged(i);
                            continue;
                        }
                        ViewGroup.LayoutParams params = subView.getLayoutParams();
                        if (getData().get(i).isShow()) {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            subView.setVisibility(View.VISIBLE);
                        } else {
                            subView.setVisibility(View.GONE);
                            params.height = 0;
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        subView.setLayoutParams(params);
                    } else if (getItemViewType(i) == 3) {
                        break;
                    }
                }

                // 通知监听器
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            };

            // The whole date container, not just the arrow, toggles the group.
            holder.getView(R.id.ll_container_date).setOnClickListener(clickListener);

        } else if (itemViewType == 2) {

            // In edit mode the checkbox replaces the folder arrow; out of edit mode the arrow is
            // shown again below, but only for directories.
            if (editMode) {
                holder.setVisible(R.id.iv_file_selec,true);
                holder.setVisible(R.id.iv_folder_right,false);
                if (fileBean.isSelect()) {
                    holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                } else {
                    holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                }
            } else {
                holder.setVisible(R.id.iv_file_selec,false);
            }

            //显示文件
            FileNameUtils.setHighlightedName(fileBean.getName(), holder.getView(R.id.tv_file_name));
            holder.setText(R.id.tv_file_time, DateUtils.formatRelative(fileBean.getUpdataTime()));
            // A fileType of exactly "directory" marks a folder, which shows its child count
            // followed by "项"; any other value is treated as a file, with an icon chosen from its
            // path and a formatted size.
            if (fileBean.getFileType().equals("directory")) {
                holder.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                holder.setText(R.id.tv_file_info1, fileBean.getChildCount() + "项");
                if (!editMode){
                    holder.setVisible(R.id.iv_folder_right,true);
                }
            } else {
                FileIconUtils.setFileIcon((ImageView)  holder.getView(R.id.iv_fileIcon), fileBean.getPath());
                holder.setVisible(R.id.iv_folder_right,false);
                holder.setText(R.id.tv_file_info1, FileSizeFormatter2.format(fileBean.getSize(), 2));
            }
            // The stored show flag is reapplied so that a recycled row in a collapsed group stays
            // collapsed.
            applyItemVisibility(holder.getView(R.id.fl_pic), fileBean.isShow());
            // The play icon is shown only when the extension returned for the path is found by
            // equals in VIDEO_EXTENSIONS.
            boolean isVideoResource = Arrays.asList(MediaTypes.VIDEO_EXTENSIONS).contains(FileNameUtils.getExtension(fileBean.getPath()));
            holder.setVisible(R.id.iv_play, isVideoResource);

        } else if (itemViewType == 5) {
            // Media rows show only the checkbox state and the expand state; no name or size is
            // bound.
            holder.setVisible(R.id.iv_file_selec, editMode);
            if (editMode) {
                holder.setImageResource(R.id.iv_file_selec, fileBean.isSelect() ? R.mipmap.check_s : R.mipmap.check_un);
            }
            applyItemVisibility(holder.getView(R.id.fl_pic), fileBean.isShow());
        }
    }

    /**
     * A null view is ignored. A hidden row keeps MATCH_PARENT width and zero height, and GONE
     * visibility removes it from layout.
     */
    private void applyItemVisibility(View itemView, boolean visible) {
        if (itemView == null) return;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (visible) {
            itemView.setVisibility(View.VISIBLE);
            params.height = 	ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * 替换对应的文件数据
     *
     * @param pos
     * @param fileBean
     */
    public void replaceItem(int pos, FileBean fileBean) {
        // Passes the call to the base adapter's setData(pos, item), which replaces the item at
        // that position.
        setData(pos, fileBean);
    }

    /**
     * Set by selectAll, clearSelection, clearSelectionWithoutNotify and exitEditMode only; header
     * toggles and single-row selection do not change it.
     */
    public boolean allSelected;

    // 全选
    public void selectAll() {
        List<FileBean> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                // Every bean is marked, headers and separators included, so after the refresh each
                // header button reads "取消全选".
                data.get(i).setSelect(true);
            }
        }
        allSelected = true;  // 设置全局选中状态为 true
        notifyDataSetChanged();  // 刷新 RecyclerView 显示
    }

    // 取消全选清空选中状态
    public void clearSelection() {
        List<FileBean> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                // Header beans are cleared too, so each header button returns to "全选".
                data.get(i).setSelect(false);
            }
        }
        allSelected = false;  // 设置全局选中状态为 false
        notifyDataSetChanged();  // 刷新 RecyclerView 显示
    }

    // 取消全选但不刷新界面
    public void clearSelectionWithoutNotify() {
        // The caller must refresh the list itself, or the visible checkboxes keep showing the old
        // state.
        List<FileBean> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(false);
            }
        }
        allSelected = false;  // 仅更新数据状态，不刷新 RecyclerView
    }


    // 获取当前的全局选中状态（是否处于全选模式）
    public boolean isAllSelected() {
        return allSelected;
    }

    public List<String> getSelectedPaths() {
        List<String> selectedPaths = new ArrayList<>();
        for (FileBean file : getData()) {
            // Only type-2 and type-5 rows count, so the select flags on headers and separators
            // never add paths; the result keeps list order.
            if (file.isSelect() && (file.getItemType() == 2 || file.getItemType() == 5)) {
                selectedPaths.add(file.getPath());
            }
        }
        return selectedPaths;
    }
    // 判断是否处于编辑模式
    public boolean isEditMode() {
        return editMode;
    }

    // 退出编辑模式
    public void exitEditMode() {
        // The per-bean select flags are left set and no rebind is requested.
        this.editMode = false;
        allSelected = false;

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Called after super so that the base adapter finishes its own attach setup before the
        // decoration is attached, once with 3 and once with 2.
        DateHeaderDecoration.attach(recyclerView, this, 3);

        DateHeaderDecoration.attach(recyclerView, this, 2);
    }
}
