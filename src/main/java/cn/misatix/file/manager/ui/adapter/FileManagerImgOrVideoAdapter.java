/*
 * Binds thumbnail rows for images and videos, with an edit-mode checkbox whose state comes from
 * each FileBean's select flag. convert loads each picture with Glide and reads editMode at bind
 * time. setEditMode, selectAll and selectNone therefore rebind every row, while clearSelection and
 * exitEditMode only change flags and fields, which take effect at the next rebind.
 */
package cn.misatix.file.manager.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.misatix.file.manager.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Only type 2 is bound in convert; type 1 rows use the line layout and receive no data.
 */
public class FileManagerImgOrVideoAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {
    public boolean editMode = false;
    /**
     * Set only by the bulk select, clear and exit methods.
     */
    public boolean allSelected = false;


    public FileManagerImgOrVideoAdapter(@NonNull2 List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_images_video_list);
        // Checkbox taps reach the library's child-click listener instead of the row click.
        addChildClickViewIds(R.id.iv_file_selec);
    }


    @Override
    public void convert(@NonNullAnnotation BaseViewHolder holder, FileBean bean) {
        switch (bean.getItemType()) {
            case 2:
                // 处理编辑模式
                if (editMode) {
                    // The checkbox is shown only in edit mode, with its image following the select
                    // flag, and is hidden otherwise so that a recycled holder does not keep it.
                    holder.setVisible(R.id.iv_file_selec, true);
                    // 设置选中状态
                    if (bean.isSelect()) {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    holder.setVisible(R.id.iv_file_selec, false);
                }
                // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to
                // the file path.
                Glide.with(getContext())
                        .load(!TextUtils.isEmpty(bean.getThumbPath())?bean.getThumbPath():bean.getPath())
                        .into((ImageView) holder.getView(R.id.iv_pic));
                break;
        }
    }

    /**
     * Flags every bean, type 1 rows included, then rebinds all rows.
     */
    public void selectAll() {
        List<FileBean> listBeans = getData();
        if (!CollectionUtils.isEmpty(listBeans)) {
            for (int i = 0; i < listBeans.size(); i++) {
                listBeans.get(i).setSelect(true);
            }
        }
        allSelected = true;

        notifyDataSetChanged();
    }

    /**
     * Clears every flag and rebinds, so visible checkboxes turn unchecked at once.
     */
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
    // 清除选择
    public void clearSelection() {
        // Clears the flags without notifying, so visible checkboxes keep their images until the
        // next rebind.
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
    public boolean isAllSelected() {
        return allSelected;
    }
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
    /**
     * Does not rebind; rows keep showing checkboxes until the list is refreshed.
     */
    public void exitEditMode() {
        editMode = false;
        allSelected = false;
    }
    public void replaceItem(int position, FileBean bean) {
        // Replaces the bean at that index and refreshes its row through the library's setData.
        setData(position, bean);
    }

    /**
     * Both overrides only call super, so the library's attach behaviour is unchanged.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNullAnnotation RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNullAnnotation BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
