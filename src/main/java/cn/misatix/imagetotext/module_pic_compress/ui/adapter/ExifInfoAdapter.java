/*
 * Shows EXIF entries as name/value rows. The caller supplies the row layout and the initial list,
 * and convert copies each bean's name and value into mExifNameTv and mExifValueTv, so any layout
 * passed in must contain both ids.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.adapter;

import cn.zalmevex.zip.allround.ExifInfoBean;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.misatix.imagetotext.module_pic_compress.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ExifInfoAdapter extends BaseQuickAdapter<ExifInfoBean, BaseViewHolder> {

    public ExifInfoAdapter(int layoutResId, @NonNull2 List<ExifInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNullAnnotation BaseViewHolder helper, ExifInfoBean item) {
        helper.setText(R.id.mExifNameTv, item.getName());
        helper.setText(R.id.mExifValueTv, item.getValue());
    }
}
