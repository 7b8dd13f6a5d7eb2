/*
 * Reads the order number, pay URL and channel from the launch extras in initView; initEventAndData
 * then either loads the pay page or hides the web view. Payment is never detected on its own: only
 * the user's tap on the done button starts checkOrder, which chains into reloadUser when the order
 * is paid. Both requests go into one CompositeDisposable that onDestroy clears, so a reply that
 * arrives after the page closes is dropped.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Map;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.MakeOrderBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PaySuccessEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.zalmevex.zip.allround.ApiClient;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.RequestSigner;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Pays an order outside the pay SDKs: the order's H5 pay page runs in the web view (its
 * alipays:/weixin: links go to the pay apps); channel 9 pays in a WeChat mini program opened by
 * the VIP page, so nothing is loaded. "已完成支付" asks the server about the order: paid orders
 * reload the user's details and close the page, unpaid ones only say so.
 */
public class H5PayConfirmActivity extends BaseActivity<Object> {

    public static final String KEY_ORDER_SN = "key_order_sn";
    public static final String KEY_PAY_URL = "key_pay_url";
    public static final String KEY_CHANNEL = "key_pay_channel";

    public String orderSn;
    public String payUrl;
    public String channel;
    public WebView webView;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The activity reads these three keys back from its intent extras in initView.
     */
    public static Bundle buildArguments(MakeOrderBean order, String channel) {
        Bundle args = new Bundle();
        args.putString(KEY_ORDER_SN, order.getOrder_sn());
        args.putString(KEY_PAY_URL, order.getUrl());
        args.putString(KEY_CHANNEL, channel);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_h5_pay_confirm;
    }

    @Override
    public void initView() {
        // Without extras all three fields stay null: the web view is then hidden and checkOrder
        // only reports a missing order.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            orderSn = args.getString(KEY_ORDER_SN);
            payUrl = args.getString(KEY_PAY_URL);
            channel = args.getString(KEY_CHANNEL);
        }
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("确认支付");
        webView = findViewById(R.id.web_view);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_pay_cancel).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_pay_done).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                checkOrder();
            }
        });
    }

    @Override
    public void initEventAndData() {
        // Channel is compared as the string "9", and this check comes first, so a channel 9 order
        // never loads its URL even when one is set.
        if ("9".equals(channel) || TextUtils.isEmpty(payUrl)) {
            webView.setVisibility(View.GONE);
            return;
        }
        // Set before loadUrl so they apply from the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load http and https links itself; every other
                // scheme is handed to the system below.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    // If no app handles the link, startActivity throws and the user gets a toast;
                    // either way, returning true keeps the web view from loading it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    showToast("未安装对应的支付应用");
                }
                return true;
            }
        });
        webView.loadUrl(payUrl);
    }

    /** Asks the server whether the order is paid. */
    public final void checkOrder() {
        // Stops before any request when the extras gave no order number.
        if (TextUtils.isEmpty(orderSn)) {
            showToast("订单不存在");
            return;
        }
        // order_sn is put into the base parameters before the whole map is passed to sign.
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("order_sn", orderSn);
        showLoadingDialog();
        disposables.add(ApiClient.getInstance().getApis()
                .getOrderDetail(RequestSigner.sign(params))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<CallbackGetOrderDetailBean>(this) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean detail) {
                        // The loading dialog is closed in onNext, onError and onComplete, so it
                        // does not stay up however the request ends.
                        dismissLoadingDialog();
                        // A pay_status of 1 counts as paid; any other value keeps the page open so
                        // the user can pay and tap again.
                        if (detail.getPay_status() == 1) {
                            // The pay-success event goes out before the user details are fetched,
                            // so listeners hear of the payment even if reloadUser fails.
                            RxBus.getInstance().post(new PaySuccessEvent());
                            reloadUser();
                        } else {
                            showToast("订单未支付，请完成支付后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                }));
    }

    /** Saves the new VIP state, tells the other screens and closes the page. */
    public final void reloadUser() {
        // No loading dialog here. Only onNext closes the page, so if this request fails the base
        // observer's error handling runs and the page stays open.
        disposables.add(ApiClient.getInstance().getApis()
                .getUserDetail(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<UserDetailBean>(this) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        // Saved before the update event is posted, so screens reacting to it read
                        // the new details.
                        PreferenceUtils.saveUserDetail(user);
                        RxBus.getInstance().post(new UpdataUserInfoEvent());
                        showToast("支付成功");
                        finish();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending order or user request so its callbacks do not run on a destroyed
        // page.
        disposables.clear();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
