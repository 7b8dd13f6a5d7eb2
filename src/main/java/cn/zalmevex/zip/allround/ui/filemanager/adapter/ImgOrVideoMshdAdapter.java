/*
 * Shows a date-grouped grid of pictures and videos. Single rows can be selected, and header rows
 * can select or fold the rows beneath them. Each row is a FileBean whose item type picks its
 * layout in convert: 1 divider, 2 picture, 3 header with a select-all label, 4 header with a
 * checkbox and fold arrow, 5 video. Selection and folding live in each bean's select and show
 * flags. A header click changes these flags for the picture and video rows that follow it and
 * redraws the rows that are on screen directly. Callers switch select mode, select or clear
 * everything, and read the chosen paths from getSelectedPaths, while FileSelectionListener hears
 * about taps that change a flag.
 */
package cn.zalmevex.zip.allround.ui.filemanager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.DateHeaderDecoration;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ImageLoader;
import cn.zalmevex.zip.allround.GlideRequest;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A type 3 or 4 row acts on its section, meaning the consecutive rows after it up to the next
 * header of either type. Divider rows inside a section are skipped: they are neither changed nor
 * do they end the section.
 */
public class ImgOrVideoMshdAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {
    public FileSelectionListener listener;
    /**
     * When this list is non-empty, binding a picture or video row sets the row's select flag from
     * whether the list holds its path. When it is null or empty, the flag is left as it is.
     * getSelectedPaths does not read this list.
     */
    public List<String> selectedPaths;
    /**
     * Controls whether checkboxes and the type 3 select-all label are shown. It is changed through
     * setSelectMode or clearSelectMode, and both of those rebind all rows.
     */
    public boolean selectMode = false;
    /**
     * Only records the last selectAll or clear call; single taps and header toggles never update
     * it.
     */
    public boolean allSelected = false;
    public List<FileBean> fileList =new ArrayList<>();

    public ImgOrVideoMshdAdapter(@Nullable List<FileBean> data) {
        super(data);
        // These type numbers must match what FileBean.getItemType returns, because convert and the
        // header loops test the same numbers.
        addItemType(1, R.layout.item_filemanger_line); // 分割线
        addItemType(2, R.layout.item_images_video_list); // 图片
        addItemType(3, R.layout.item_date); // 日期
        addItemType(4, R.layout.item_date); // 日期
        addItemType(5, R.layout.item_images_video_list); // 视频
        // Registers the checkbox with the base adapter's child-click handling. convert also sets
        // its own click listener on this same view for every row it binds.
        addChildClickViewIds(R.id.iv_file_selec);
    }
    /**
     * Builds a new list from the current data on each call, taking the path of every selected
     * picture or video row in list order. Header and divider flags set by selectAll are ignored,
     * and an empty result means nothing is selected.
     */
    public List<String> getSelectedPaths() {
        List<String> cachedPaths = new ArrayList<>();

            for (FileBean item : getData()) {
                if (item.isSelect() && (item.getItemType() == 2 || item.getItemType() == 5)) {
                    cachedPaths.add(item.getPath());
                }
            }

        return cachedPaths;
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    /**
     * 获取选择模式状态
     *
     * @return true 表示处于选择模式，false 表示不在选择模式
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 清除选择模式
     */
    public void clearSelectMode() {
        // Leaves the beans' select flags untouched, so turning select mode on again shows the same
        // flags unless clearSelection has been called.
        selectMode = false;
        allSelected = false;
        notifyDataSetChanged();
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Runs after the base attach so the RecyclerView is available. Header types 3 and 4 are
        // each passed to DateHeaderDecoration.setFullSpan.
        DateHeaderDecoration.setFullSpan(recyclerView, this, 3);
        DateHeaderDecoration.setFullSpan(recyclerView, this, 4);
    }
    /**
     * 设置监听器
     *
     * @param listener 选择状态变化监听器
     */
    public void setListener(FileSelectionListener listener) {
        this.listener = listener;
    }
    public boolean isAllSelected() {
        return allSelected;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        // Holders are reused across rows of the same type, so each branch sets again every view
        // state it uses instead of relying on what the holder already shows.
        switch (item.getItemType()) {
            case 1:
                break;
            case 2:
                if (!ListUtils.isEmpty(selectedPaths)) {
                    if (selectedPaths.contains(item.getPath())) {
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                    }
                }
                if (selectMode) {
                    holder.setVisible(R.id.iv_file_selec, true);
                    if (item.isSelect()) {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    holder.setVisible(R.id.iv_file_selec, false);
                }
                // 加载图片
                if (item.isShow()) {
                    // Folded rows skip loading here. The type 4 fold click loads the image when an
                    // on-screen row is unfolded, and for off-screen rows the rebind from
                    // notifyItemChanged reaches this line.
                    loadPicture(item, holder.getView(R.id.iv_pic));
                }
                // Toggling redraws only this row's checkbox and tells the listener; the section
                // header's label or checkbox is not recomputed.
                holder.getView(R.id.iv_file_selec).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelect(!item.isSelect());
                        if (item.isSelect()) {
                            holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                        } else {
                            holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                        }
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });
                // Applied on every bind so a recycled holder takes this row's fold state rather
                // than the previous row's.
                setLayoutShown((FrameLayout) holder.getView(R.id.fl_pic), item.isShow());
                break;
            case 3:

                // The label follows the header's own select flag, which selectAll, clearSelection
                // and clearSelectionSilently also set.
                holder.setText(R.id.tv_date, item.getName());
                if (item.isSelect()) {
                    holder.setText(R.id.tv_allselec, "取消全选");
                } else {
                    holder.setText(R.id.tv_allselec, "全选");
                }
                holder.setVisible(R.id.tv_allselec, selectMode);
                View.OnClickListener selectAllListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside select mode the label is hidden, and this early return also
                        // makes taps on the whole header row do nothing.
                        if (!selectMode) return;
                        item.setSelect(!item.isSelect());
                        if (item.isSelect()) {
                            holder.setText(R.id.tv_allselec, "取消全选");
                        } else {
                            holder.setText(R.id.tv_allselec, "全选");
                        }
                        // Example: with a header at 0, pictures at 1 to 3 and the next header at
                        // 4, the loop sets rows 1, 2 and 3 to the header's flag and stops at 4.
                        int pos = holder.getAdapterPosition();
                        for (int i = pos + 1; i < getData().size(); i++) {
                            if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                                getData().get(i).setSelect(item.isSelect());
                                // getViewByPosition gives null for rows that are not currently
                                // laid out. Their flag is still set, and convert draws it when
                                // they come on screen.
                                ImageView iv_file_selec = (ImageView) getViewByPosition(i, R.id.iv_file_selec);
                                if (iv_file_selec != null) {
                                    if (getData().get(i).isSelect()) {
                                        iv_file_selec.setImageResource(R.mipmap.check_s);
                                    } else {
                                        iv_file_selec.setImageResource(R.mipmap.check_un);
                                    }
                                }
                            } else if (getItemViewType(i) == 3 || getItemViewType(i) == 4) {
                                break;
                            }
                        }
                        if (ImgOrVideoMshdAdapter.this.listener != null) {
                            ImgOrVideoMshdAdapter.this.listener.onSelectionChanged();
                        }

                    }
                };
                // The whole header row and the label both run the same toggle.
                holder.getView(R.id.ll_container_date).setOnClickListener(selectAllListener);
                holder.getView(R.id.tv_allselec).setOnClickListener(selectAllListener);
                break;
            case 4:
                holder.setText(R.id.tv_date, item.getName());
                if (item.isSelect()) {
                    holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                } else {
                    holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                }
                holder.setVisible(R.id.iv_show, true);
                holder.setVisible(R.id.iv_file_selec, selectMode);
                // This toggle has no selectMode check of its own and relies on the checkbox being
                // visible only in select mode. Its section walk matches the type 3 one.
                holder.getView(R.id.iv_file_selec).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelect(!item.isSelect());
                        if (item.isSelect()) {
                            holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                        } else {
                            holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                        }
                        int pos = holder.getAdapterPosition();
                        for (int i = pos + 1; i < getData().size(); i++) {
                            if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                                getData().get(i).setSelect(item.isSelect());
                                ImageView iv_file_selec = (ImageView) getViewByPosition(i, R.id.iv_file_selec);
                                if (iv_file_selec != null) {
                                    if (getData().get(i).isSelect()) {
                                        iv_file_selec.setImageResource(R.mipmap.check_s);
                                    } else {
                                        iv_file_selec.setImageResource(R.mipmap.check_un);
                                    }
                                }
                            } else if (getItemViewType(i) == 3 || getItemViewType(i) == 4) {
                                break;
                            }
                        }
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });
                // The arrow angle mirrors the header's show flag: 90 degrees when its rows are
                // shown, 0 when folded.
                ImageView iv_show = holder.getView(R.id.iv_show);
                if (item.isShow()) {
                    iv_show.setRotation(90f);
                } else {
                    iv_show.setRotation(0f);
                }
                holder.getView(R.id.ll_container_date).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Folding flips the header's show flag and copies it to every picture and
                        // video row of the section, using the same walk as the select toggle.
                        item.setShow(!item.isShow());
                        if (item.isShow()) {
                            iv_show.setRotation(90f);
                        } else {
                            iv_show.setRotation(0f);
                        }

                        int pos = holder.getAdapterPosition();
                        for (int i = pos + 1; i < getData().size(); i++) {
                            if (getItemViewType(i) == 2 || getItemViewType(i) == 5) {
                                getData().get(i).setShow(item.isShow());
                                FileBean fileBean = getData().get(i);
                                FrameLayout fl_pic = (FrameLayout) getViewByPosition(i, R.id.fl_pic);
                                android.widget.ImageView iv_punp = null;
                                if (fl_pic != null) {
                                    iv_punp = fl_pic.findViewById(R.id.iv_pic);
                                    // Picture rows bound while folded have no image yet, so it is
                                    // loaded on unfold.
                                    if (getItemViewType(i) == 2 && fileBean.isShow() && iv_punp != null) {
                                        loadPicture(fileBean, iv_punp);
                                    }
                                }
                                // Off-screen rows are rebound through notifyItemChanged, where
                                // convert applies setLayoutShown. On-screen rows are resized here
                                // directly, using the same sizes setLayoutShown uses.
                                if (fl_pic == null) {
                                    notifyItemChanged(i);
                                } else {
                                    android.view.ViewGroup.LayoutParams layoutParams = fl_pic.getLayoutParams();
                                    if (getData().get(i).isShow()) {
                                        fl_pic.setVisibility(View.VISIBLE);
                                        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                                        layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                                    } else {
                                        fl_pic.setVisibility(View.GONE);
                                        layoutParams.height = 0;
                                        layoutParams.width = 0;
                                    }
                                    fl_pic.setLayoutParams(layoutParams);
                                }
                            } else if (getItemViewType(i) == 3 || getItemViewType(i) == 4) {
                                break;
                            }
                        }
                        // The listener is told here even though only the fold state changed.
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });

                break;
            case 5:
                if (!ListUtils.isEmpty(selectedPaths)) {
                    if (selectedPaths.contains(item.getPath())) {
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                    }
                }
                // Video rows always show the play icon and duration. They load getThumbPath on
                // every bind whatever the show flag is, unlike picture rows, which go through
                // loadPicture.
                holder.setVisible(R.id.iv_video, true);
                holder.setVisible(R.id.tv_duration, true);
                holder.setText(R.id.tv_duration, DateUtils.formatDuration(item.getDuration()));
                if (selectMode) {
                    holder.setVisible(R.id.iv_file_selec, true);
                    if (item.isSelect()) {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    holder.setVisible(R.id.iv_file_selec, false);
                }
                // 加载图片
                GlideRequest imageRequestBuilder = (GlideRequest) ImageLoader.with(getContext())
                        .load(item.getThumbPath())
                        .placeholder(R.mipmap.pic_def);
                imageRequestBuilder.into((android.widget.ImageView) holder.getView(R.id.iv_pic));

                holder.getView(R.id.iv_file_selec).setOnClickListener(v -> {
                    item.setSelect(!item.isSelect());
                    if (item.isSelect()) {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }

                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                });
                setLayoutShown((FrameLayout) holder.getView(R.id.fl_pic), item.isShow());
                break;
        }
    }

    /**
     * Shown means VISIBLE at full width and content height; folded means GONE with a size of 0 by
     * 0. The existing LayoutParams object is edited and then set back so the view is laid out
     * again. A null frame is ignored.
     */
    private void setLayoutShown(FrameLayout flPic, boolean shown) {
        if (flPic == null) return;

        android.view.ViewGroup.LayoutParams layoutParams = flPic.getLayoutParams();
        if (shown) {
            flPic.setVisibility(View.VISIBLE);
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            flPic.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        flPic.setLayoutParams(layoutParams);
    }


    /**
     * 取消全选（不刷新列表）
     */
    public void clearSelectionSilently() {
        // Clears every row's flag, headers and dividers included, but does not redraw, so the
        // caller must refresh the list itself. selectedPaths is not cleared, so while it is
        // non-empty a rebind restores picture and video flags from it.
        List<FileBean> items = getData();
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(false);
            }
        }

        allSelected = false;
    }

    /**
     * 取消所有选中状态
     */
    public void clearSelection() {
        // Does the same as clearSelectionSilently, followed by a full rebind.
        List<FileBean> items = getData();
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(false);
            }
        }

        allSelected = false;
        notifyDataSetChanged();
    }

    /**
     * 设置图片选择模式
     *
     * @param selectMode 是否开启选择模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * 更新指定位置的图片信息
     *
     * @param position 列表位置
     * @param item     新的文件信息
     */
    public void setItem(int position, FileBean item) {
        setData(position, item);
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Marks every row, dividers and headers included, so type 3 labels read 取消全选 and type 4
        // checkboxes show as checked. getSelectedPaths still returns only picture and video paths.
        List<FileBean> items = getData();
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(true);
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    /** Loads a picture row's image, falling back to the full path when no thumbnail path is set. */
    private void loadPicture(FileBean item, android.widget.ImageView view) {
        GlideRequest imageRequestBuilder = (GlideRequest) ImageLoader.with(getContext())
                .load(TextUtils.isEmpty(item.getThumbPath()) ? item.getPath() : item.getThumbPath())
                .placeholder(R.mipmap.pic_def);
        imageRequestBuilder.into(view);
    }

    /**
     * 选择状态变化回调
     */
    public interface FileSelectionListener {
        /**
         * Called after a row or type 4 checkbox tap, a type 3 select-all toggle in select mode, or
         * a type 4 fold toggle. selectAll, clearSelection and setSelectMode do not call it.
         */
        void onSelectionChanged();
    }
}
