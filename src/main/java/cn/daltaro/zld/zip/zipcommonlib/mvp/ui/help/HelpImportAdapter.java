/*
 * Binds each HelpDataBean to one item_help row, showing its icon and list title; HelpActivity
 * supplies the data and handles the clicks.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help;

import androidx.annotation.NonNull;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class HelpImportAdapter extends BaseQuickAdapter<HelpDataBean, BaseViewHolder> {
    public HelpImportAdapter() {
        super(R.layout.item_help);
    }


    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, HelpDataBean helpDataBean) {
        // The detail image and detail title are left to HelpDetailActivity; a row shows only the
        // icon and list title.
        baseViewHolder.setImageResource(R.id.iv_hlep_icon, helpDataBean.getIcon());
        baseViewHolder.setText(R.id.tv_help_name, helpDataBean.getTille());
    }
}
