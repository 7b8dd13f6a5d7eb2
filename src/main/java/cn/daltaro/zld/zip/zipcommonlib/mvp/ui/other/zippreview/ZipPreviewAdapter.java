/*
 * Binds archive entries to file rows, showing each entry's name, modification time, a folder or
 * type icon, the size for files and a play marker for video extensions. When selectMode is on,
 * each row also shows a check mark that reflects the entry's selected flag, and that flag is
 * synced from selectedNames whenever the list is non-empty.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.zippreview;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.VideoExtensions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rarlab.rar.ListItem;

import java.util.Arrays;
import java.util.List;

public class ZipPreviewAdapter extends BaseQuickAdapter<ListItem, BaseViewHolder> {

    public boolean selectMode = false;
    /**
     * Entry names matched against item.name to decide selection.
     */
    public List<String> selectedNames;
    public boolean isLoading = false;

    public ZipPreviewAdapter() {
        super(R.layout.item_filemanger_file);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder holder, ListItem item) {
        // A non-empty list overwrites item.selected from membership, which changes the item
        // itself; a null or empty list keeps existing flags.
        if (!CollectionUtils.isEmpty(selectedNames)) {
            if (selectedNames.contains(item.name)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }

        //选择模式
        if (selectMode) {
            holder.setVisible(R.id.iv_file_selec, true);
            // In select mode the folder arrow stays hidden, because the directory branch re-shows
            // it only outside select mode.
            holder.setVisible(R.id.iv_folder_right, false);
            if (item.selected) {
                holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);

            } else {
                holder.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
            }
        } else {
            holder.setVisible(R.id.iv_file_selec, false);
        }

        FileNameUtil.showFileName(item.name, holder.getView(R.id.tv_file_name));
        holder.setText(R.id.tv_file_time, DateFormatter.formatTime(item.mtime));
        if (item.dir) {
            holder.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
            // Folders show no size line.
            holder.setGone(R.id.tv_file_info1, true);
            if (!selectMode) {
                holder.setVisible(R.id.iv_folder_right, true);
            }
        } else {
            FileIconUtils.setFileIcon(holder.getView(R.id.iv_fileIcon), item.name);
            holder.setVisible(R.id.iv_folder_right, false);

            holder.setGone(R.id.tv_file_info1, false);
            // Files show their size formatted with 2 as the precision argument; after this branch,
            // the play icon is shown only when the entry's extension appears in
            // VideoExtensions.EXTENSIONS.
            holder.setText(R.id.tv_file_info1, FileSizeFormatter2.formatSize(item.size, 2));
        }
        //设置播放图标
        holder.setVisible(R.id.iv_play, Arrays.asList(VideoExtensions.EXTENSIONS).contains(FileNameUtil.getExtension(item.name)));
    }
}
