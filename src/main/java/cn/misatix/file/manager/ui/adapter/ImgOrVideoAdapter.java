/*
 * Binds a date-grouped list of images and videos, where a header row of type 3 or 4 is followed by
 * media rows of type 2 or 5 until the next header. Group membership is purely positional: the
 * header click handlers start at the header's adapter position and walk forward, stopping at the
 * next type 3 or 4. Selection and expansion live in each FileBean's select and show flags. The
 * handlers change those flags, update only the views on screen through getViewByPosition, and rely
 * on convert to reapply the flags when other rows are bound.
 */
package cn.misatix.file.manager.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.DateHeaderDecoration;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.misatix.file.manager.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImgOrVideoAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {
    public Context context;
    public boolean editMode = false;
    public boolean allSelected = false;
    public List<FileBean> cachedItems = new ArrayList<>();
    /**
     * When non-empty, this list decides each type 5 row's select flag at bind time, based on
     * whether the row's path is in the list.
     */
    public List<String> selectedPaths;

    public ImgOrVideoAdapter(@NonNull2 List<FileBean> data) {
        super(data);
        // Types 3 and 4 share the date layout but are bound differently, as types 2 and 5 do with
        // the media layout; convert has no case for type 1.
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_images_video_list);
        addItemType(3, R.layout.item_date);
        addItemType(4, R.layout.item_date);
        addItemType(5, R.layout.item_images_video_list);
        addChildClickViewIds(R.id.iv_file_selec);

    }

    public interface ImgSelectListener {
        void onItemSelected(FileBean fileBean);
    }

    public ImgSelectListener selectListener;


    public void setSelectListener(ImgSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNullAnnotation RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The decoration is attached once per header type, so both kinds of date row are passed to
        // it.
        DateHeaderDecoration.attach(recyclerView, this, 3);
        DateHeaderDecoration.attach(recyclerView, this, 4);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, FileBean item) {
        // Stored in the field because the header click handler reads it later to look up the
        // select-all strings.
        context = helper.itemView.getContext();
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            case 3:
                // Type 3 header: the label text follows the header's own select flag and is shown
                // only in edit mode, while its checkbox is removed from the layout.
                helper.setText(R.id.tv_date, item.getName());

                if (item.isSelect()) {
                    helper.setText(R.id.tv_allselec, context.getString(R.string.all_select_cancel));
                }else {
                    helper.setText(R.id.tv_allselec, context.getString(R.string.all_select));
                }

                helper.setVisible(R.id.tv_allselec, true);
                helper.setVisible(R.id.tv_allselec,editMode);
                helper.setGone(R.id.iv_file_selec,true);

                // One listener serves both the whole header and its label, so a tap anywhere on it
                // selects or clears the group; outside edit mode the handler returns without
                // change.
                View.OnClickListener selectDateListener = v -> selectDateGroup(item, helper, v);
                // 事件监听
                helper.getView(R.id.ll_container_date).setOnClickListener(selectDateListener);
                helper.getView(R.id.tv_allselec).setOnClickListener(selectDateListener);
                break;
            case 4:
                // Type 4 header: a checkbox shown in edit mode selects the group, and a tap
                // elsewhere on the header expands or collapses it.
                helper.setText(R.id.tv_date, item.getName());

                if (item.isSelect()) {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                } else {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                }

                helper.setVisible(R.id.iv_show, true);

                helper.setVisible(R.id.iv_file_selec,editMode);

                // 事件监听
                helper.getView(R.id.iv_file_selec).setOnClickListener(v -> onDateCheckClick(item, helper, v));

                ImageView iv_show = helper.getView(R.id.iv_show);
                // The arrow turns 90 degrees while the group is expanded and returns to 0 when it
                // is collapsed.
                if (item.isShow()) {
                    iv_show.setRotation(90f);
                } else {
                    iv_show.setRotation(0);
                }

                helper.getView(R.id.ll_container_date).setOnClickListener(v -> toggleDateExpand(item, iv_show, helper, v));


                break;
            case 2:
                if (item.isSelect()) {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                } else {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                }

                if (editMode) {
                    helper.setVisible(R.id.iv_file_selec, true);
                }else {
                    helper.setVisible(R.id.iv_file_selec, false);

                }

                // Collapsed rows skip the icon load; toggleDateExpand loads it for rows on screen
                // when their group opens.
                if (item.isShow()) {
                    FileIconUtils.setFileIcon(helper.getView(R.id.iv_pic), item.getPath());
                }

                // Toggles only this row; the group header's flag and icon are left unchanged.
                helper.getView(R.id.iv_file_selec).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelect(!item.isSelect());
                        if (item.isSelect()) {
                            helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                        } else {
                            helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                        }
                        if (selectListener != null) {
                            selectListener.onItemSelected(item);
                        }
                    }
                });
                // 依据展开状态调整当前View高度
                updateLayoutVisibility(helper.getView(R.id.fl_pic), item.isShow());
                break;
            case 5:
                // With a non-empty selectedPaths, the flag is recomputed on every bind, so a flag
                // set by a tap lasts only until this row is bound again unless its path is also in
                // the list.
                if (!CollectionUtils.isEmpty(selectedPaths)) {
                    if (selectedPaths.contains(item.getPath())) {
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                    }
                }

                helper.setVisible(R.id.iv_video, true);
                helper.setVisible(R.id.tv_duration, true);
                // The formatted duration is shown first and then replaced by the file suffix when
                // the duration is 0, so a clip with no known length shows its extension instead.
                helper.setText(R.id.tv_duration, DateUtils.formatDuration(item.getDuration()));

                if (item.getDuration() == 0) {
                    helper.setText(R.id.tv_duration, FileNameUtil.getFileSuffix(item.getPath()));
                }


                if (item.isSelect()) {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                } else {
                    helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                }
                if (editMode) {
                    helper.setVisible(R.id.iv_file_selec, true);
                }else {
                    helper.setVisible(R.id.iv_file_selec, false);

                }

                // 加载缩略图，无缩略图时直接加载视频路径
                Glide.with(getContext())
                        .load(TextUtils.isEmpty(item.getThumbPath()) ? item.getPath() : item.getThumbPath())
                        .placeholder(R.mipmap.pic_def)
                        .into((ImageView) helper.getView(R.id.iv_pic));


                // Same toggle as for type 2 rows, routed through onItemCheckClick.
                helper.getView(R.id.iv_file_selec).setOnClickListener(v -> onItemCheckClick(item, helper, v));

                updateLayoutVisibility(helper.getView(R.id.fl_pic), item.isShow());
                break;

        }
    }

    // 日期标题全选点击
    private void selectDateGroup(FileBean item, BaseViewHolder helper, View v) {
        // 当前一定是日期标题项，切换它自身的状态
        if (!editMode){
            // Outside edit mode the label is hidden and a tap on the header does nothing.
            return;
        }
        boolean selected = !item.isSelect(); // 反转状态
        item.setSelect(selected);

        if (item.isSelect()) {
            helper.setText(R.id.tv_allselec, context.getString(R.string.all_select_cancel));
        } else {
            helper.setText(R.id.tv_allselec, context.getString(R.string.all_select));
        }


        // 获取当前父类在列表中的位置
        int position = helper.getAdapterPosition();

        // 遍历子项，将子项状态与父类保持一致
        for (int i = position + 1; i < getData().size(); i++) {
            // For example, with the header at 4, media rows at 5 to 7 and the next header at 8,
            // the loop updates rows 5, 6 and 7 and stops at 8; rows of any other type are skipped
            // without ending the group.
            int type = getItemViewType(i);
            // 遇到下一个日期项，说明当前分组结束
            if (type == 3 || type == 4) {
                break;
            }

            // 只处理文件或视频类型
            if (type == 2 || type == 5) {
                FileBean child = getData().get(i);
                child.setSelect(selected); // 同步父类状态

                if (selectListener != null) {
                    selectListener.onItemSelected(getData().get(i));
                }

                // Returns null for rows not currently on screen; those rows keep only the new
                // flag, which convert draws when they are next bound.
                ImageView ivCheck = (ImageView) getViewByPosition(i,R.id.iv_file_selec);
                if (ivCheck != null) {
                    if (getData().get(i).isSelect()) {
                        ivCheck.setImageResource(R.mipmap.check_s);
                    } else {
                        ivCheck.setImageResource(R.mipmap.check_un);
                    }
                }
            }
        }
    }

    // 子Item点击
    private void onItemCheckClick(FileBean item, BaseViewHolder helper, View v) {
        // 直接取反选中状态，不与全选功能联动
        boolean isSelected = !item.isSelect();
        item.setSelect(isSelected);

        // 更新 item 的选中状态图标
        if (isSelected) {
            helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
        } else {
            helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
        }

        // 通知外部监听选中状态变化
        if (selectListener != null) {
            // The listener gets the item after its flag has changed.
            selectListener.onItemSelected(item);
        }
    }

    // 父Item点击
    private void onDateCheckClick(FileBean item, BaseViewHolder helper, View v) {
        // Unlike selectDateGroup, there is no edit-mode check here; the checkbox this listens on
        // is hidden by convert outside edit mode.
        boolean selected = !item.isSelect(); // 切换当前状态
        item.setSelect(selected);

        // 更新父类UI
        helper.setImageResource(R.id.iv_file_selec,
                selected ? R.mipmap.check_s : R.mipmap.check_un);

        // 获取当前父类位置
        int position = helper.getAdapterPosition();

        // 遍历后续所有子项
        for (int i = position + 1; i < getData().size(); i++) {
            // Walks the group the same way as selectDateGroup, stopping at the next header.
            int type = getItemViewType(i);

            // 遇到下一个日期项，当前分组结束
            if (type == 3 || type == 4) {
                break;
            }

            // 同步子项状态
            if (type == 2 || type == 5) {
                FileBean child = getData().get(i);
                child.setSelect(selected);

                if (selectListener != null) {
                    selectListener.onItemSelected(getData().get(i));
                }

                // 更新子项 UI
                ImageView ivCheck = (ImageView) getViewByPosition(i,R.id.iv_file_selec);
                if (ivCheck != null) {
                    if (getData().get(i).isSelect()) {
                        ivCheck.setImageResource(R.mipmap.check_s);
                    } else {
                        ivCheck.setImageResource(R.mipmap.check_un);
                    }
                }
            }
        }
    }

    private void toggleDateExpand(FileBean item, ImageView iv_show, BaseViewHolder helper, View v) {
        // Flips the header's show flag and arrow, then gives every media row in the group the same
        // show flag.
        item.setShow(!item.isShow());
        if (item.isShow()) {
            iv_show.setRotation(90f);
        } else {
            iv_show.setRotation(0);
        }
        int newPosition = helper.getAdapterPosition();
        for (int i = newPosition + 1; i < getData().size(); i++) {
            int type = getItemViewType(i);
            //找到下一个日期章节则代表目前围绕的子item遍历结束
            if (type == 3 || type == 4) {
                break;
            } else if (type == 2 || type == 5) {
                getData().get(i).setShow(item.isShow());
                FileBean item2 = getData().get(i);
                FrameLayout flMainInstall = (FrameLayout) getViewByPosition(i, R.id.fl_pic);
                ImageView iv_pic;
                if (flMainInstall != null) {
                    iv_pic = flMainInstall.findViewById(R.id.iv_pic);
                    // Rows bound while collapsed have no icon yet, so load it on expand.
                    if (type == 2 && item2.isShow()) {
                        FileIconUtils.setFileIcon(iv_pic, item2.getPath());
                    }
                }
                // Rows not on screen are rebound with notifyItemChanged so that convert applies
                // the new height later; rows on screen are resized in place, the same way
                // updateLayoutVisibility does.
                if (flMainInstall == null) {
                    notifyItemChanged(i);
                } else {
                    ViewGroup.LayoutParams params = flMainInstall.getLayoutParams();
                    if (getData().get(i).isShow()) {
                        flMainInstall.setVisibility(View.VISIBLE);
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        flMainInstall.setVisibility(View.GONE);
                        params.height = 0;
                        params.width = 0;

                    }
                    flMainInstall.setLayoutParams(params);

                }

            }
        }
        // The listener receives the header item here, so it hears about expand and collapse as
        // well as selection.
        if (selectListener != null) {
            selectListener.onItemSelected(item);
        }
    }


    public List<String> getSelectedPaths() {
        List<String> paths = new java.util.ArrayList<>();
        for (FileBean item : getData()) {
            // Only types 2 and 5 are collected, so header rows marked by a bulk select add no
            // path.
            if (item.isSelect() && (item.getItemType() == 2 || item.getItemType() == 5)) {
                paths.add(item.getPath());
            }
        }
        new StringBuilder().append("list.size():").append(paths.size());
        return paths;
    }

    /**
     * Headers are marked too, so after the refresh type 3 labels show the all_select_cancel text
     * and type 4 checkboxes show checked; icons on screen are also updated before the refresh.
     */
    public void selectAll() {
        List<FileBean> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(true);
                ImageView ivCheck = (ImageView) getViewByPosition(i,R.id.iv_file_selec);
                if (ivCheck != null) {
                    ivCheck.setImageResource(R.mipmap.check_s);
                }
                if (selectListener != null) {
                    selectListener.onItemSelected(list.get(i));
                }
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Unlike selectAll, this does not refresh: visible checkbox images are reset directly, but
     * type 3 header labels keep their old text until they are rebound.
     */
    public void deselectAll() {
        List<FileBean> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
                ImageView ivCheck = (ImageView) getViewByPosition(i,R.id.iv_file_selec);
                if (ivCheck != null) {
                    ivCheck.setImageResource(R.mipmap.check_un);
                }
                if (selectListener != null) {
                    selectListener.onItemSelected(list.get(i));
                }
            }
        }
        allSelected = false;
    }

    public boolean isAllSelected() {
        return allSelected;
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

    /**
     * Clears every flag without listener calls or a refresh.
     */
    public void clearSelection() {
        List<FileBean> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
            }
        }
        allSelected = false;
    }

    /**
     * Writes the flags and reports each item but refreshes nothing, so rows on screen keep their
     * icons until they are next bound.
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
    }

    /**
     * Refreshes so that convert hides the checkboxes; item select flags are kept.
     */
    public void exitEditMode() {
        editMode = false;
        allSelected = false;
        notifyDataSetChanged();
    }

    /**
     * Delegates to the base adapter's setData, replacing the item at the given position.
     */
    public void replaceItem(int position, FileBean newBean) {
        //替换
        setData(position, newBean);
    }

    /**
     * Collapsed rows are both GONE and sized 0 by 0; expanded rows fill the width and wrap their
     * height. A null layout is ignored.
     */
    public final void updateLayoutVisibility(FrameLayout layout, boolean isVisible) {
        if (layout == null) return;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (isVisible) {
            layout.setVisibility(View.VISIBLE);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layout.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;

        }
        layout.setLayoutParams(params);
    }
}
