/*
 * Runs the VIP purchase page: it loads the plans and the purchase history, creates orders, asks
 * the server whether an order was paid, logs a guest in through WeChat or QQ, and reloads the user
 * afterwards. Every request follows the same chain: signed base parameters, handleResult,
 * applyIoMain, then an RxObserver whose callbacks call the view. A payment goes makeOrder, then
 * the view's onOrderCreated, then checkPayResult, then the view's queryOrderStatus, then
 * getOrderDetail. thirdPartyLogin posts LoginEvent, and the subscription made in attachView turns
 * that event into onLogin, which places any order a guest left pending.
 */
package cn.zalmevex.zip.allround;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.LoginBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.PurchaseHistoryBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.MakeOrderBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PaySuccessEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.UpdateServiceConfigEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import io.reactivex.Observable;

/**
 * Presenter of the VIP purchase page. Orders need a logged-in user: a guest is sent to log in
 * first (the order goes on after the login). A payment counts only once the server reports the
 * order paid; then the user's details are reloaded.
 */
public class ComboMshdPresenter extends BasePresenter<ComboMshdContract.View> {

    /** Order asked for by a guest, placed once the login is done. */
    public String pendingGoodsId;
    /**
     * Set together with pendingGoodsId in makeOrder and cleared together with it in onLogin, so
     * the two always describe the same pending order.
     */
    public String pendingChannel;

    @Override
    public void attachView(ComboMshdContract.View view) {
        super.attachView(view);
        // LoginEvent may come from thirdPartyLogin below or from any other poster on the bus, and
        // each one runs onLogin on the main-thread scheduler.
        addSubscription(RxBus.getInstance().observe(LoginEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> onLogin()));
        addSubscription(RxBus.getInstance().observe(UpdateServiceConfigEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> mView.setupServiceButton()));
    }

    /**
     * The page is refreshed on every login. The pending order is placed only if the user is now
     * logged in.
     */
    public final void onLogin() {
        mView.refreshPage();
        if (pendingGoodsId != null && AdSwitchUtil.isLogin()) {
            // The pending values are copied and cleared before the order is placed, so a second
            // LoginEvent finds nothing pending and cannot place the same order twice.
            String goodsId = pendingGoodsId;
            String channel = pendingChannel;
            pendingGoodsId = null;
            pendingChannel = null;
            // A user who turns out to be VIP after logging in gets no new order, but the pending
            // order is still dropped.
            if (!AdSwitchUtil.isVip()) {
                makeOrder(goodsId, channel);
            }
        }
    }

    public void requestGoodsList() {
        addSubscription(ApiClient.getInstance().getApis()
                .getGoodsList(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<GoodListBean>(mView) {
                    @Override
                    public void onNext(GoodListBean goodList) {
                        mView.onGoodsLoaded(goodList);
                    }
                }));
    }

    public void requestPurchaseHistory() {
        addSubscription(ApiClient.getInstance().getApis()
                .getPurchaseHistory(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<List<PurchaseHistoryBean>>(null) {
                    @Override
                    public void onNext(List<PurchaseHistoryBean> list) {
                        mView.onPurchaseHistoryLoaded(list);
                    }
                }));
    }

    /**
     * Creates an order of goodsId paid through channel ("1" WeChat, "2" Alipay, "6"/"7"/"10" H5,
     * "9" WeChat mini program); the view then starts the payment.
     */
    public void makeOrder(String goodsId, String channel) {
        // With no plan chosen it shows a toast and returns, so no request is made and no pending
        // state is stored.
        if (TextUtils.isEmpty(goodsId)) {
            mView.showToast("请选择会员套餐");
            return;
        }
        if (!AdSwitchUtil.isLogin()) {
            // When the config forces login, nothing is remembered, so after logging in the user
            // must tap pay again. Otherwise the order is kept for onLogin, and the view starts the
            // quick login for that channel.
            if (AdSwitchUtil.isForceLoginBeforePay()) {
                mView.onLoginRequired();
            } else {
                pendingGoodsId = goodsId;
                pendingChannel = channel;
                mView.onLoginTypeSelected(channel);
            }
            return;
        }
        // Both keys are put into the map before sign is called, so they are part of what it
        // receives.
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("goods_id", goodsId);
        params.put("pay_channel", channel);
        // The loading dialog opened here is dismissed in each of onNext, onError and onComplete.
        mView.showLoadingDialog();
        addSubscription(ApiClient.getInstance().getApis()
                .makeOrder(RequestSigner.sign(params))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean order) {
                        mView.dismissLoadingDialog();
                        // The channel from the method argument is passed back so the view can pick
                        // the matching pay route for the new order.
                        mView.onOrderCreated(order, channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError checks for a detached view before touching the dialog, then
                        // passes the error on to RxObserver's own handling.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.onPayError(e.getMessage());
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /** The pay app reported success: ask the server about the order. */
    public void checkPayResult() {
        // No request is made here. The view is expected to answer by calling getOrderDetail with
        // its order number.
        mView.queryOrderStatus();
    }

    /** Paid orders go to onOrderDetailLoaded; anything else counts as not paid. */
    public void getOrderDetail(String orderSn) {
        // An empty order number is reported as a failed payment without asking the server.
        if (TextUtils.isEmpty(orderSn)) {
            mView.onPayFailed();
            return;
        }
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("order_sn", orderSn);
        mView.showLoadingDialog();
        addSubscription(ApiClient.getInstance().getApis()
                .getOrderDetail(RequestSigner.sign(params))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<CallbackGetOrderDetailBean>(mView) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean detail) {
                        mView.dismissLoadingDialog();
                        // Only pay_status 1 counts as paid. PaySuccessEvent is posted before the
                        // view hears of it, so other subscribers, such as the compress-confirm
                        // presenter hiding its VIP marks, learn of the payment too.
                        if (detail.getPay_status() == 1) {
                            RxBus.getInstance().post(new PaySuccessEvent());
                            mView.onOrderDetailLoaded(detail);
                        } else {
                            mView.showToast("订单未支付");
                            mView.onPayFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.onPayError(e.getMessage());
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /** Reloads and saves the user's details (new VIP state after paying). */
    public void getUserDetail() {
        addSubscription(ApiClient.getInstance().getApis()
                .getUserDetail(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<UserDetailBean>(mView) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        // The details are stored with PreferenceUtils first, then handed to the
                        // view, and the page is refreshed last.
                        PreferenceUtils.saveUserDetail(user);
                        mView.onUserInfoLoaded(user);
                        mView.refreshPage();
                    }
                }));
    }

    /**
     * Logs in with a WeChat (type 2) or QQ (type 1) profile: saves the session, loads the user's
     * details and posts LoginEvent.
     */
    public void thirdPartyLogin(int type, String nickname, String gender, String iconUrl, String province,
                                String city, String openId, String unionId) {
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("login_type", String.valueOf(type));
        // Each null profile field becomes an empty string, so every key is always present in the
        // signed request.
        params.put("nickname", nickname == null ? "" : nickname);
        params.put("sex", gender == null ? "" : gender);
        params.put("iconurl", iconUrl == null ? "" : iconUrl);
        params.put("province", province == null ? "" : province);
        params.put("city", city == null ? "" : city);
        params.put("openid", openId == null ? "" : openId);
        params.put("unionid", unionId == null ? "" : unionId);
        mView.showLoadingDialog();
        // A single subscription covers the whole login. The login response is unwrapped, saveLogin
        // stores the session and fetches the user's details, and the second handleResult unwraps
        // that detail response.
        addSubscription(ApiClient.getInstance().getApis()
                .thirdPartyLogin(RequestSigner.sign(params))
                .compose(RxTransformers.handleResult())
                .flatMap(login -> saveLogin(login))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<UserDetailBean>(mView) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        PreferenceUtils.saveUserDetail(user);
                        // The numbering is inverted here: WeChat (type 2) is stored as 1, and QQ
                        // (type 1) is stored as 2.
                        SpHelper.put("last_login_model", type == 2 ? 1 : 2);
                        mView.dismissLoadingDialog();
                        mView.showToast("登录成功");
                        // This presenter's own LoginEvent subscription receives the event, so
                        // onLogin runs and places the order a guest was waiting on.
                        RxBus.getInstance().post(new LoginEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /** Keeps the session and asks for the user's details with it. */
    public static Observable<BaseResponse<UserDetailBean>> saveLogin(LoginBean login) {
        // The token and user id are stored before the detail request is built. The method is
        // static, so it does not touch any view.
        PreferenceUtils.putString("token", login.getToken());
        PreferenceUtils.putString("user_id", login.getUser_id());
        return ApiClient.getInstance().getApis().getUserDetail(RequestSigner.sign(RequestSigner.getBaseParams()));
    }
}
