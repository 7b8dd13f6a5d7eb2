/*
 * Binds a list of image file paths to rows. Each row loads the image with Glide from the path,
 * shows the file name, and fills an info line with size and last-modified time, read from the file
 * system each time the row is bound.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.misatix.imagetotext.module_pic_compress.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BitchCompressPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BitchCompressPhotoAdapter() {
        super(R.layout.item_bitch_compress_photo);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, String item) {
        new StringBuilder().append(item).append(":").append(FileRenamer.getFileSummary(item));
        ImageView view = helper.getView(R.id.mPhotoIv);

        Glide.with(getContext()).load(item).into(view);
        TextView title = (TextView) helper.getView(R.id.tv_name);
        if (title != null) {
            title.setText(FileNameUtil.getFileName(item));
        }
        TextView info = (TextView) helper.getView(R.id.tv_info);
        // The size and date line is written only when the file has a positive length. Otherwise
        // the view is cleared.
        if (info != null && FileRenamer.getFileLength(item) > 0) {
            // The file length is read again here for the text. The line is the formatted size, two
            // spaces, then the modification time in the yyyy-MM-dd HH:mm:ss pattern.
            info.setText(FileSizeFormatter2.formatSize(FileRenamer.getFileLength(item)) + "  " + DateUtils.formatMillis(FileRenamer.getLastModified(item), "yyyy-MM-dd HH:mm:ss"));
        } else if (info != null) {
            info.setText("");
        }
    }
}
