/*
 * Drives the home screen's ads from one process-wide instance. bindAd stores the GIF image, its
 * layout and the banner container in fields and subscribes to login, logout, payment-success and
 * recommendation-update events on the RxBus, observed through MainThreadScheduler; those handlers
 * rebind, empty or hide the stored views. Banner content is either a randomly styled fake ad from
 * local layouts or an info-flow ad from AdManager, wrapped with an ad label. Interstitial,
 * full-screen and reward videos go through AdManager behind VIP and ad switches. Handlers use the
 * stored views, so bindAd must run before events arrive, and release drops subscriptions and
 * views.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.disposables.CompositeDisposable;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PaySuccessEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.HomeFragmentAdDislikeEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.daltaro.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.misatix.recover.business.ad.R;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 首页广告业务封装：
 * - 登录/登出后刷新广告
 * - 支付成功隐藏广告
 * - 假广告与信息流广告展示
 * - 激励视频/全屏视频/插屏广告展示
 */
public class HomeAdManager {

    public static final String PRINT_LABEL = "打印";

    public static HomeAdManager instance;

    /**
     * Holds the RxBus subscriptions made by bindAd or subscribeAdUpdates; both clear it before
     * adding, so only the latest call's subscriptions stay live.
     */
    public CompositeDisposable disposables;

    /* 假广告/SDK 信息流广告容器 */
    public ViewGroup bannerContainer;
    /**
     * The last view placed in the banner, either an inflated fake ad or the one delivered by
     * AdManager; each show overwrites it.
     */
    public View adView;
    public ImageView adImageView;
    public ViewGroup adLayout;

    /**
     * Locking on the class means concurrent first calls create only one instance; every caller
     * then shares its fields.
     */
    public static HomeAdManager getInstance() {
        synchronized (HomeAdManager.class) {
            if (null == instance) {
                instance = new HomeAdManager();
            }
            return instance;
        }
    }

    /**
     * 绑定首页广告相关事件与广告图点击逻辑
     */
    public void bindAd(BaseActivity activity,
                       ImageView adImageView,
                       ViewGroup adLayout,
                       ViewGroup bannerContainer) {
        this.adImageView = adImageView;
        this.adLayout = adLayout;
        this.bannerContainer = bannerContainer;
        // Clearing disposes the earlier subscriptions so repeated binds don't stack duplicate
        // handlers for the same event.
        if (null == disposables) {
            disposables = new CompositeDisposable();
        } else {
            disposables.clear();
        }
        // The login and logout handlers capture these parameters, not the fields, and call bindAd
        // again, which clears this set, including the subscription delivering the event, before
        // subscribing anew.
        disposables.add(RxBus.getDefault()
                .toObservable(LoginEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(o -> onLogin(activity, adImageView, adLayout, o)));

        disposables.add(RxBus.getDefault()
                .toObservable(LogoutEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(o -> onLogout(activity, adImageView, adLayout, o)));

        disposables.add(RxBus.getDefault()
                .toObservable(PaySuccessEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::onPaySuccess));

        // Here recommendation updates go to refreshAdWithFallback, while subscribeAdUpdates routes
        // the same event to refreshAdOnHuawei.
        disposables.add(RxBus.getDefault()
                .toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(e -> refreshAdWithFallback(activity, e)));
        onActivityReady(activity);
        this.adImageView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                new StringBuilder().append("adAnimation.getVisibility():").append(HomeAdManager.this.adImageView.getVisibility());
                activity.showLoadingDialog();
                // The Handler is bound to the looper of the thread running the click and calls
                // dismissLoadingDialog after 5000 ms, regardless of what happened in the meantime.
                new Handler().postDelayed(() -> {
                    hideLoading(activity);
                }, 5000L);
            }
        });
    }

    private static void hideLoading(BaseActivity activity){
        activity.dismissLoadingDialog();
    }


    /**
     * 登录成功后刷新广告：
     * - 隐藏广告时清空信息流容器
     * - 否则重新绑定广告
     */
    private void onLogin(BaseActivity activity,
                         ImageView adImageView,
                         ViewGroup adLayout,
                         LoginEvent event) {
        onActivityReady(activity);
        // When ads are hidden only the banner is emptied; the GIF image and its layout keep their
        // current visibility.
        if (AdSwitchUtil.isAdHidden()) {
            bannerContainer.removeAllViews();
        } else {
            // Passes the bannerContainer field, which showFakeAd or showInfoFlowAd2 may have
            // replaced since the first bind.
            bindAd(activity, adImageView, adLayout, bannerContainer);
        }
    }

    /**
     * 登出后重新绑定广告
     */
    private void onLogout(BaseActivity activity,
                          ImageView adImageView,
                          ViewGroup adLayout,
                          LogoutEvent event) {
        onActivityReady(activity);
        bindAd(activity, adImageView, adLayout, bannerContainer);
    }

    /**
     * 支付成功：
     * - 直接隐藏原有 GIF 广告与信息流广告容器
     */
    private void onPaySuccess(PaySuccessEvent event) {
        // All three fields are used without null checks, so this needs bindAd to have set them;
        // release clears this subscription before nulling them.
        bannerContainer.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        adImageView.setVisibility(View.GONE);
    }

    public final void onActivityReady(Activity activity) {
    }

    /**
     * 个性化推荐广告更新专用：
     * - 仅处理华为渠道 + VIP 用户
     * - 在三种样式中随机抽一种假广告展示
     */
    private void refreshAdOnHuawei(BaseActivity activity, PersonalityRecommendAdUpdataEvent event) {
        // Only the "huawei" channel with a VIP user gets a fake ad, and showFakeAd still returns
        // early when the hidden switch is on.
        if (ChannelUtil.getChannel(activity).equals("huawei") && AdSwitchUtil.isVipUser()) {
            showFakeAd(activity, bannerContainer, AdSwitchUtil.isAdHidden());
        }
    }

    private void refreshAdWithFallback(BaseActivity activity, PersonalityRecommendAdUpdataEvent event) {
        // Shows a fake ad in the current banner for the "huawei" channel with a VIP user; other
        // cases leave the banner unchanged.
        if (ChannelUtil.getChannel(activity).equals("huawei") && AdSwitchUtil.isVipUser()) {
            if (ChannelUtil.getChannel(activity).equals("huawei") && AdSwitchUtil.isVipUser()) {
                showFakeAd(activity, bannerContainer, AdSwitchUtil.isAdHidden());
            } else {
                showInfoFlowAd2(activity, bannerContainer, AdSwitchUtil.isAdHidden());
            }
        }
    }

    /**
     * 清空并隐藏正在显示的信息流广告容器
     */
    public void removeBannerAd() {
        ViewGroup group = bannerContainer;
        // Only a visible banner is emptied and hidden; a null or already hidden container is left
        // alone.
        if (group != null && group.getVisibility() == View.VISIBLE) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }
    }


    /**
     * These packages pair with fake-ad styles 1, 2 and 3 in showFakeAd; the chosen one is launched
     * if installed and opened in the market otherwise.
     */
    public String douyinPackage = "com.ss.android.ugc.aweme";
    public String biliPackage = "tv.danmaku.bili";
    public String youkuPackage = "com.youku.phone";
    public TTNativeExpressAd expressAd = null;

    /**
     * 打开应用市场中该包名的详情页。
     */
    public static void openMarket(Context context, String packageName) {
        // The market scheme asks an installed store app to show the package's details page.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 假广告展示（简化版）
     * <p>
     * 规则：
     * - 隐藏广告或 activity/container 为空时不展示
     * - 否则在三种样式中随机展示一种
     * - 点击时已安装则打开对应应用，否则跳转商店
     */
    public void showFakeAd(final Activity activity,
                           final ViewGroup container,
                           boolean	isVipHiddenAd) {
        // The parameter decides hiding, not the switch; a null activity or container also ends the
        // call before any field changes.
        if (isVipHiddenAd || activity == null || container == null) {
            return;
        }

        // Storing the container lets removeBannerAd, hideInfoFlowAd and the event handlers act on
        // this banner later.
        this.bannerContainer = container;
        container.removeAllViews();

        // Math.random() is in [0, 1), so the product is in [0, 3) and the cast plus one gives 1 to
        // 3; for example 0.7 gives 2.1, then 2, then style 3, the third layout with youkuPackage.
        // The default label shares case 1.
        final int style = (int) (Math.random() * 3.0) + 1;
        String tempPackage = douyinPackage;
        switch (style) {
            default:
            case 1:
                adView = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_fake_ad, container, false);
                tempPackage = douyinPackage;
                break;
            case 2:
                adView = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_fake_ad2, container, false);
                tempPackage = biliPackage;
                break;
            case 3:
                adView = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_fake_ad3, container, false);
                tempPackage=youkuPackage;
                break;
        }

        // The close button empties and hides the whole container, not just this ad.
        adView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }
        });
         // tempPackage is reassigned in the switch, so the anonymous listener needs this
         // effectively final copy.
         String finalTempPackage = tempPackage;
         adView.setOnClickListener(new ViewClickListener() {
             @Override
             public void onViewClick(View v) {
                 // Uses the package's launch intent when AppUtils reports it installed, otherwise
                 // falls back to openMarket.
                 if (com.blankj.utilcode.util.AppUtils.isAppInstalled(finalTempPackage)){
                     Intent intent=activity.getPackageManager().getLaunchIntentForPackage(finalTempPackage);
                     activity.startActivity(intent);
                 }else {
                     openMarket(activity, finalTempPackage);
                 }
             }
         });

        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        // The wrapper from wrapWithAdLabel, not adView itself, becomes the container's child.
        View wrapped = BusinessAdUtils.wrapWithAdLabel(activity,adView);
        container.addView(wrapped);
    }

    /**
     * 根据当前开关重置首页广告：
     * - 隐藏：隐藏 GIF 广告及其布局
     * - 其他：加载首页 GIF 并展示
     */
    public void refreshAdVisibility(BaseActivity activity) {
        // Does nothing until bindAd has set adImageView; adLayout is set in the same call and used
        // without its own check.
        if (adImageView != null) {
            // 重置 GIF 广告
            if (AdSwitchUtil.isAdHidden()) {
                adImageView.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
            } else {
                // With the hidden switch off, a random GIF is loaded into the image and both views
                // are shown.
                BusinessAdUtils.getInstance().loadRandomGif(activity, adImageView);
                adImageView.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Disposing the subscriptions stops the handlers from touching the views, and dropping the
     * view references keeps the static instance from holding them and their activity after the
     * screen is gone; bindAd must run again before the views are used.
     */
    public void release() {
        if (null != disposables) {
            disposables.clear();
        }
        adImageView = null;
        adLayout = null;
        bannerContainer = null;
        adView = null;
    }

    /**
     * 订阅广告刷新事件：
     * - 个性化广告刷新（PersonalityRecommendAdUpdataEvent）
     */
    public void subscribeAdUpdates(BaseActivity activity) {
        // Clearing here drops the subscriptions made by bindAd, so calling this after bindAd
        // leaves only the recommendation-update handler.
        if (null == disposables) {
            disposables = new CompositeDisposable();
        } else {
            disposables.clear();
        }

        disposables.add(RxBus.getDefault()
                .toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(e -> refreshAdOnHuawei(activity, e)));
    }

    /**
     * 按类型展示广告：
     * - 激励视频 / 全屏视频 / 插屏
     */
    public void showAdByType(BaseActivity activity, String adType) {
        // Unknown types, including null, fall through to the full-screen video, the same as
        // "video_full".
        if ("video_incentive".equals(adType)) {
            showRewardVideoAd(activity);
        } else if ("insert".equals(adType)) {
            // 插屏
            showInsertAd3(activity);
        } else if ("video_full".equals(adType)) {
            // 全屏视频
            showFullScreenVideoAd2(activity);
        } else {
            showFullScreenVideoAd2(activity);
        }
    }

    /**
     * 在传入的容器中展示单个信息流广告
     */
    public void showInfoFlowAd2(Activity activity,
                                ViewGroup container,
                                boolean	isVipHiddenAd) {
        // Same gate as showFakeAd: the parameter decides, then a null activity or container ends
        // the call.
        if (isVipHiddenAd || activity == null || container == null) {
            return;
        }

        this.bannerContainer = container;
        // The listener keeps the container passed in, so the ad lands there even if
        // bannerContainer changes before loading finishes.
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View view) {
                adView = view;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    View wrapped = BusinessAdUtils.wrapWithAdLabel(activity,adView);
                    container.addView(wrapped);
                }
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                if (container != null) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * 拉取一次首页信息流广告：
     * - VIP/关闭广告/开关隐藏时不加载
     * - 加载成功后 addView 到当前的信息流容器
     */
    public void showInfoFlowAdIfAllowed(BaseActivity activity) {
        new StringBuilder().append("SimplifyUtil.isCloseAd():").append(AdSwitchUtil.isCloseAd());
        // Any of the VIP, close-ad or hidden switches stops the request before AdManager is
        // called.
        if (AdSwitchUtil.isVipUser()
                || AdSwitchUtil.isCloseAd()
                || AdSwitchUtil.isAdHidden()) {
            return;
        }

        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View view) {
                adView = view;
                // Reads the field when the ad arrives, so the ad lands in whatever banner is
                // current then and is dropped if release has nulled it.
                if (HomeAdManager.this.bannerContainer != null) {
                    HomeAdManager.this.bannerContainer.setVisibility(View.VISIBLE);
                    HomeAdManager.this.bannerContainer.removeAllViews();
                    // The label wrapper uses the container's context rather than an activity.
                    View wrapped = BusinessAdUtils.wrapWithAdLabel(HomeAdManager.this.bannerContainer.getContext(),view);
                    HomeAdManager.this.bannerContainer.addView(wrapped);
                }
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                if (HomeAdManager.this.bannerContainer != null) {
                    HomeAdManager.this.bannerContainer.removeAllViews();
                    HomeAdManager.this.bannerContainer.setVisibility(View.GONE);
                }
                // 通知首页广告已被关闭
                RxBus.getDefault().post(new HomeFragmentAdDislikeEvent());
            }
        });
    }

    /**
     * 广告隐藏开关开启时隐藏已展示的首页信息流广告
     */
    public void hideInfoFlowAd() {
        // Only hides; the ad views stay in the container, so making it visible again shows the
        // same ad.
        if (bannerContainer != null
                && AdSwitchUtil.isAdHidden()
                && bannerContainer.getVisibility() == View.VISIBLE) {
            bannerContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 展示插屏广告
     *
     */
    public void showInsertAd3(BaseActivity activity) {
        // Blocked by the VIP, close-ad or hidden switch, like the info-flow ad.
        if (AdSwitchUtil.isVipUser()
                || AdSwitchUtil.isCloseAd()
                || AdSwitchUtil.isAdHidden()) {
            return;
        }

        AdManager.getInstance().showInsertAd(activity
                , 1
                , new InteractionADListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdLoad(int type, TTNativeExpressAd ttad, UnifiedInterstitialAD gdtad) {
                    }


                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onAdShow() {
                        // The caller's loading dialog is closed both when the ad appears and when
                        // it fails, so it does not stay on screen either way.
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onAdError() {

                        activity.dismissLoadingDialog();
                    }
                });
    }

    /**
     * 展示全屏视频广告
     */
    public void showFullScreenVideoAd2(BaseActivity activity) {
        // Unlike the interstitial, only the VIP and close-ad switches block the full-screen video;
        // the hidden switch is not checked.
        if (AdSwitchUtil.isVipUser()
                || AdSwitchUtil.isCloseAd()) {
            return;
        }

        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {
            @Override
            public void onADLoad(int type, TTFullScreenVideoAd ttad, UnifiedInterstitialAD gdtad) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onCached() {

            }
        });
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideoAd(BaseActivity activity) {
        // Gated on VIP and close-ad only, like the full-screen video; the loading dialog is
        // dismissed on show or on error.
        if (AdSwitchUtil.isVipUser()
                || AdSwitchUtil.isCloseAd()) {
            return;
        }

        AdManager.getInstance().showVideoAd(activity
                , 1
                , new RewardVideoADListener() {
                    @Override
                    public void onADLoad(int type, TTRewardVideoAd ttad, RewardVideoAD gdtad) {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onReward() {

                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onAdError() {
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onCached() {

                    }
                });
    }
}
