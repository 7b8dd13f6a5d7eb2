/*
 * Binds price tiers to rows of the item_vip_combo layout, with one convert call per visible row.
 * Each call sets the price, the old-price line and its styling, the hot icon, the marketing label
 * and the selected or normal background from the item's fields. Rows are recycled, so each branch
 * sets both the shown and the hidden state of its views. A last step lets the item's left and
 * right name objects replace the currency label and price with their own text, color, weight and
 * size.
 */
package cn.zalmevex.zip.allround.ui.my.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.FeatureSwitch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;

import java.util.List;

public class ComboVIPMshdAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public ComboVIPMshdAdapter(@Nullable List<GoodListBean.GoodsPriceArrayBean> data) {
        super(R.layout.item_vip_combo, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GoodListBean.GoodsPriceArrayBean item) {
        baseViewHolder.setText(R.id.tv_combo, item.getGoods_name());

        TextView tvPrice = baseViewHolder.getView(R.id.tv_price);

        //展示价格
        if (TextUtils.isEmpty(item.getGoods_name_second())) {
            baseViewHolder.setGone(R.id.tv_rmb_str, false);
            baseViewHolder.setText(R.id.tv_price, item.getGoods_true_price());
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
        } else {
            baseViewHolder.setGone(R.id.tv_rmb_str, true);
            baseViewHolder.setText(R.id.tv_price, item.getGoods_name_second());
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
        }

        TextView tvOldPrice = baseViewHolder.getView(R.id.tv_old_price);
        // A price detail text takes precedence over the original price. The detail is shown in red
        // with all paint flags cleared, which also drops any strikethrough left on a recycled row.
        // The original price is struck through in gray, and with neither the line is emptied.
        if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
            tvOldPrice.setText(item.getGoods_price_detail());
            tvOldPrice.getPaint().setFlags(0);
            tvOldPrice.setTextColor(getContext().getResources().getColor(R.color.red_ff0000));
        } else if (!TextUtils.isEmpty(item.getGoods_price())) {
            tvOldPrice.setText(item.getGoods_price());
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.getPaint().setAntiAlias(true);
            tvOldPrice.setTextColor(getContext().getResources().getColor(R.color.text_gray_999999));
        } else {
            tvOldPrice.setText("");
        }

        // Only an is_hot value of 2 shows the hot icon; any other value hides it.
        if (item.getIs_hot() == 2) {
            baseViewHolder.setVisible(R.id.iv_hot, true);
        } else {
            baseViewHolder.setVisible(R.id.iv_hot, false);
        }

        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }


        //组合价背景色
        if (item.isSelec()) {
            baseViewHolder.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_s);
        } else {
            baseViewHolder.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_n);
        }

        //特殊处理
        if ((item.getGoods_name_left() != null && !TextUtils.isEmpty(item.getGoods_name_left().getText())) ||
                (item.getGoods_name_right() != null && !TextUtils.isEmpty(item.getGoods_name_right().getText()))
        ) {
            new StringBuilder()
                    .append("item.getGoods_name_left():").append(new Gson().toJson(item.getGoods_name_left()));
            new StringBuilder()
                    .append("item.getGoods_name_right():").append(new Gson().toJson(item.getGoods_name_right()));

            TextView tvRmbStr = baseViewHolder.getView(R.id.tv_rmb_str);
            TextView tvPrice2 = baseViewHolder.getView(R.id.tv_price);

            tvRmbStr.setVisibility(View.VISIBLE);
            tvPrice2.setVisibility(View.VISIBLE);

            tvRmbStr.setText(item.getGoods_name_left().getText());
            tvPrice2.setText(item.getGoods_name_right().getText());

            // Color, weight and font size come from the item. If any of these steps throws, for
            // example on a color string Color.parseColor cannot read, both views fall back to one
            // fixed color, Regular weight and 23dp.
            try {
                tvRmbStr.setTextColor(Color.parseColor(item.getGoods_name_left().getColor()));
                FeatureSwitch.setTextWeight(tvRmbStr, item.getGoods_name_left().getWeight());
                tvRmbStr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getGoods_name_left().getFont());

                tvPrice2.setTextColor(Color.parseColor(item.getGoods_name_right().getColor()));
                FeatureSwitch.setTextWeight(tvPrice2, item.getGoods_name_right().getWeight());
                tvPrice2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getGoods_name_right().getFont());
            } catch (Exception e) {
                tvRmbStr.setTextColor(Color.parseColor("#EA2A00"));
                FeatureSwitch.setTextWeight(tvRmbStr, "Regular");
                tvRmbStr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);

                tvPrice2.setTextColor(Color.parseColor("#EA2A00"));
                FeatureSwitch.setTextWeight(tvPrice2, "Regular");
                tvPrice2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            }
        }
    }
}
