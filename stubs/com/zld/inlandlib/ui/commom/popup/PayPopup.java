/* Stand-in for the company pay-method popup PayPopup (company library, not rebuilt): a bottom popup
 * with one row per switched-on pay channel (WeChat, Alipay, mini program, channels 6, 7, 10; the
 * discount text under the row of its channel); a tap on a row closes the popup and reports that
 * channel. It does not check whether the pay apps are installed, so the no-app listener is only kept. */
package com.zld.inlandlib.ui.commom.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class PayPopup extends BasePopupWindow {

    /** Row labels in the order of the channel switches. */
    public static final String[] CHANNEL_NAMES = {"微信支付", "支付宝支付", "微信小程序支付", "渠道6支付", "渠道7支付", "渠道10支付"};
    /** Pay channel ids of the rows (the discount channel names one of them). */
    private static final int[] CHANNEL_IDS = {1, 2, 9, 6, 7, 10};

    private final TextView[] discountViews = new TextView[CHANNEL_IDS.length];
    private OnPayClickListener payClickListener;
    private OnNoAppListener noAppListener;

    public PayPopup(Context context, Boolean[] channelSwitches) {
        super(context);
        LinearLayout list = (LinearLayout) getContentView();
        for (int i = 0; i < CHANNEL_NAMES.length; i++) {
            if (channelSwitches == null || i >= channelSwitches.length || !Boolean.TRUE.equals(channelSwitches[i])) {
                continue;
            }
            final int index = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(48, 36, 48, 36);
            TextView name = new TextView(context);
            name.setText(CHANNEL_NAMES[i]);
            name.setTextSize(16);
            name.setTextColor(Color.BLACK);
            row.addView(name);
            discountViews[i] = new TextView(context);
            discountViews[i].setTextColor(Color.RED);
            discountViews[i].setVisibility(View.GONE);
            row.addView(discountViews[i]);
            row.setOnClickListener(v -> {
                dismiss();
                report(index);
            });
            list.addView(row);
        }
    }

    @Override
    public View onCreateContentView() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setText("选择支付方式");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 36, 0, 36);
        list.addView(title);
        return list;
    }

    /** Shows the discount text under the row of the given channel id (0: no discount). */
    public void setDiscount(int discountChannel, String discountText) {
        for (int i = 0; i < CHANNEL_IDS.length; i++) {
            if (discountViews[i] == null) {
                continue;
            }
            boolean show = CHANNEL_IDS[i] == discountChannel && !TextUtils.isEmpty(discountText);
            discountViews[i].setText(show ? discountText : "");
            discountViews[i].setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        payClickListener = listener;
    }

    public void setOnNoAppListener(OnNoAppListener listener) {
        noAppListener = listener;
    }

    private void report(int index) {
        if (payClickListener == null) {
            return;
        }
        switch (CHANNEL_IDS[index]) {
            case 1:
                payClickListener.onWechatPayClick();
                break;
            case 2:
                payClickListener.onAlipayClick();
                break;
            case 9:
                payClickListener.onMiniProgramPayClick();
                break;
            case 6:
                payClickListener.onChannel6PayClick();
                break;
            case 7:
                payClickListener.onChannel7PayClick();
                break;
            default:
                payClickListener.onChannel10PayClick();
                break;
        }
    }

    public interface OnPayClickListener {
        void onWechatPayClick();

        void onAlipayClick();

        void onMiniProgramPayClick();

        void onChannel6PayClick();

        void onChannel7PayClick();

        void onChannel10PayClick();
    }

    public interface OnNoAppListener {
        void onNoApp();

        void onNoAppSecondary();
    }
}
