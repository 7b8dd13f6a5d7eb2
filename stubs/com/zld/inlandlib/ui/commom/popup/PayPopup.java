/* Stand-in for the company pay-method popup PayPopup (company library, not rebuilt): shows nothing and never reports a pay click. */
package com.zld.inlandlib.ui.commom.popup;

import android.content.Context;

public class PayPopup {

    public PayPopup(Context context, Boolean[] channelSwitches) {
    }

    public void setPopupGravity(int gravity) {
    }

    public void setDiscount(int discountChannel, String discountText) {
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
    }

    public void setOnNoAppListener(OnNoAppListener listener) {
    }

    public void showPopupWindow() {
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
