/*
 * Shows a list of file and folder entries as rows of two kinds, chosen by each item's type value.
 * The constructor maps type 1 to a line layout and type 2 to a file-row layout. convert fills in
 * only type 2 rows, so type 1 rows keep their layout exactly as inflated. Folders and files differ
 * in icon, trailing arrow and size text.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.adapter;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.utils.manager.FileModel;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ZipFilePreviewAdapter extends BaseMultiItemQuickAdapter<FileModel, BaseViewHolder> {
    public ZipFilePreviewAdapter(@NonNull2 List<FileModel> data  ) {
        super(data);

        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_filemanger_file);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, FileModel item) {
            int itemViewType = item.getItemType();
            switch (itemViewType) {
                case 2:
                    // The selection icon is hidden on every file row, so rows from this adapter
                    // never show a selected state.
                    helper.setVisible(R.id.iv_file_selec,false);
                    helper.setText(R.id.tv_file_name,item.getFileName());
                    helper.setText(R.id.tv_file_time,item.getFileDateShow());

                    // Rows are recycled, so each branch sets the icon, the arrow and the info text
                    // to avoid leaving values from the row's previous item.
                    if (item.isDir()) {
                        helper.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                        helper.setVisible(R.id.iv_folder_right,true);
                        // Folders get an empty info text, so a size string left from an earlier
                        // file item is cleared.
                        helper.setText(R.id.tv_file_info1,"");
                    } else {
                        // Files get an icon chosen from their path, no folder arrow, and their
                        // formatted size.
                        FileIconUtils.setFileIcon(helper.getView(R.id.iv_fileIcon), item.getFilePath());
                        helper.setVisible(R.id.iv_folder_right,false);
                        helper.setText(R.id.tv_file_info1,item.getFileSizeShow());
                    }
                    break;


                default:
                    break;
            }
    }

}
