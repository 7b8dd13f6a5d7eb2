/*
 * Offer dialog that starts with a built-in title, text and button label. setGoodsDetail then
 * replaces them with the goods' name and prices. The buy button first dismisses the dialog and
 * then calls onBuyClick, so the listener runs after the dialog has closed. The close button only
 * dismisses it. Because dismiss() is not a cancel, no listener hears about it.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodsDetailForeverBean;

/**
 * Home-page VIP offer for the goods passed in setGoodsDetail. The buy button closes the dialog
 * and reports; the close mark only closes it.
 */
public class HomeVipDialog extends Dialog {

    public GoodsDetailForeverBean goodsDetail;
    public TextView titleView;
    public TextView contentView;
    public OnBuyClickListener listener;

    public HomeVipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_offer);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        titleView.setText("会员限时特惠");
        contentView.setText("开通永久会员，无限制使用全部功能");
        ((TextView) findViewById(R.id.tv_buy)).setText("立即抢购");
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_buy).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onBuyClick();
            }
        });
    }

    /** Shows the offered goods (name and prices); the caller orders it by its id. */
    public void setGoodsDetail(GoodsDetailForeverBean goodsDetail) {
        // The goods are stored even when null; in that case the built-in texts stay as they are.
        this.goodsDetail = goodsDetail;
        if (goodsDetail == null) {
            return;
        }
        // An empty goods name keeps the default title "会员限时特惠".
        if (!TextUtils.isEmpty(goodsDetail.getGoods_name())) {
            titleView.setText(goodsDetail.getGoods_name());
        }
        // For example, a true price of 98 and a price of 198 give "限时特价 ¥98（原价 ¥198）". When the
        // price is empty, the text is just "限时特价 ¥98".
        String text = "限时特价 ¥" + goodsDetail.getGoods_true_price();
        if (!TextUtils.isEmpty(goodsDetail.getGoods_price())) {
            text += "（原价 ¥" + goodsDetail.getGoods_price() + "）";
        }
        contentView.setText(text);
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    public interface OnBuyClickListener {
        void onBuyClick();
    }
}
