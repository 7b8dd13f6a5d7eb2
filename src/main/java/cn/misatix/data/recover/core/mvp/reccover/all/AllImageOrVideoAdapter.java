/*
 * Drives a RecyclerView list of recovered images and videos grouped under date headers. It
 * supports an edit mode for multi-selection and lets each group be collapsed. Types 2 (image cell)
 * and 5 (video cell) are file rows, types 3 and 4 are date headers with different controls, and
 * type 1 uses a line layout that convert never binds. A group is the run of rows after a header,
 * up to the next type 3 or 4 row. The header click handlers walk that run to copy their select or
 * show flag onto each file row. FileBean.isSelect and isShow hold all selection and visibility
 * state, and the bulk methods, getSelectedFiles and getSelectedPaths read or reset those flags
 * across the whole list.
 */
package cn.misatix.data.recover.core.mvp.reccover.all;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.DateHeaderDecoration;
import cn.zalmevex.zip.allround.StoragePermissionUtil;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.ToastUtil2;
import cn.zalmevex.zip.allround.FileShareUtil;
import cn.misatix.data.recover.core.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllImageOrVideoAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {
    // 选中回调接口
    public interface OnSelectChangeListener {
        void onSelectChanged(FileBean bean);
    }

    /**
     * Gets the header bean after every header toggle, whether it changed selection or expansion.
     */
    public OnSelectChangeListener selectListener;
    /**
     * When false, cell checkboxes are hidden, and type 3 headers hide their select-all text and
     * ignore clicks on it.
     */
    public boolean editMode = false;
    /**
     * Changed only by the bulk selection methods, clearSelection and exitEditMode; per-group
     * clicks leave it unchanged.
     */
    public boolean allSelected = false;
    public Context context;
    public List<FileBean> selectedBeans = new ArrayList<>();
    /**
     * Stored by setSelectedPaths but not read anywhere in this adapter.
     */
    public List<String> selectedPaths;

    /**
     * Each item type number is bound to a layout here, and convert switches on the same numbers,
     * so the two must be changed together.
     */
    public AllImageOrVideoAdapter(@NonNull2 List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.cell_image_recover_anim);
        addItemType(3, R.layout.item_date);
        addItemType(4, R.layout.item_date);
        addItemType(5, R.layout.cell_video_recover);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder holder, FileBean fileBean) {
        if (fileBean == null) return;
        new StringBuilder().append("fileBean.getItemType():").append(fileBean.getItemType());
        // Cached on each bind because onSelectAllClick later reads it to load the select-all
        // strings.
        context = holder.itemView.getContext();
        switch (fileBean.getItemType()) {
            case 2:
                CheckBox cbSelect = (CheckBox) holder.getView(R.id.cb_select);
                if (editMode) {
                    holder.setVisible(R.id.cb_select, true);
                    cbSelect.setChecked(fileBean.isSelect());
                } else {
                    holder.setVisible(R.id.cb_select, false);
                }

                // A non-empty thumbnail path is preferred, so the cell loads the smaller preview
                // when one exists and falls back to the file path otherwise.
                String content;
                if (TextUtils.isEmpty(fileBean.getThumbPath())) {
                    content = fileBean.getPath();
                } else {
                    content = fileBean.getThumbPath();
                }
                // The image is loaded only for expanded groups; a collapsed cell skips the Glide
                // request and is shrunk to zero by setViewVisible below.
                if (fileBean.isShow()) {
                    if (ServiceUrlProvider.needsDocumentFile(content)) {
                        DocumentFile file = StoragePermissionUtil.getDocumentFile(context, content);
                        // If the document does not exist, the default image is shown.
                        if (file.exists()) {
                            Glide.with(context)
                                    .load(file.getUri())
                                    .placeholder(R.mipmap.ic_def)
                                    .into((ImageView) holder.getView(R.id.my_image_view));
                        } else {
                            Glide.with(context)
                                    .load((String) null)
                                    .placeholder(R.mipmap.ic_def)
                                    .into((ImageView) holder.getView(R.id.my_image_view));
                        }
                    } else {
                        Glide.with(context).load(content)
                                .placeholder(R.mipmap.ic_def)
                                .into((ImageView) holder.getView(R.id.my_image_view));

                    }
                }
                TextView tvMemory = holder.getView(R.id.imgChicunTextView);
                tvMemory.setText(FileNameUtil.getImageDimension(fileBean.getPath()));
                TextView imgDaxiaoTextView = holder.getView(R.id.imgDaxiaoTextView);
                long size = FileRenamer.getFileSize(fileBean.getPath());
                // A size of 0 or less clears the text.
                if (size > 0) {
                    imgDaxiaoTextView.setText(FileSizeFormatter2.formatSize(size, 1));
                } else {
                    imgDaxiaoTextView.setText("");
                }
                // The cover overlay marks selected cells even when edit mode hides the checkbox.
                ImageView ivSelect = holder.getView(R.id.iv_cover);
                ivSelect.setVisibility(fileBean.isSelect() ? View.VISIBLE : View.GONE);
                // The checkbox only displays state; it cannot be clicked, so the checkbox never
                // changes a bean's selection itself.
                cbSelect.setClickable(false);

                RelativeLayout layout = holder.getView(R.id.ll_root);
                setViewVisible(layout, fileBean.isShow());
                break;
            case 4:
                // Type 4 headers carry a per-group select icon and an expand arrow, both driven by
                // the bean's own flags.
                holder.setText(R.id.tv_date, fileBean.getName());
                if (fileBean.isSelect()) {
                    holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                } else {
                    holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                }
                holder.setVisible(R.id.iv_show, true);
                holder.setVisible(R.id.iv_file_selec, editMode);
                // 点击选中当前分组所有同级别文件
                holder.getView(R.id.iv_file_selec).setOnClickListener(view -> {
                    onDateItemSelectClick(fileBean, holder,view);
                });


                // 折叠/展开
                ImageView ivShow = holder.getView(R.id.iv_show);
                // Rotation 90 marks an expanded group and 0 a collapsed one; onDateExpandClick
                // applies the same rule when it toggles.
                if (fileBean.isShow()) {
                    ivShow.setRotation(90);
                } else {
                    ivShow.setRotation(0);
                }
                holder.getView(R.id.ll_container_date).setOnClickListener(view ->
                        onDateExpandClick(fileBean, ivShow,holder,view)
                );
                break;
            case 3:
                // Type 3 headers show a select-all or cancel text instead of an icon, and the icon
                // view is removed with setGone.
                holder.setText(R.id.tv_date, fileBean.getName());
                if (fileBean.isSelect()) {
                    holder.setText(R.id.tv_allselec, context.getString(R.string.all_select_cancel));
                } else {
                    holder.setText(R.id.tv_allselec, context.getString(R.string.all_select));
                }
                holder.setVisible(R.id.tv_allselec, editMode);
                holder.setGone(R.id.iv_file_selec, true);
                // 点击选中或取消该日期下所有文件
                View.OnClickListener selectAllClick = view -> {
                    onSelectAllClick(fileBean, holder, view);
                };
                // The whole header row and the text both toggle the group, but onSelectAllClick
                // does nothing outside edit mode.
                holder.getView(R.id.ll_container_date).setOnClickListener(selectAllClick);
                holder.getView(R.id.tv_allselec).setOnClickListener(selectAllClick);
                break;
            case 5:
                ImageView imvVideo = holder.getView(R.id.my_image_view);
                View ll_root = holder.getView(R.id.ll_root);
                // The cast requires the adapter's context to be an Activity. Each video cell is a
                // quarter of the screen width and square; for example, 1080 px wide gives 270 by
                // 270 px.
                DisplayMetrics outMetrics = ((Activity) getContext()).getResources().getDisplayMetrics();
                int width = outMetrics.widthPixels / 4;
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                imvVideo.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_root.setLayoutParams(layoutParams2);
                // The root is made visible first because recycled views may have been collapsed,
                // and it is then shrunk again if the group is hidden.
                ll_root.setVisibility(View.VISIBLE);
                if (!fileBean.isShow()) {
                    setViewVisible(ll_root, false);
                }

                // Under scoped storage, paths inside Android/data are loaded through a
                // DocumentFile URI instead of the raw path.
                if (FileShareUtil.isScopedStorage() &&
                        fileBean.getPath().contains("Android/data")) {
                    DocumentFile file = StoragePermissionUtil.getDocumentFile(imvVideo.getContext(), fileBean.getPath());
                    Glide.with(getContext()).load(file.getUri()).centerCrop().placeholder(R.mipmap.ic_def).into(imvVideo);
                } else {
                    Glide.with(getContext()).load(fileBean.getPath()).centerCrop().placeholder(R.mipmap.ic_def).into(imvVideo);
                }

                TextView imgChicunTextView = holder.getView(R.id.imgChicunTextView);

                TextView imgDaxiaoTextView2 = holder.getView(R.id.imgDaxiaoTextView);
                // A failure while reading or formatting the size is reported in a toast rather
                // than stopping the bind.
                try {
                    imgDaxiaoTextView2.setText(FileSizeFormatter2.formatSize(FileRenamer.getFileSize(fileBean.getPath()), 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
                }

                imgChicunTextView.setText(FileRenamer.getVideoDimension(fileBean.getPath()));
                ImageView ivCover = holder.getView(R.id.iv_cover);
                ivCover.setVisibility(fileBean.isSelect() ? View.VISIBLE : View.GONE);
                CheckBox cbVideoSelect = holder.getView(R.id.cb_select);
                cbVideoSelect.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
                // The old listener is removed before setChecked, so a recycled listener cannot
                // react to this programmatic change.
                cbVideoSelect.setOnCheckedChangeListener(null);
                cbVideoSelect.setChecked(fileBean.isSelect());
                cbVideoSelect.setClickable(false);
                break;
        }
    }

    // 选中当前日期下所有图片
    private void onDateItemSelectClick(FileBean bean, BaseViewHolder holder, View view) {
        bean.setSelect(!bean.isSelect());
        if(bean.isSelect()){
            holder.setImageResource(R.id.iv_file_selec,R.mipmap.check_s);
        }else {
            holder.setImageResource(R.id.iv_file_selec,R.mipmap.check_un);
        }
        int index = holder.getAdapterPosition();
        int startPos = index;
        int endPos = getData().size();
        for (int i = startPos + 1; i < endPos; i++) {
            if (getItemViewType(i) == 4 ||
                    getItemViewType(i) == 3) {
                break;
            }
            if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                // 更新数据状态
                getData().get(i).setSelect(bean.isSelect());
                // The rebind redraws the cover overlay and checkbox from the updated flag; the
                // direct icon update below only applies if the row holds an iv_file_selec view.
                notifyItemChanged(i);
                // 更新界面上可见的 item（如果在屏幕上）
                ImageView selectView = (ImageView) getViewByPosition(i, R.id.iv_file_selec);
                if (selectView != null) {
                    if(getData().get(i).isSelect()){
                        selectView.setImageResource(R.mipmap.check_s);
                    }else {
                        selectView.setImageResource(R.mipmap.check_un);
                    }
                }
            }
        }

        if (selectListener != null) {
            selectListener.onSelectChanged(bean);
        }
    }

    // 折叠/展开当前日期下的图片
    private void onDateExpandClick(FileBean fileBean, ImageView ivShow, BaseViewHolder holder, View view) {
        fileBean.setShow(!fileBean.isShow());
        if (fileBean.isShow()) {
            ivShow.setRotation(90);
        } else {
            ivShow.setRotation(0);
        }

        int startPos = holder.getAdapterPosition();
        int endPos = getData().size();

        for (int i = startPos + 1; i < endPos; i++) {
            if (getItemViewType(i) == 4 ||
                    getItemViewType(i) == 3) {
                break;
            }
            if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                // 更新数据状态
                getData().get(i).setShow(fileBean.isShow());

                // 更新界面上可见的 item（如果在屏幕上）
                FileBean item = getData().get(i);
                // A row with no fl_pic view on screen cannot be resized here, so it is rebound and
                // convert applies the new isShow value instead.
                FrameLayout frameLayout = (FrameLayout) getViewByPosition(i, R.id.fl_pic);
                ImageView imageView = null;
                if(frameLayout != null){
                    imageView = frameLayout.findViewById(R.id.iv_pic);
                }
                if (frameLayout == null) {
                    // 如果 ViewHolder 不在界面上，刷新该 item
                    notifyItemChanged(i);
                    continue;
                }

                // Hidden rows get zero width and height as well as GONE, so a grid cell takes no
                // space; shown rows go back to full width and wrap height.
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                if (getData().get(i).isShow()) {
                    frameLayout.setVisibility(View.VISIBLE);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    frameLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                frameLayout.setLayoutParams(layoutParams);
            }
        }

        if (selectListener != null) {
            selectListener.onSelectChanged(fileBean);
        }
    }


    /**
     * Type 3 header handler. It walks the same group range as onDateItemSelectClick, but only in
     * edit mode and with a text label instead of an icon.
     */
    private void onSelectAllClick(FileBean bean, BaseViewHolder holder, View view) {
        if (!editMode) return;

        bean.setSelect(!bean.isSelect());
        if (bean.isSelect()) {
            holder.setText(R.id.tv_allselec, context.getString(R.string.all_select_cancel));
        } else {
            holder.setText(R.id.tv_allselec, context.getString(R.string.all_select));
        }

        // 遍历数据列表，更新所有子 item 的选中状态
        int startPos = holder.getAdapterPosition();
        int endPos = getData().size();

        for (int i = startPos + 1; i < endPos; i++) {
            if (getItemViewType(i) == 3 || getItemViewType(i) == 4) {
                break;
            }
            if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                // 更新数据状态
                getData().get(i).setSelect(bean.isSelect());
                notifyItemChanged(i);

                // 更新界面上可见的 item（如果在屏幕上）
                ImageView selectView = (ImageView) getViewByPosition(i, R.id.iv_file_selec);
                if (selectView != null) {
                    if(getData().get(i).isSelect()){
                        selectView.setImageResource(R.mipmap.check_s);
                    }else {
                        selectView.setImageResource(R.mipmap.check_un);
                    }
                }
            }
        }

        if (selectListener != null) {
            selectListener.onSelectChanged(bean);
        }
    }


    /**
     * Only image and video rows count, so a header with its own select flag set is never returned
     * as a file.
     */
    public List<FileBean> getSelectedFiles() {
        List<FileBean> selectedList = new ArrayList<>();
        for (FileBean bean : getData()) {
            if (bean.isSelect() && (bean.getItemType() == 2 ||
                    bean.getItemType() == 5)) {
                selectedList.add(bean);
            }
        }
        return selectedList;
    }

    /**
     * The flags are reset without any notify call, so the caller must refresh the list for the
     * change to show.
     */
    public void clearSelection() {
        if (!CollectionUtils.isEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelect(false);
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

    public void replaceItem(int position, FileBean replaceBean) {
        setData(position, replaceBean);
    }

    /**
     * Every row is set, headers included, so each header's toggle text or icon matches the new
     * state after the full rebind.
     */
    public void setAllSelected(boolean isSelec) {
        if (!CollectionUtils.isEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelect(isSelec);
            }
        }
        allSelected = isSelec;
        notifyDataSetChanged();
    }
    public void selectAll() {
        if (!CollectionUtils.isEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelect(true);
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    public void deselectAll() {
        if (!CollectionUtils.isEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelect(false);
            }
        }
        allSelected = false;
        notifyDataSetChanged();
    }
    /**
     * Selection flags are left in place; only the edit-mode checkboxes and the allSelected flag
     * are reset.
     */
    public void exitEditMode() {
        editMode = false;
        allSelected = false;
        notifyDataSetChanged();
    }

    /**
     * Uses the same filter as getSelectedFiles but collects the paths, in list order.
     */
    public List<String> getSelectedPaths() {
        List<String> list = new ArrayList<>();
        for (FileBean bean : getData()) {
            if (bean.isSelect() && (bean.getItemType() == 2 ||
                    bean.getItemType() == 5)) {
                list.add(bean.getPath());
            }
        }
        new StringBuilder().append("list.size():").append(list.size());
        return list;
    }

    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
        notifyDataSetChanged();

    }
    /**
     * The view must already have layout params, which it gets once it is attached to a parent. A
     * null view is ignored.
     */
    public final void setViewVisible(View layout, boolean isshow) {
        if (layout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (isshow) {
            layout.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layout.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        layout.setLayoutParams(layoutParams);
    }
    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.selectListener = listener;
    }
	
	 public void setSelectedPaths(List<String> tmpSelectList) {
        this.selectedPaths = tmpSelectList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNullAnnotation RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Both header types are passed so that date rows span the full grid width instead of
        // sitting in a single cell.
        DateHeaderDecoration.setFullSpan(recyclerView, this, 3);
        DateHeaderDecoration.setFullSpan(recyclerView, this, 4);
    }

}
