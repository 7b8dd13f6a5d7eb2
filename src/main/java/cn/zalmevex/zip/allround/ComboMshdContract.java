package cn.zalmevex.zip.allround;

import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.PurchaseHistoryBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.MakeOrderBean;

/**
 * MVP contract of the VIP purchase page: plans, purchase ticker, orders, payment check and the
 * quick login before paying.
 */
public interface ComboMshdContract {

    interface View extends BaseView {
        void setupServiceButton();

        void onSubmitClick();

        void onGoodsLoaded(GoodListBean goodList);

        /** The user must log in before paying (login forced by the config). */
        void onLoginRequired();

        /** Answer of the WeChat pay app (0 = paid). */
        void onPayCallback(int respCode);

        void onPurchaseHistoryLoaded(List<PurchaseHistoryBean> historyList);

        void onPayFailed();

        void onPayError(String errorMsg);

        void onOrderCreated(MakeOrderBean orderBean, String channel);

        /** Time to ask the server whether the last order was paid. */
        void queryOrderStatus();

        void handleAlipayResult(String payResult);

        /** A guest starts paying through channel: log in quickly (WeChat/QQ), then pay. */
        void onLoginTypeSelected(String channel);

        void refreshPage();

        /** The last order is paid. */
        void onOrderDetailLoaded(CallbackGetOrderDetailBean orderDetail);

        void onUserInfoLoaded(UserDetailBean userDetail);
    }
}
