/*
 * Shows recently used files grouped under date headers, on top of MyBaseRecyclerViewAdapter. The
 * base adapter inflates the header and row layouts returned here and calls bindGroupView and
 * bindChildView to fill them. Each DateGroup supplies a header bean and its children. Selection is
 * held in each child's select flag, and the header's flag is recounted from its children whenever
 * it is bound in select mode. Callers switch select mode, select or clear all children, and read
 * the selected paths, while DateSelectionListener hears about header select-all taps.
 */
package cn.zalmevex.zip.allround.ui.filemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyBaseRecyclerViewAdapter;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.DateGroup;
import cn.zalmevex.zip.allround.ui.main.adapter.FileDateMshdViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NearestExpandlMshdAdapter extends MyBaseRecyclerViewAdapter<FileBean, FileBean, FileDateMshdViewHolder> {

    public final LayoutInflater inflater;
    public final Context context;
    /**
     * The same list that is passed to the base constructor. The selection methods, header binding
     * and getData all read this reference.
     */
    public final List<DateGroup> dateGroups;
    public boolean selectMode = false;
    /**
     * Set only by selectAll, deselectAll, clearSelectionSilently and resetSelection; header taps
     * that happen to select every group do not set it.
     */
    public boolean allSelected;
    public DateSelectionListener listener;


    public NearestExpandlMshdAdapter(Context context, List<DateGroup> dateGroups) {
        super(context, dateGroups);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dateGroups = dateGroups;
    }

    /**
     * 设置选择模式
     * @param selectMode 是否开启选择模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * 设置全选
     */
    public void selectAll() {
        // Only children are marked. Header flags follow on the next bind, through bindGroupView's
        // recount, which notifyDataSetChanged brings about.
        for (DateGroup group : dateGroups) {
            for (FileBean file : (List<FileBean>) group.getGroupItem().getChildren()) {
                file.setSelect(true);
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void deselectAll() {
        for (DateGroup group : dateGroups) {
            for (FileBean file : (List<FileBean>) group.getGroupItem().getChildren()) {
                file.setSelect(false);
            }
        }
        allSelected = false;
        notifyDataSetChanged();
    }

    /**
     * 取消全选（不刷新列表）
     */
    public void clearSelectionSilently() {
        // Clears the children without redrawing, so the caller must refresh before checkboxes and
        // header labels show the change.
        for (DateGroup group : dateGroups) {
            for (FileBean file : (List<FileBean>) group.getGroupItem().getChildren()) {
                file.setSelect(false);
            }
        }
        allSelected = false;
    }


    /**
     * 获取选中的文件路径列表
     * @return 选中的文件路径列表
     */

    public List<String> getSelectedPaths() {
        // Includes only selected children whose item type is 2 or 5, in group order and then child
        // order; other children are skipped even when selected.
        List<String> paths = new ArrayList<>();
        for (DateGroup group : dateGroups) {
            for (FileBean file : (List<FileBean>) group.getGroupItem().getChildren()) {
                if (file.isSelect()&&(file.getItemType()==2||file.getItemType()==5)) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    /**
     * 检查是否处于选择模式
     * @return 如果处于选择模式则返回true，否则返回false
     */
    public boolean isSelectMode() {
        return selectMode;
    }


    /**
     * 检查是否处于全选状态
     * @return 如果所有文件都被选中则返回true，否则返回false
     */
    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * 重置选择状态
     */
    public void resetSelection() {
        // Resets only the two flags, with no redraw. Child select flags stay as they were, so
        // turning select mode back on shows them again.
        selectMode = false;
        allSelected = false;
    }

    public List<DateGroup> getData() {
        return dateGroups;
    }

    @Override
    public View createGroupView(ViewGroup parent) {
        return inflater.inflate(R.layout.item_near_date,parent,false);
    }

    public void setListener(DateSelectionListener listener) {
        this.listener = listener;
    }

    public interface DateSelectionListener {
        void onSelectionChanged();
    }
    @Override
    public void bindGroupView(FileDateMshdViewHolder holder, int parentPosition,int childCount, FileBean dateFile) {
        // A header with an empty name is hidden but keeps its space, and nothing else in it is
        // bound or given a click listener.
        if (TextUtils.isEmpty(dateFile.getName())) {
            holder.dateContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.dateContainer.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            try {
                d = sdf.parse(dateFile.getName());
                Date nowDate = new Date();
                // 计算相差天数
                long between = (nowDate.getTime() - d.getTime()) / (1000 * 3600 * 24);
                int betweenDays = (int) between;
                int dayNub = betweenDays;

                if (dayNub == 0) {
                    holder.tvDate.setText("今天");
                }else if (dayNub <4) {
                    holder.tvDate.setText(dayNub + "天前");
                } else {
                    holder.tvDate.setText(dateFile.getName());
                }
            } catch (ParseException e) {
                // A name that cannot be parsed is shown as it is.
                e.printStackTrace();
                holder.tvDate.setText(dateFile.getName());
            }
            // 根据组展开状态设置箭头方向
            if (dateGroups.get(parentPosition).getGroupItem().isExpanded()) {
                holder.ivExpand.setRotation(90);
            } else {
                holder.ivExpand.setRotation(-90);

            }


            if (selectMode) {
                holder.tvSelectAll.setVisibility(View.VISIBLE);
                List<FileBean> groupChildren = (List<FileBean>) dateGroups.get(parentPosition).getGroupItem().getChildren();
                // An empty group counts as not all selected, so its label reads 全选. The header
                // flag is overwritten from the children on each bind.
                boolean allChildrenSelected = !groupChildren.isEmpty();
                for (FileBean child : groupChildren) {
                    if (!child.isSelect()) {
                        allChildrenSelected = false;
                        break;
                    }
                }
                dateFile.setSelect(allChildrenSelected);
                if (dateFile.isSelect()) {
                    holder.tvSelectAll.setText("取消全选");
                }else {
                    holder.tvSelectAll.setText("全选");
                }

            } else {
                holder.tvSelectAll.setVisibility(View.GONE);
            }
            // Tapping flips the header flag, copies it to every child of this group, calls the
            // base refreshData and then tells the listener.
            holder.tvSelectAll.setOnClickListener(v -> {
                dateFile.setSelect(!dateFile.isSelect());

                // 同步更新子项选择状态
                for (FileBean child : (List<FileBean>) dateGroups.get(parentPosition).getGroupItem().getChildren()) {
                    child.setSelect(dateFile.isSelect());
                }
                refreshData();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            });

        }
    }

    @Override
    public void bindChildView(FileDateMshdViewHolder holder, int i, int i1,int i2, FileBean dateFile) {
        FileNameUtils.showName(dateFile.getName(), holder.tvName);
        holder.tvTime.setText(DateUtils.formatTime(dateFile.getUpdataTime()));

        if (dateFile.getFileType().equals("directory")) {
            holder.ivIcon.setImageResource(R.mipmap.common_folder);
            holder.tvDetail.setText(dateFile.getChildCount() + "项");
            // The arrow is shown for directories outside select mode and hidden in it.
            if (!selectMode) {
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.GONE);
            }
        } else {
            FileIconUtils.setFileIcon(holder.ivIcon, dateFile.getPath());
            holder.ivArrow.setVisibility(View.GONE);
            holder.tvDetail.setText(FileSizeFormatter2.formatSize(dateFile.getSize(), 2));
        }
        // Checkbox visibility and image are set on every bind, so recycled rows do not keep
        // another file's state.
        if (selectMode) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            if (dateFile.isSelect()) {
                holder.ivCheck.setImageResource(R.mipmap.check_s);
            } else {
                holder.ivCheck.setImageResource(R.mipmap.check_un);
            }
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public View createChildView(ViewGroup parent) {
        return inflater.inflate(R.layout.item_filemanger_file,parent,false);
    }

    @Override
    public FileDateMshdViewHolder newViewHolder(Context context, View itemView, int viewType) {
        return new FileDateMshdViewHolder(context,itemView,viewType);
    }

    public void refreshItem(int position, FileBean item) {
        // The item is passed as the change payload for this position.
        notifyItemChanged(position,item);
    }
}
