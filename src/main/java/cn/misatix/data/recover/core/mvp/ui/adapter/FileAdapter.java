/*
 * Binds a list of File objects into item_file rows: an icon picked from the path, the formatted
 * size and modification time, the name, and an action button whose label follows the mode field.
 * Taps on that button are registered as child clicks, so the owner handles them through the base
 * adapter's child-click listener. setMode relabels every row by redrawing the whole list.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

public class FileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public int mode = 0;// 0 = 恢复模式，1=导出模式，2=删除模式

    public FileAdapter() {
        super(R.layout.item_file);

        addChildClickViewIds(R.id.tv_recover);
    }

    public void setMode(int mode) {

        this.mode = mode;

        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, final File item) {
        FileIconUtils.setFileIcon((ImageView) baseViewHolder.getView(R.id.iv_fileIcon), item.getPath());

        TextView tv1 = ((TextView) baseViewHolder.getView(R.id.tv_file_info1));
        tv1.setText(FileSizeFormatter2.format(item.length(), 1));
        baseViewHolder.setText(R.id.tv_file_time, DateFormatter.format(item.lastModified()));
        baseViewHolder.setText(R.id.tv_file_name, item.getName());

        // A mode outside 0 to 2 sets no text, so a recycled row keeps whatever label its button
        // last showed.
        switch (mode) {
            case 0:
                baseViewHolder.setText(R.id.tv_recover, "恢复");
                break;
            case 1:
                baseViewHolder.setText(R.id.tv_recover, "导出");
                break;
            case 2:
                baseViewHolder.setText(R.id.tv_recover, "删除");
                break;
        }
    }
}
