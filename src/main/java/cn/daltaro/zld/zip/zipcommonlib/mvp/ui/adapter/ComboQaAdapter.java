/*
 * Binds question-and-answer pairs: each row loads the question and answer header images with Glide
 * and sets both texts from the item's q and a parts.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 说明
 */
public class ComboQaAdapter extends BaseQuickAdapter<GoodListBean.GoodsQaItemBean, BaseViewHolder> {
    public ComboQaAdapter() {
        super(R.layout.item_combo_qa);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsQaItemBean item) {
        ImageView ivq = helper.getView(R.id.iv_q);
        ImageView ivA = helper.getView(R.id.iv_a);
        // Each item must carry non-null q and a parts, since both are dereferenced here without
        // checks.
        Glide.with(getContext()).load(item.getQ().getHeader()).into(ivq);
        Glide.with(getContext()).load(item.getA().getHeader()).into(ivA);
        helper.setText(R.id.tv_q, item.getQ().getText());
        helper.setText(R.id.tv_a, item.getA().getText());
    }
}
