/*
 * Runs the VIP purchase screen. It loads goods, privilege descriptions, Q&A and notices through
 * the presenter into four lists, and keeps one selected price tier whose index, goodsId and
 * truePrice drive ordering and analytics. A purchase goes from the pay button through showPayPopup
 * to presenter.makeOrder; onOrderCreated then starts WeChat, Alipay or an H5 page by channel.
 * Results return through onPayCallback or handleAlipayResult to checkPayResult, while
 * queryOrderStatus and onOrderDetailLoaded refresh the user. Back presses may show a praise or
 * promotion dialog before closing, and a login started from here sets vipPurchaseRequested so
 * refreshPage can place the order afterwards.
 */
package cn.zalmevex.zip.allround.ui.my.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.PurchaseHistoryBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.MakeOrderBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.AddUserAppNumBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PromotionShowEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.VideoAdCompleteEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.http.api.Apis;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter.ComboHitAdapter;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.pay.H5PayConfirmActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service.CustomerServiceActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.marqueeview.MarqueeView;
import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.AppVersionHelper;
import cn.zalmevex.zip.allround.ComboMshdContract;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.ToastUtil;
import cn.zalmevex.zip.allround.VideoAdDialog;
import cn.zalmevex.zip.allround.HitDialog;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.KeepUserHitDialog;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.RequestSigner;
import io.reactivex.Observable;
import cn.zalmevex.zip.allround.ApiClient;
import cn.zalmevex.zip.allround.AlipayResult;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.InducePraiseDialog;
import cn.zalmevex.zip.allround.VipDialogUtil;
import cn.zalmevex.zip.allround.ComboMshdPresenter;
import cn.zalmevex.zip.allround.StringUtils;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.PromotionDialog;
import cn.zalmevex.zip.allround.ViewClickListener;
import cn.zalmevex.zip.allround.PurchaseHistoryMarqueeAdapter;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ui.my.adapter.ComboDesMshdAdapter;
import cn.zalmevex.zip.allround.ui.my.adapter.ComboQaAdapter;
import cn.zalmevex.zip.allround.ui.my.adapter.ComboVIPMshdAdapter;
import io.reactivex.disposables.Disposable;
import cn.zalmevex.zip.allround.RxTransformers;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.WebviewActivity;
import com.zld.inlandlib.ui.commom.popup.PayPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComboMshdActivity extends BaseActivity<ComboMshdPresenter> implements ComboMshdContract.View {
    /**
     * Bundle keys shared by buildArguments and parseIntentArgs; keyIsBack, message and
     * clickPosition are also read as query parameter names when the page is opened from a Uri.
     */
    public static final String keyIsBack = "is_back";
    public static final String message = "message";
    public static final String keyForShowPromotion = "key_for_showpromotion";
    public static final String clickPosition = "clickPostion";
    /**
     * Read only from the extras Bundle, never from a Uri, and buildArguments does not set it, so
     * callers must put it themselves.
     */
    public static final String keyForGoodId = "key_for_good_id";

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.iv_navigation_bar_right)
    public ImageView ivNavigationBarRight;
    @BindView(R.id.iv_header)
    public QMUIRadiusImageView ivHeader;
    @BindView(R.id.tv_nilkname)
    public TextView tvNilkname;
    @BindView(R.id.tv_submit_price)
    public TextView tvSubmitPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_privilege_title)
    public TextView tvPrivilegeTitle;
    @BindView(R.id.rv_privilege)
    public RecyclerView rvPrivilege;
    @BindView(R.id.rv_combo)
    public RecyclerView rvCombo;
    @BindView(R.id.cb_agrreement)
    public CheckBox ckAgree;
    @BindView(R.id.tv_btn_submit)
    public TextView tvBtnSubmit;
    @BindView(R.id.mqv_purchaseHistory)
    public MarqueeView marqueeView;
    @BindView(R.id.rl_topBar)
    public RelativeLayout rlTopBar;
    @BindView(R.id.tv_privilege_tag)
    public TextView tvPrivilegeTag;
    @BindView(R.id.ll_marqueeView)
    public LinearLayout llMarqueeView;
    @BindView(R.id.ll_pay_protocol)
    public LinearLayout llPayProtocol;
    @BindView(R.id.tv_pay_protocol)
    public TextView tvPayProtocol;
    @BindView(R.id.rv_qa)
    public RecyclerView rv_qa;
    @BindView(R.id.tv_qa)
    public TextView tv_qa;
    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.tv_but_hit_title)
    public TextView tvBuyHitTitle;
    @BindView(R.id.tv_but_hit_des)
    public TextView tvBugHitDes;
    @BindView(R.id.rv_hit)
    public RecyclerView rv_hit;
    @BindView(R.id.ll_container_pay)
    public RelativeLayout llContainerPay;
    @BindView(R.id.rl_container_userinfo)
    public RelativeLayout rlContainerUserinfo;
    @BindView(R.id.scrollview)
    public NestedScrollView scrollview;
    @BindView(R.id.ll_combo)
    public LinearLayout ll_combo;
    @BindView(R.id.ll_agreement)
    public LinearLayout ll_agreement;
    @BindView(R.id.ll_qa)
    public LinearLayout ll_qa;
    @BindView(R.id.ll_service)
    public LinearLayout ll_service;

    /**
     * Set true only by launchWeChatPay; onPayCallback clears it on every callback, so only the
     * first callback after a WeChat launch can trigger a result check.
     */
    public boolean payPending = false;
    public ComboVIPMshdAdapter vipAdapter;
    /**
     * Goods id passed to makeOrder; clickItem sets it from the selected tier and a promotion
     * purchase overwrites it.
     */
    public String goodsId;
    /**
     * When true, refreshPage closes the page as soon as the user is VIP.
     */
    public boolean finishOnBack = false;
    public KeepUserHitDialog keepUserHitDialog;
    public HitDialog hitDialog;
    public InducePraiseDialog praiseDialog;
    /**
     * When true, the promotion is shown on entry, back closes without a second promotion, and
     * closing the promotion keeps the page open.
     */
    public boolean showPromotion = false;
    public VideoAdDialog videoAdDialog;
    public ComboDesMshdAdapter privilegeAdapter;
    public String sourcePosition;
    public Disposable payDisposable;
    /**
     * Replaced on every goods load; vipAdapter receives each new list through replaceData.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList = new ArrayList<>();
    public String toastMessage;
    /**
     * Order number of the most recently created order; queryOrderStatus reads it.
     */
    public String orderSn;
    public PurchaseHistoryMarqueeAdapter purchaseHistoryAdapter;
    public Disposable praiseDisposable;
    public PromotionDialog promotionView;
    public List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> describeList = new ArrayList<>();
    public ComboQaAdapter qaAdapter;
    public List<String> noticeList = new ArrayList<>();
    public ComboHitAdapter hitAdapter;
    public PayPopup payPopup;
    /**
     * Index into goodsPriceList; showPayPopup, the pay click and onOrderDetailLoaded read the tier
     * at this index, so it must stay below the list size.
     */
    public int selectedIndex;
    public String truePrice;
    /**
     * Makes the intent's goods id preselect a tier only on the first goods load; later loads fall
     * back to index 0.
     */
    public boolean goodIdApplied = false;
    /**
     * onLoginTypeSelected overwrites this; showPayPopup ignores it and passes its own channel per
     * button.
     */
    public String payChannel = "1"; // 默认为微信
    public String goodIdFromIntent;

    /**
     * Set by onLoginRequired and not cleared here, so every later refreshPage call places an order
     * for a non-VIP user.
     */
    public boolean vipPurchaseRequested = false;

    /**
     * Packs the back flag, promotion flag and source position under the keys parseIntentArgs reads
     * back.
     */
    public static Bundle buildArguments(boolean isBack, boolean showPromotion, String postion) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(keyIsBack, isBack);
        bundle.putBoolean(keyForShowPromotion, showPromotion);
        bundle.putString(clickPosition, postion);
        return bundle;
    }

    /**
     * Reports a reward to the server with type 4. Only a status of 1 with non-null data saves the
     * returned count, posts UpdataUserInfoEvent for other screens and logs an analytics event; any
     * other response changes nothing.
     */
    private void requestAddUserAppNum() {

        Apis apis = ApiClient.getInstance().getApis();
        Map<String, String> param = RequestSigner.getBaseParams();
        // type is added before sign(param) so it is part of the signed request.
        param.put("type", "4");


        praiseDisposable = apis.addUserAppNum(RequestSigner.sign(param)).compose(RxTransformers.applySchedulers())
                .subscribeWith(new RxObserver<BaseResponse<AddUserAppNumBean>>(null) {
                    @Override
                    public void onNext(BaseResponse<AddUserAppNumBean> response) {
                        if (response.getStatus() == 1) {
                            if (response.getData() != null) {
                                AddUserAppNumBean numBean = (AddUserAppNumBean) response.getData();
                                PreferenceUtils.saveUserAppNum(numBean);
                                RxBus.getDefault().post(new UpdataUserInfoEvent());
                                MobclickAgent.onEvent(ComboMshdActivity.this, "praise_passivity_go");

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                    }

                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_combo;
    }

    @Override
    public void setupServiceButton() {
        // Visibility follows feature switch 2; the listener is set either way, but a GONE view
        // receives no clicks.
        ll_service.setVisibility(FeatureSwitch.isEnabled(2) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(CustomerServiceActivity.class, CustomerServiceActivity.buildArgs("YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID"));
            }
        });

    }

    /**
     * Posts LoginEvent first, then orders with the current goodsId and payChannel unless the user
     * is already VIP, who gets a toast instead.
     */
    @Override
    public void onSubmitClick() {
        RxBus.getDefault().post(new LoginEvent());

        if (!AdSwitchUtil.isVip()) {

            presenter.makeOrder(goodsId, payChannel);
        } else {
            showToast("您已是尊贵的VIP用户");
        }
    }

    @Override
    public void onGoodsLoaded(GoodListBean goodList) {
        // 更新商品列表
        goodsPriceList = goodList.getGoods_price_array();
        new StringBuilder().append("goodsList.size():").append(goodsPriceList.size());
        vipAdapter.replaceData(goodsPriceList);

        // 更新描述列表
        describeList = goodList.getGoods_describe_array().getDescribe_array();
        new StringBuilder().append("describeList.size():").append(describeList.size());
        privilegeAdapter.replaceData(describeList);

        // 如果有传递的商品Id，则选中该商品
        if (!goodIdApplied && !TextUtils.isEmpty(goodIdFromIntent)) {
            selectGoodById(goodIdFromIntent, "");
            goodIdApplied = true;
        } else {
            // On an empty list clickItem only sets selectedIndex to 0 and leaves goodsId
            // unchanged.
            clickItem(0);
        }

        qaAdapter.setNewInstance(goodList.getGoods_qa_array().getList());
        tv_qa.setText(goodList.getGoods_qa_array().getTitle());


        noticeList = goodList.getGoods_notice_array();
        // A null or empty notice list hides both the notice title and its list.
        if (CollectionUtils.isEmpty(noticeList)) {
            tvBuyHitTitle.setVisibility(View.GONE);
            rv_hit.setVisibility(View.GONE);
        } else {
            tvBuyHitTitle.setVisibility(View.VISIBLE);
            rv_hit.setVisibility(View.VISIBLE);

            // Special configs go in before replaceData so rows bound from the new data can use
            // them.
            hitAdapter.setSpecialConfigs(goodList.getGoods_notice_special_config());
            hitAdapter.replaceData(noticeList);

        }

    }

    @Override
    public void onLoginRequired() {
        // Remembers the purchase intent so refreshPage can resume the order after login.
        vipPurchaseRequested = true;
        FeatureSwitch.startLogin(this);
    }


    /**
     * initEventAndData reads toastMessage and showPromotion, so it relies on parseIntentArgs here
     * having run first.
     */
    @Override
    public void initPage() {

        StatusBarUtils.setStatusBar(this);

        parseIntentArgs();
        refreshUserInfo();
    }

    /**
     * Selects one tier: flags only the item at index, pushes the list to the adapter and copies
     * its id and price. Example: three tiers and index 1 give flags false, true, false, goodsId of
     * tier 1, and a price label of "（ " + sign + "30 ）" when its true price is "30".
     */
    public void clickItem(int index) {
        selectedIndex = index;

        // A null or empty list skips all updates; otherwise index must be below the size.
        if (goodsPriceList != null && goodsPriceList.size() > 0) {
            for (int i = 0; i < goodsPriceList.size(); i++) {
                if (index == i) {
                    goodsPriceList.get(i).setSelec(true);
                } else {
                    goodsPriceList.get(i).setSelec(false);
                }
            }
            vipAdapter.replaceData(goodsPriceList);
            goodsId = goodsPriceList.get(index).getGoods_id();
            truePrice = goodsPriceList.get(index).getGoods_true_price();
            tvSubmitPrice.setText("（ " + StringUtils.getYenSign() + truePrice + " ）");
        }


    }


    @Override
    public void initEventAndData() {

        // Adapters must exist before the goods request, because onGoodsLoaded writes into them.
        initRecyclerViews();
        presenter.requestGoodsList();

        if (AdSwitchUtil.isShowPrivilegeTag()) {
            tvPrivilegeTag.setVisibility(View.VISIBLE);
            // Tag text comes from a stored preference; an absent value shows empty text.
            tvPrivilegeTag.setText((String) SpHelper.get("privilege_tag_title", ""));
        } else {
            tvPrivilegeTag.setVisibility(View.GONE);
        }

        if (AdSwitchUtil.isShowPayProtocol()) {
            llPayProtocol.setVisibility(View.VISIBLE);
            tvPayProtocol.setText((String) SpHelper.get("pay_protocol_title", ""));
        } else {
            llPayProtocol.setVisibility(View.GONE);
        }

        // Shows the notice dialog on each entry while its switch is on.
        showHitDialog();

        //设置客服按钮
        setupServiceButton();

        presenter.requestPurchaseHistory();
        // Message passed through the launching Uri, shown once on entry.
        if (!TextUtils.isEmpty(toastMessage)) {
            ToastUtil.showToast(toastMessage, 1);
        }
        // The entry promotion needs all three: not audit mode, showPromotion set, and the user not
        // VIP.
        if (!AdSwitchUtil.isAuditMode()) {
            if (showPromotion && !AdSwitchUtil.isVip()) {
                UmengEventHelper.onEvent(ComboMshdActivity.this, "Um_Event_Promotion_Popup", "Um_Key_Position", "首页_浮动图标");
                showPromotionView();
            }
        }

        // The agreement box shows only when paying does not force login and the user is logged
        // out, the same case in which the pay click requires ckAgree.
        ll_agreement.setVisibility((AdSwitchUtil.isForceLoginBeforePay() || AdSwitchUtil.isLogin()) ? View.GONE : View.VISIBLE);
        // VIP users see neither the tier list nor the pay button.
        rvCombo.setVisibility(AdSwitchUtil.isVip() ? View.GONE : View.VISIBLE);
        llContainerPay.setVisibility(AdSwitchUtil.isVip() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void inject() {
        if (presenter == null) {
            presenter = new ComboMshdPresenter();
        }
    }

    /**
     * Only a zero code while a WeChat payment is pending triggers the result check; the pending
     * flag is cleared regardless.
     */
    @Override
    public void onPayCallback(int respCode) {
        if (payPending && respCode == 0) {
            presenter.checkPayResult();
        }
        payPending = false;
    }

    @Override
    public void onPurchaseHistoryLoaded(List<PurchaseHistoryBean> historyList) {


        // A new marquee adapter is built per load; an empty or null history hides the marquee row.
        if (!CollectionUtils.isEmpty(historyList)) {
            llMarqueeView.setVisibility(View.VISIBLE);
            purchaseHistoryAdapter = new PurchaseHistoryMarqueeAdapter(historyList);

            marqueeView.setAdapter(purchaseHistoryAdapter);
            marqueeView.startMarquee();


        } else {
            llMarqueeView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void onPayError(String errorMsg) {

    }

    /**
     * Channel "1" hands the url to WeChat as a key=value query string, "2" hands it to Alipay as
     * an order string, and every other channel opens an H5 confirm page. Channel "9" also launches
     * a WeChat mini program whose user name is the order's appid and whose path is its url.
     */
    @Override
    public void onOrderCreated(MakeOrderBean orderBean, String channel) {
        orderSn = orderBean.getOrder_sn();
        if (channel.equals("1")) {
            launchWeChatPay(orderBean.getUrl());
        } else if (channel.equals("2")) {
            startAlipayPay(orderBean.getUrl());
        } else {
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.buildArguments(orderBean, channel));

            if (channel.equals("9")) {
                // The mini program request uses the WeChat app id registered in the share platform
                // config.
                String mpID = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, mpID);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = orderBean.getAppid();
                req.path = orderBean.getUrl();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        }

    }

    @Override
    public void queryOrderStatus() {

        // Looks up the order created last; orderSn is null until onOrderCreated runs.
        presenter.getOrderDetail(orderSn);

    }

    private void onComboItemClick(BaseQuickAdapter a, View v, int position) {

        clickItem(position);
    }


    /**
     * The blocking PayTask call sits inside map, so it runs on the scheduler applySchedulers picks
     * rather than directly in the caller. The result goes to handleAlipayResult, an error shows a
     * failure toast, and payDisposable lets onDestroy cancel it.
     */
    public void startAlipayPay(String params) {

        payDisposable = Observable.just(params)
                .map(p -> payOrderByAlipay(p))
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(new RxObserver<String>(null) {
                    @Override
                    public void onNext(String payResult) {
                        handleAlipayResult(payResult);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    /**
     * "9000" starts the result check; "4000" and "4001" each show their own toast, "6001" and
     * "6002" share the network toast, and any other status shows nothing. Example: a result string
     * carrying status "6002" ends in the network toast and no check.
     */
    @Override
    public void handleAlipayResult(String payResult) {
        AlipayResult payZResult = new AlipayResult(payResult);
        String resultStatus = payZResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            presenter.checkPayResult();
        } else {
            if (resultStatus.equals("4000")) {
                showToast(getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                showToast(getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6001")) {
                showToast(getString(R.string.toast_network));
            } else if (resultStatus.equals("6002")) {
                showToast(getString(R.string.toast_network));
            }
        }
    }

    /**
     * The true argument asks the Alipay SDK to show its own loading view while paying.
     */
    private String payOrderByAlipay(String payInfo) throws Exception {
        PayTask alipay = new PayTask(mContext);
        String result = alipay.pay(payInfo, true);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Decides what back does. The praise dialog appears only if every listed condition is false:
     * not praised, not audit mode, praise not closed, limit not reached, vipPage_praise_close
     * equal to 1, time since start_app_time strictly between the two configured seconds, and not
     * VIP. Example: bounds of 60 and 600 seconds and a start 120 seconds ago give 120000 > 60000
     * and < 600000 ms, so the dialog shows and back stops there.
     */
    public final void handleBack() {

        PraiseCloseConfigBean configBean = AdSwitchUtil.getPraiseCloseConfig();
        if (configBean != null) {

            int nextInterval = configBean.getRetention_user_time();
            int maxInterval = configBean.getRetention_user_time_max();
            // start_app_time defaults to 0, which makes the elapsed time equal to the current
            // epoch millis.
            long startTime = (long) SpHelper.get("start_app_time", 0L);
            if (AdSwitchUtil.isPraised() ||
                    AdSwitchUtil.isAuditMode() ||
                    AdSwitchUtil.isPraiseClosed() ||
                    AdSwitchUtil.isPraiseLimitReached() ||
                    configBean.getVipPage_praise_close() != 1 ||
                    (System.currentTimeMillis() - startTime) <= (nextInterval * 1000) ||
                    (System.currentTimeMillis() - startTime) >= (maxInterval * 1000) ||
                    AdSwitchUtil.isVip()) {

            } else {
                showPraiseDialog();
                return;
            }
        }

        // Closes directly in audit mode, when the promotion was already shown on entry, for VIP
        // users, or when the back promotion is off; otherwise the promotion dialog decides.
        if (AdSwitchUtil.isAuditMode() || showPromotion || AdSwitchUtil.isVip() || !AdSwitchUtil.isShowBackPromotion()) {
            finish();
        } else {
            UmengEventHelper.onEvent(this, "Um_Event_Promotion_Popup", "Um_Key_Position", "购买页面_点击返回");
            showPromotionView();
        }


    }

    /**
     * super is not called, so the page closes only through handleBack's finish calls or its
     * dialogs.
     */
    @Override
    public void onBackPressed() {

        handleBack();
    }

    /**
     * Stores the channel for later orders, then signs in with QQ when last_login_model is 2 and
     * with WeChat for any other value, including the default 0.
     */
    @Override
    public void onLoginTypeSelected(String channel) {
        payChannel = channel;
        if ((Integer) SpHelper.get("last_login_model", 0) != 2) {
            loginWithWeChat();
        } else {
            loginWithQq();
        }
    }

    @Override
    public void onDestroy() {
        // The pending Alipay subscription is disposed before the activity tears down.
        disposePayment();
        super.onDestroy();
    }

    public final void disposePayment() {
        if (payDisposable != null) {
            if (!payDisposable.isDisposed()) {
                payDisposable.dispose();
            }
        }
    }

    /**
     * Tiers use a 3-column grid, privileges a 4-column grid, Q&A and notices vertical lists. Tier
     * and privilege adapters start on the current, usually empty, lists and get data through
     * replaceData later.
     */
    public final void initRecyclerViews() {
        vipAdapter = new ComboVIPMshdAdapter(goodsPriceList);
        GridLayoutManager vipLayoutManager = new GridLayoutManager(this, 3);
        rvCombo.setLayoutManager(vipLayoutManager);
        rvCombo.setAdapter(vipAdapter);
        // Tier taps go through clickItem, keeping selectedIndex, goodsId and the price label in
        // step.
        vipAdapter.setOnItemClickListener((a, v, i) -> onComboItemClick(a, v, i));

        privilegeAdapter = new ComboDesMshdAdapter(describeList);
        GridLayoutManager privilegeLayoutManager = new GridLayoutManager(this, 4);
        rvPrivilege.setLayoutManager(privilegeLayoutManager);
        rvPrivilege.setAdapter(privilegeAdapter);

        qaAdapter = new ComboQaAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_qa.setLayoutManager(linearLayoutManager);
        rv_qa.setAdapter(qaAdapter);


        hitAdapter = new ComboHitAdapter(R.layout.item_vip_hit, noticeList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rv_hit.setLayoutManager(linearLayoutManager2);
        rv_hit.setAdapter(hitAdapter);


    }

    public final void loginWithQq() {
        // Either the QQ or the TIM app is enough; without them the normal login page opens and the
        // failure is logged.
        if (AppVersionHelper.isAppInstalled(this, "com.tencent.mobileqq") || AppVersionHelper.isAppInstalled(this, "com.tencent.tim")) {
            showLoadingDialog();
            MobclickAgent.onEvent(ComboMshdActivity.this, "login_qq");
            // The loading dialog is closed by authListener, which receives the platform result.
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
        } else {
            FeatureSwitch.startLogin(this);
            UmengEventHelper.onEvent(ComboMshdActivity.this, "Um_Event_BuyPage_Login", "Um_Key_LoginState", "拉起失败-未安装QQApp");
        }
    }

    /**
     * Refreshes the header, then closes if finishOnBack is set and the user is now VIP. Later
     * steps still run after finish is requested.
     */
    @Override
    public void refreshPage() {
        refreshUserInfo();

        if (finishOnBack && AdSwitchUtil.isVip()) {
            finish();
        }

        if (AdSwitchUtil.isLogin()) {
            ll_agreement.setVisibility(View.GONE);
        }

        // Praise and promotion dialogs make no sense for a VIP, so any that exist are closed.
        if (AdSwitchUtil.isVip()) {
            if (praiseDialog != null) {
                praiseDialog.dismiss();
            }
            if (promotionView != null) {
                promotionView.dismiss();
            }

        }

        // Resumes a purchase started before login, unless the login revealed an existing VIP.
        if (vipPurchaseRequested) {
            if (AdSwitchUtil.isVip()) {
                showToast("您已是尊贵的VIP用户");
            } else {

                presenter.makeOrder(goodsId, payChannel);
            }
        }

        rvCombo.setVisibility(AdSwitchUtil.isVip() ? View.GONE : View.VISIBLE);
        llContainerPay.setVisibility(AdSwitchUtil.isVip() ? View.GONE : View.VISIBLE);

    }

    /**
     * Requires the WeChat app; otherwise it opens the normal login page and logs the failed
     * launch.
     */
    public final void loginWithWeChat() {
        if (AppVersionHelper.isAppInstalled(this, "com.tencent.mm")) {
            showLoadingDialog();
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            MobclickAgent.onEvent(ComboMshdActivity.this, "login_wx");
        } else {
            FeatureSwitch.startLogin(this);
            UmengEventHelper.onEvent(ComboMshdActivity.this, "Um_Event_BuyPage_Login", "Um_Key_LoginState", "拉起失败-未安装微信App");
        }
    }

    /**
     * Parses the url as key=value pairs joined by "&" into a map, then fills a WeChat PayReq from
     * it. Example: "appid=a&prepayid=p" yields appid a and prepayid p, and missing keys give null
     * fields. Pairs with an empty key are skipped, and payPending is set first so onPayCallback
     * will act on the reply.
     */
    public final void launchWeChatPay(String url) {
        payPending = true;
        String params = url;
        String[] split = params.split("&");
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        for (int i = 0; i < split.length; i++) {
            String[] split2 = split[i].split("=");
            if (!TextUtils.isEmpty(split2[0])) {
                mHashMap.put(split2[0], split2[1]);
            }
        }
        // An empty map sends no request, but payPending stays true until the next callback.
        if (mHashMap.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, mHashMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = mHashMap.get("appid");
            request.partnerId = mHashMap.get("partnerid");
            request.prepayId = mHashMap.get("prepayid");
            request.packageValue = mHashMap.get("package");
            request.nonceStr = mHashMap.get("noncestr");
            request.timeStamp = mHashMap.get("timestamp");
            request.sign = mHashMap.get("sign");
            api.sendReq(request);
        }
    }

    public final void refreshUserInfo() {
        // A failed avatar load falls back to the default avatar image.
        Glide.with(this).load(AdSwitchUtil.getAvatarUrl()).error(ServiceUrlProvider.getDefaultAvatar()).into(ivHeader);
        if (AdSwitchUtil.isLogin()) {
            tvNilkname.setText(AdSwitchUtil.getNickname());
            if (AdSwitchUtil.isVip()) {
                ivVip.setVisibility(View.VISIBLE);
                tvBtnSubmit.setText("立即续费");
                if (ServiceUrlProvider.isLifetimeVip()) {
                    tvDate.setText("终身会员");
                } else {
                    // vip_end_time is stored in seconds and multiplied by 1000 for date
                    // formatting; example 1700000000 becomes 1700000000000 ms.
                    tvDate.setText(DateUtils.formatDate(((Long) PreferenceUtils.get("vip_end_time", 0L)) * 1000) + "到期，购买后有效期将顺延");
                }

            } else {
                tvBtnSubmit.setText("立即开通");
                ivVip.setVisibility(View.GONE);
                tvDate.setText("未获得会员");
            }
        } else {
            // Logged-out users always see the pay button, even if an earlier call hid it.
            llContainerPay.setVisibility(View.VISIBLE);
            tvNilkname.setText("游客模式");
            tvDate.setText("已有vip.登录可同步会员权限");
        }
    }

    /**
     * Dialog and its title and text are built once; stored text changed later is not picked up.
     */
    public final void showKeepUserHitDialog() {

        if (keepUserHitDialog == null) {
            keepUserHitDialog = new KeepUserHitDialog(mContext);
            keepUserHitDialog.setTitle((String) SpHelper.get("buy_page_keep_user_hit_title", ""));
            keepUserHitDialog.setContent((String) SpHelper.get("buy_page_keep_user_hit_des", ""));
        }

        keepUserHitDialog.show();

    }

    /**
     * The popup is built once with the channel switches of that moment; discount and listeners are
     * reset on every call so they use the current selected tier and goodId. Each pay button orders
     * with its own fixed channel string.
     */
    public final void showPayPopup(String goodId) {
        if (payPopup == null) {
            Boolean[] onOffs = AdSwitchUtil.getPayChannelSwitches();
            payPopup = new PayPopup(mContext, onOffs);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }

        // Discount data always comes from the tier at selectedIndex, even when goodId came from
        // the promotion dialog; goodsPriceList must not be empty here.
        int hitType = goodsPriceList.get(selectedIndex).getPay_discount_channel();
        String channel_alpha = goodsPriceList.get(selectedIndex).getPay_discount_explanation();

        payPopup.setDiscount(hitType, channel_alpha);
        payPopup.setOnPayClickListener(new PayPopup.OnPayClickListener() {

            @Override
            public void onAlipayClick() {
                presenter.makeOrder(goodId, "2");
            }

            @Override
            public void onWechatPayClick() {
                presenter.makeOrder(goodId, "1");
            }

            @Override
            public void onChannel6PayClick() {

                presenter.makeOrder(goodId, "6");
            }

            @Override
            public void onChannel7PayClick() {

                presenter.makeOrder(goodId, "7");
            }

            @Override
            public void onMiniProgramPayClick() {
                presenter.makeOrder(goodId, "9");

            }

            @Override
            public void onChannel10PayClick() {

                presenter.makeOrder(goodId, "10");
            }
        });
        payPopup.setOnNoAppListener(new PayPopup.OnNoAppListener() {
            @Override
            public void onNoApp() {

                // The no-app callbacks start login only for logged-out users and otherwise do
                // nothing.
                if (!AdSwitchUtil.isLogin()) {
                    FeatureSwitch.startLogin(ComboMshdActivity.this);
                }
            }

            @Override
            public void onNoAppSecondary() {
                if (!AdSwitchUtil.isLogin()) {
                    FeatureSwitch.startLogin(ComboMshdActivity.this);
                }
            }
        });

        payPopup.showPopupWindow();


    }

    /**
     * A new dialog is built on each call while the switch is on; confirm stores is_main_show_hit
     * as false and cancel does nothing.
     */
    public final void showHitDialog() {

        if (AdSwitchUtil.isShowBuyPageHit()) {

            hitDialog = new HitDialog(this);
            hitDialog.setmOnDialogClickListener(new HitDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    hitDialog.dismiss();
                    SpHelper.put("is_main_show_hit", false);
                }

                @Override
                public void onCancel() {

                }
            });
            hitDialog.setTitle((String) SpHelper.get("buy_page_hit_title", ""));
            hitDialog.setContent((String) SpHelper.get("buy_page_hit_des", ""));
            hitDialog.show();
        }
    }

    /**
     * Reuses one dialog but resets config and listener each time. Cancel closes the page; confirm
     * sets the go-praise flag that onPause uses to save the leave time.
     */
    public final void showPraiseDialog() {

        if (praiseDialog == null) {
            praiseDialog = new InducePraiseDialog(this);
        }

        // getPraiseCloseConfig is not null-checked here; handleBack only calls this after checking
        // it.
        praiseDialog.setConfig(AdSwitchUtil.getPraiseCloseConfig().getInduce_praise_config());
        praiseDialog.setListener(new InducePraiseDialog.PraiseDialogListener() {
            @Override
            public void onCancel() {
                ComboMshdActivity.this.finish();
            }

            @Override
            public void onConfirm() {
                ComboMshdActivity.this.setGoPraise(true);
            }

        });

        praiseDialog.show();
    }

    public final void showPromotionView() {
        if (promotionView == null) {
            promotionView = new PromotionDialog(this);
        }
        // Buying from the promotion replaces goodsId and opens the pay popup; closing it posts the
        // shown-state event, stores is_show_promotion_view, and closes the page unless it was
        // opened with showPromotion.
        promotionView.setOnPromotionListener(new PromotionDialog.OnPromotionListener() {
            @Override
            public void onBuyClick(String goodsId) {

                ComboMshdActivity.this.goodsId = goodsId;
                showPayPopup(ComboMshdActivity.this.goodsId);
                promotionView.dismiss();
            }

            @Override
            public void onClosed(int showLet) {
                RxBus.getDefault().post(new PromotionShowEvent(showLet));
                SpHelper.put("is_show_promotion_view", true);
                if (!showPromotion) {
                    ComboMshdActivity.this.finish();
                }

            }
        });
        promotionView.show();
    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean orderDetail) {

        // A paid order refreshes the user detail and logs the tier name at selectedIndex with the
        // entry position.
        presenter.getUserDetail();
        UmengEventHelper.onEventWithTwoValues(this, "Um_Event_VipBuy_Sucess", "Um_Key_type", goodsPriceList.get(selectedIndex).getGoods_name(), "Um_Key_Source", sourcePosition);

    }

    /**
     * Selects the first tier whose id equals goodId; an empty id or no match changes nothing, and
     * couponId has no effect on the choice.
     */
    public void selectGoodById(String goodId, String couponId) {
        new StringBuilder().append("mcoupon_id:").append(couponId).append("==mgoods_id:").append(goodId);
        if (!TextUtils.isEmpty(goodId)) {

            for (int i = 0; i < goodsPriceList.size(); i++) {
                if (goodsPriceList.get(i).getGoods_id().equals(goodId)) {
                    clickItem(i);
                    return;
                }
            }


        }
    }

    @Override
    public void onUserInfoLoaded(UserDetailBean userDetail) {
        // Tells other screens to reload user info after a fresh fetch.
        RxBus.getDefault().post(new UpdataUserInfoEvent());

    }

    /**
     * Builds a new dialog on each call. Watching plays reward ad type 1; a completed video posts
     * VideoAdCompleteEvent, and closing the ad reports the reward for logged-in users, then either
     * dismisses with the unlock toast or resets and shows how many videos are still needed.
     */
    public final void showVideoAdDialog(BaseActivity mActivity, boolean finishOnClose) {

        videoAdDialog = new VideoAdDialog(mActivity, finishOnClose);
        videoAdDialog.setOnDialogClickListener(new VideoAdDialog.OnDialogClickListener() {

            @Override
            public void onWatchVideo() {
                //视频广告弹窗
                AdManager.getInstance().showVideoAd(ComboMshdActivity.this, 1, new RewardVideoADListener() {
                    @Override
                    public void onADLoad(int videoType, TTRewardVideoAd ttAd, RewardVideoAD gdtAd) {
                        // 视频加载完成回调
                    }

                    @Override
                    public void onCached() {
                        // 缓存成功
                    }

                    @Override
                    public void onAdShow() {
                        // 广告显示
                    }

                    @Override
                    public void onAdClicked() {
                        // 广告点击
                    }

                    @Override
                    public void onAdError() {
                        // 广告错误
                        ToastUtil.showErrorToast("趣味视频加载失败！");
                    }

                    @Override
                    public void onReward() {
                        // 奖励回调
                    }

                    @Override
                    public void onVideoComplete() {
                        // 视频播放完成回调

                        RxBus.getDefault().post(new VideoAdCompleteEvent());

                    }

                    @Override
                    public void onADClosed() {
                        // 广告关闭回调


                        if (AdSwitchUtil.isLogin()) {
                            requestAddUserAppNum();
                        }

                        if (AdSwitchUtil.isFreeUseUnlocked()) {
                            videoAdDialog.dismiss();
                            ToastUtil.showCenterToast(mActivity.getString(R.string.toast_free_use), 1);
                        } else {
                            videoAdDialog.resetData();
                            ToastUtil.showCenterToast(mActivity.getString(R.string.toast_free_use_need_nums, AdSwitchUtil.getNeedVideoNums() + ""), 1);
                        }
                        MobclickAgent.onEvent(mActivity, "dialog_watch_video_ad");

                    }
                });
            }

            @Override
            public void onClose() {
                //关闭弹窗
                videoAdDialog.dismiss();
                // The host activity is finished only when finishOnClose is false.
                if (!finishOnClose) {
                    mActivity.finish();
                }
            }

            @Override
            public void onGoPraise() {

                videoAdDialog.dismiss();
                // Logged-out users are sent to login instead; otherwise the go-praise flag and
                // leave time are saved before opening the app market.
                if (!AdSwitchUtil.isLogin()) {
                    mActivity.showToast(mActivity.getString(R.string.toast_login_send_vip));
                    VipDialogUtil.toLogin(mActivity);
                    return;
                }
                mActivity.setGoPraise(true);
                //保存领取时间
                mActivity.saveLeaveTime(System.currentTimeMillis());
                ServiceUrlProvider.goToMarketPraise(mActivity);
            }

            @Override
            public void onOpenVip() {

                VipDialogUtil.toVip(mActivity);
                videoAdDialog.dismiss();
            }
        });
        videoAdDialog.show();
    }

    /**
     * Extras are read first; a launching Uri then overrides finishOnBack and sourcePosition.
     * Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" counts as true while
     * a missing or other value gives false. With a Uri, sourcePosition becomes null when the
     * parameter is absent.
     */
    public final void parseIntentArgs() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            finishOnBack = args.getBoolean(keyIsBack, false);
            showPromotion = args.getBoolean(keyForShowPromotion, false);
            sourcePosition = args.getString(clickPosition);
            goodIdFromIntent = args.getString(keyForGoodId);
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            String isBack = uri.getQueryParameter(keyIsBack);
            try {
                finishOnBack = Boolean.parseBoolean(isBack);
            } catch (Exception e) {
                finishOnBack = false;
            }
            toastMessage = uri.getQueryParameter(message);
            sourcePosition = uri.getQueryParameter(clickPosition);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave time is saved whenever the user left to praise, so the return can be measured
        // against it.
        if (isGoPraise()) {
            saveLeaveTime(System.currentTimeMillis());
        }
    }

    @OnClick({R.id.ll_container_pay, R.id.rl_container_userinfo,
            R.id.tv_agreement,
            R.id.tv_pay_protocol,
            R.id.tv_vip_agreement,
            R.id.tv_privacy_policy,
            R.id.iv_navigation_bar_left})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                handleBack();

                break;
            case R.id.ll_container_pay:
                // Forced login sends logged-out users to the login page; without forced login they
                // must tick the agreement first; everyone else gets the pay popup. Example: no
                // forced login, logged out, box unticked gives only the agreement toast.
                if (AdSwitchUtil.isForceLoginBeforePay() && !AdSwitchUtil.isLogin()) {
                    FeatureSwitch.startLogin(ComboMshdActivity.this);
                    UmengEventHelper.onEvent(getViewContext(), "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "购买界面_开通会员");
                } else if (!AdSwitchUtil.isForceLoginBeforePay() && !AdSwitchUtil.isLogin() && !ckAgree.isChecked()) {
                    showToast("请先阅读并同意《用户协议》与《隐私政策》");
                } else {
                    showPayPopup(goodsId);
                    MobclickAgent.onEvent(ComboMshdActivity.this, "combo_submit");
                    // Analytics reads the selected tier only when tiers exist.
                    if (!CollectionUtils.isEmpty(goodsPriceList)) {
                        UmengEventHelper.onEvent(ComboMshdActivity.this, "Um_Event_VipMomentOpen", "Um_Key_MenuType", goodsPriceList.get(selectedIndex).getGoods_name());
                    }

                }
                break;
            case R.id.rl_container_userinfo:
                if (!AdSwitchUtil.isLogin()) {
                    FeatureSwitch.startLogin(ComboMshdActivity.this);
                }
                break;
            case R.id.tv_agreement:
                ServiceUrlProvider.openUserAgreement(this, "http://docs.example/index/help/registerProtocol");
                break;
            case R.id.tv_pay_protocol:
                // The protocol title loses its book-title brackets before being used as the web
                // page title.
                String title = ((String) SpHelper.get("pay_protocol_title", "")).replace("《", "").replace("》", "");
                startActivity(WebviewActivity.class, WebviewActivity.createArguments(((String) SpHelper.get("pay_protocol_url", "")), title));
                break;
            case R.id.tv_vip_agreement:
                ServiceUrlProvider.openVipAgreement(this);
                break;
            case R.id.tv_privacy_policy:
                ServiceUrlProvider.openPrivacyPolicy(this, "http://docs.example/index/help/privacyDetail");
                break;
        }
    }

    /**
     * Receives the QQ and WeChat sign-in results started by loginWithQq and loginWithWeChat; every
     * outcome closes the loading dialog.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            dismissLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int arg1, Map<String, String> map) {
            UmengEventHelper.onEvent(ComboMshdActivity.this, "Um_Event_BuyPage_Login", "Um_Key_LoginState", "拉起成功");
            dismissLoadingDialog();
            String uid = map.get("uid");
            String openId = map.get("openid");
            String unionId = map.get("unionid");
            String screen_name = map.get("name");
            String gender = map.get("gender");
            String iconurl = map.get("iconurl");
            String city = map.get("city");
            String province = map.get("province");
            // WeChat logs in with type 2 and QQ with type 1, passing the profile fields from the
            // result map; other platforms are ignored.
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                presenter.thirdPartyLogin(2, screen_name, gender, iconurl, province, city, openId, unionId);

            } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                presenter.thirdPartyLogin(1, screen_name, gender, iconurl, province, city, openId, unionId);

            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int arg1, Throwable arg2) {

            new StringBuilder().append("onError: ").append(arg1).append(arg2.getMessage());

            dismissLoadingDialog();
        }


        @Override
        public void onCancel(SHARE_MEDIA share_media, int arg1) {

            dismissLoadingDialog();
        }
    };

}
