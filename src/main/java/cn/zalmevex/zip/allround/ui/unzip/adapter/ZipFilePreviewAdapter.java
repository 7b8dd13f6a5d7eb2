/*
 * Adapter for FileModel rows with two view types. Type 1 uses the line layout and gets no data.
 * Type 2 uses the file row, which shows name and date: a folder icon, fixed "xx项" text and an
 * arrow for directories, or an icon chosen from the file path plus a size for files.
 */
package cn.zalmevex.zip.allround.ui.unzip.adapter;

import android.widget.ImageView;

import cn.daltaro.zld.zip.zipcommonlib.utils.manager.FileModel;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ZipFilePreviewAdapter extends BaseMultiItemQuickAdapter<FileModel, BaseViewHolder> {
    public ZipFilePreviewAdapter(@NonNull2 List<FileModel> data) {
        super(data);
        // The item type numbers here must match the values FileModel returns from getItemType,
        // which convert switches on.
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_filemanger_file);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, FileModel item) {
        switch (item.getItemType()) {
            case 2:
                // The selection icon is always hidden, because rows in this preview cannot be
                // selected.
                helper.setVisible(R.id.iv_file_selec, false);
                helper.setText(R.id.tv_file_name, item.getFileName());
                helper.setText(R.id.tv_file_time, item.getFileDateShow());
                if (item.isDir()) {
                    helper.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                    helper.setText(R.id.tv_file_info1, "xx项");
                    helper.setVisible(R.id.iv_folder_right, true);
                } else {
                    ImageView imageView = helper.getView(R.id.iv_fileIcon);
                    FileIconUtils.setFileIcon(imageView, item.getFilePath());

                    helper.setVisible(R.id.iv_folder_right, false);
                    helper.setText(R.id.tv_file_info1, item.getFileSizeShow());
                }
                break;
            // Type 1 rows and any unknown type are left as inflated, with nothing bound.
            case 1:
            default:
                break;
        }
    }
}
