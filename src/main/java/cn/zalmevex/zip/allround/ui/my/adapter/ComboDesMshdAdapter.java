/*
 * Adapter for the privilege list: BaseQuickAdapter inflates item_combo_des for each row and calls
 * convert with that row's item to fill the icon and both texts.
 */
package cn.zalmevex.zip.allround.ui.my.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.zalmevex.zip.allround.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Binds one VIP privilege per cell of item_combo_des: its icon, title and short description.
 */
public class ComboDesMshdAdapter extends BaseQuickAdapter<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean, BaseViewHolder> {

    public ComboDesMshdAdapter(@Nullable List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> data) {
        super(R.layout.item_combo_des, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean item) {
        ImageView ivIcon = baseViewHolder.getView(R.id.iv_des_icon);
        // Glide loads the icon asynchronously into a possibly recycled ImageView. A new load on
        // the same view replaces any pending one, so a reused row ends up with this item's icon.
        Glide.with(getContext()).load(item.getIcon()).into(ivIcon);
        baseViewHolder.setText(R.id.tv_des_title, item.getTitle());
        baseViewHolder.setText(R.id.tv_des_content, item.getContent());
    }
}
