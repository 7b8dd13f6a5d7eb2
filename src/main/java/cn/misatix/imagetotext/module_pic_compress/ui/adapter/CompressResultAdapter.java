/*
 * Shows the compressed images of a batch: each row holds one CompressResult, and only its path is
 * used, loaded into the row's image view with Glide.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.adapter;

import android.widget.ImageView;

import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CompressResultAdapter extends BaseQuickAdapter<CompressResult, BaseViewHolder> {
    public CompressResultAdapter() {
        super(R.layout.item_bitch_compress_result);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, CompressResult item) {
        ImageView view = helper.getView(R.id.mPhotoIv);
        new StringBuilder().append("ptah:").append(item.getPath());

        // Size, dimensions and the other result fields are not shown in this row; only the image
        // is loaded.
        Glide.with(getContext()).load(item.getPath()).into(view);
    }
}
