/*
 * Binds question-and-answer pairs to rows of the item_combo_qa layout: for each item, Glide loads
 * the question's and the answer's header images into their image views, and their texts go on the
 * matching text views.
 */
package cn.zalmevex.zip.allround.ui.my.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.zalmevex.zip.allround.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ComboQaAdapter extends BaseQuickAdapter<GoodListBean.GoodsQaItemBean, BaseViewHolder> {

    public ComboQaAdapter() {
        super(R.layout.item_combo_qa);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GoodListBean.GoodsQaItemBean item) {
        ImageView ivQ = baseViewHolder.getView(R.id.iv_q);
        ImageView ivA = baseViewHolder.getView(R.id.iv_a);
        Glide.with(getContext()).load(item.getQ().getHeader()).into(ivQ);
        Glide.with(getContext()).load(item.getA().getHeader()).into(ivA);
        baseViewHolder.setText(R.id.tv_q, item.getQ().getText());
        baseViewHolder.setText(R.id.tv_a, item.getA().getText());
    }
}
