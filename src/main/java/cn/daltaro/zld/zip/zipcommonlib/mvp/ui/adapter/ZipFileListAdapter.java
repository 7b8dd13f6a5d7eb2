package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter;

import android.widget.ImageView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileSizeFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

/**
 * The files chosen for compressing, one path per row: icon, name and size (item count for a
 * folder). The delete icon (iv_del) reaches the item-child click listener.
 */
public class ZipFileListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ZipFileListAdapter() {
        super(R.layout.item_zip_file_list);
        addChildClickViewIds(R.id.iv_del);
    }

    @Override
    public void convert(BaseViewHolder holder, String path) {
        File file = new File(path);
        holder.setText(R.id.tv_file_name, FileNameUtil.getFileName(path));
        ImageView icon = holder.getView(R.id.iv_fileIcon);
        if (file.isDirectory()) {
            icon.setImageResource(R.mipmap.common_folder);
            String[] children = file.list();
            holder.setText(R.id.tv_file_info1, (children == null ? 0 : children.length) + "项");
        } else {
            FileIconUtils.setFileIcon(icon, path);
            holder.setText(R.id.tv_file_info1, FileSizeFormatter.formatFileSize(file.length()));
        }
    }
}
