/*
 * Binds image and video file entries for a list: type 1 rows use the line layout and type 2 rows
 * show a thumbnail. Convert fills in only type 2 rows. Selection is kept in each FileBean's select
 * flag, plus the adapter flags selectMode and selectAll. selectAll, unselectAll and setSelectMode
 * change that state and redraw the list, while resetSelection and exitSelectMode change it without
 * a redraw. The checkbox is registered as a child click target, so taps on it reach the list's
 * child-click listener.
 */
package cn.zalmevex.zip.allround.ui.filemanager.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.ImageLoader;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.NonNullParam;
import cn.zalmevex.zip.allround.NullableParam;
import cn.zalmevex.zip.allround.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FileManagerImgOrVideoMshdAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {


    /**
     * When true, every type 2 row shows its checkbox; setSelectMode redraws the list after
     * changing this flag.
     */
    public boolean selectMode = false;
    /**
     * Records only the last selectAll or unselectAll call; it is not updated when a single bean's
     * flag changes.
     */
    public boolean selectAll = false;

    public FileManagerImgOrVideoMshdAdapter(@NullableParam List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_images_video_list);
        // Taps on the checkbox are sent to the adapter's child-click listener rather than to the
        // row's item click.
        addChildClickViewIds(R.id.iv_file_selec);
    }

    @Override
    public void convert(@NonNullParam BaseViewHolder helper, FileBean item) {
        // Type 1 rows get no binding and show their layout as it was inflated.
        switch (item.getItemType()) {

            case 2:
                ////选中的地方
                if (selectMode) {
                    helper.setVisible(R.id.iv_file_selec, true);
                    // The icon follows the bean's own flag, which callers change through
                    // selectAll, unselectAll or by editing the bean.
                    if (item.isSelect()) {
                        helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    helper.setVisible(R.id.iv_file_selec, false);
                }

                // TextUtils.isEmpty is true for both null and "", so a bean with no thumbnail
                // loads its file path instead; for example, a null thumbPath loads getPath().
                ImageLoader.with(getContext()).load(!TextUtils.isEmpty(item.getThumbPath())?item.getThumbPath():item.getPath()).into((ImageView)helper.getView(R.id.iv_pic));

                break;
        }

    }

    /**
     * 取消全选
     */
    public void unselectAll() {

        List<FileBean> allData = getData();

        // On an empty list the loop is skipped, but selectAll is still cleared and the list
        // redrawn.
        if (!ListUtils.isEmpty(allData)) {
            for (int i = 0; i < allData.size(); i++) {
                allData.get(i).setSelect(false);
            }
        }

        selectAll = false;
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    /**
     * Clears the same flags as unselectAll but does not redraw, so visible checkboxes keep their
     * old icons until the next refresh.
     */
    public void resetSelection() {
        List<FileBean> fileBeans = getData();
        if (!ListUtils.isEmpty(fileBeans)){
            for (int i = 0; i < fileBeans.size(); i++) {
                fileBeans.get(i).setSelect(false);
            }
        }
        selectAll = false;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 退选
     */
    public void exitSelectMode() {
        // Clears neither the beans' flags nor redraws; checkboxes stay visible until something
        // refreshes the list.
        selectMode = false;
        selectAll = false;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNullParam RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNullParam BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
    public void setItem(int i, FileBean fileBean) {
        // Replaces the item at position i through the base adapter's setData.
        setData(i, fileBean);
    }

    /**
     * 全选
     */
    public void selectAll() {

        // Marks every bean, type 1 rows included.
        List<FileBean> allData = getData();
        if (!ListUtils.isEmpty(allData)) {
            for (int i = 0; i < allData.size(); i++) {
                allData.get(i).setSelect(true);
            }
        }

        selectAll = true;
        notifyDataSetChanged();
    }

}
