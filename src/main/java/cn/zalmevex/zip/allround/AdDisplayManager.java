/*
 * Decides whether and how ads appear in a host activity, using the AdPolicy flags, the install
 * channel and a per-type time-period config, and hands real ad requests to the shared AdManager.
 * One shared instance keeps the current container and adView between calls. subscribeAdEvents is
 * expected to run first: it binds the container and registers RxBus handlers that react to logout,
 * login, payment and recommendation changes by re-subscribing, hiding the ad, clearing it or
 * inserting a locally inflated placeholder. showAdByType chooses a reward video, a full-screen
 * video or an interstitial from the config name, while the info-flow methods load a native view
 * into the container. Ad completion is routed through notifyAdComplete to onAdFinished.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PaySuccessEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.daltaro.zldkj.zldadlibrary.listener.RewardVideoADListener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class AdDisplayManager {
    /**
     * Container last bound by subscribeAdEvents, showFakeAd or showInfoFlowThen. The event
     * handlers and the hide and clear methods act on it, and it stays null until one of those
     * binders has run.
     */
    public ViewGroup container;
    /**
     * Most recent placeholder view inflated by showFakeAd, or native view delivered by an
     * info-flow load.
     */
    public View adView;
    /**
     * The three package fields are the targets of the placeholder ad; showFakeAd picks one at
     * random and launches or looks up the matching app.
     */
    public String douyinPackage = "com.ss.android.ugc.aweme";

    public String biliPackage = "tv.danmaku.bili";

    public String youkuPackage = "com.youku.phone";
    /**
     * RxBus subscriptions owned by this manager. It is created lazily, and each later
     * subscribeAdEvents call clears it, so repeated binding never leaves two handlers per event
     * type.
     */
    public SubscriptionBag disposables;

    /**
     * Static bridge that the anonymous ad listeners use to report completion for the given ad
     * type.
     */
    public static void notifyAdComplete(AdDisplayManager it, int type, Runnable callback) {
        it.onAdFinished(type, callback);
    }

    public static View getAdView(AdDisplayManager it) {
        return it.adView;
    }

    public static View setAdView(AdDisplayManager it, View view) {
        return it.adView = view;
    }

    public static ViewGroup getContainer(AdDisplayManager it) {
        return it.container;
    }

    /**
     * Filled lazily by getInstance. Because the field is public, other code can also replace it.
     */
    public static AdDisplayManager instance;

    /**
     * The check and the creation both run under the class lock, so concurrent first calls receive
     * the same object.
     */
    public static AdDisplayManager getInstance() {
        synchronized (AdDisplayManager.class) {
            if (instance == null) {
                instance = new AdDisplayManager();
            }
            return instance;
        }
    }

    /**
     * Logout rebinds everything through subscribeAdEvents, which clears the bag holding this very
     * subscription and registers a fresh set.
     */
    private void onLogout(BaseActivity activity, ViewGroup adContainer, Runnable callback, LogoutEvent event) throws Exception {
        subscribeAdEvents(activity, adContainer, callback);
    }

    private void onLogin(BaseActivity activity, ViewGroup adContainer, Runnable callback, LoginEvent event)
            throws Exception {
        // A VIP login empties the bound container. Any other login re-runs subscribeAdEvents,
        // which posts the callback to the UI thread again unless the placeholder path applies.
        boolean admin = AdPolicy.isVip();
        if (admin) {
            container.removeAllViews();
        } else {
            subscribeAdEvents(activity, adContainer, callback);
        }
    }

    // 性格化广告切换
    private void onPersonalityAdUpdate(BaseActivity activity,PersonalityRecommendAdUpdataEvent event)
            throws Exception {
        refreshAds(activity);
        // Only the "huawei" channel with ads disabled gets the placeholder here, and it is drawn
        // into whichever container was bound last.
        if (ChannelUtil.getChannel(activity).equals("huawei")
                && AdPolicy.isAdDisabled()) {
            showFakeAd(activity, container, AdPolicy.isVip());

        }

    }

    private void onPaySuccess(PaySuccessEvent event) throws Exception {
        // Hides the container without removing its views, so a later show call that sets VISIBLE
        // brings the old content back.
        container.setVisibility(View.GONE);
    }

    /**
     * Binds adContainer as the shared container, replaces all event subscriptions and then either
     * shows the placeholder or runs the callback. Handlers run on the main thread through
     * observeOn, which is why they can touch views directly.
     */
    public void subscribeAdEvents(BaseActivity activity, final ViewGroup adContainer, final Runnable callback) {
        container = adContainer;
        // The first call creates the bag; later calls clear it before adding the four new
        // subscriptions.
        if (disposables == null) {
            disposables = new SubscriptionBag();
        } else {
            disposables.clear();
        }
        disposables.add(RxBus.getDefault()
                .toObservable(LogoutEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(event -> {
                    onLogout(activity, adContainer, callback, event);
                }));
        disposables.add(RxBus.getDefault()
                .toObservable(LoginEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(event -> {
                    onLogin(activity, adContainer, callback, event);
                }));
        disposables.add(RxBus.getDefault()
                .toObservable(PaySuccessEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(event -> {
                    onPaySuccess(event);
                }));
        // 性格化广告切换
        disposables.add(RxBus.getDefault()
                .toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(event -> {
                    onPersonalityAdUpdate(activity, event);
                }));
        // 华为渠道显示假广告
        boolean boo = ChannelUtil.getChannel(activity).equals("huawei")
                && AdPolicy.isAdDisabled();
        // On the placeholder path the method returns early, so neither callback nor onAdsEmpty
        // runs there.
        if (boo) {
            showFakeAd(activity, container, AdPolicy.isVip());
            return;
        } else {
            // Otherwise the callback is posted to the UI thread, and onAdsEmpty follows.
            activity.runOnUiThread(callback);
        }
        onAdsEmpty();
    }

    public void refreshAds(BaseActivity activity) {

        onAdsEmpty();

    }

    public void onAdsEmpty() {

    }


    public static void openAppMarket(Context context, String packageName) {
        // 创建Uri对象，形如 market://details?id=软件包名
        Uri uri = Uri.parse("market://details?id=" + packageName);
        // 创建Action为ACTION_VIEW的Intent
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // 尝试启动应用商店
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 如果没有安装应用商店，捕获异常并处理
            e.printStackTrace();
        }
    }


    // 假广告
    public void showFakeAd(Activity activity, ViewGroup adContainer, boolean vip) {
        // VIP, a null activity or a null container each return before anything is bound, so
        // container keeps its previous value in those cases.
        if (vip) {
            return;
        }
        if (activity == null) {
            return;
        }

        if (adContainer == null) {
            return;
        }
        container = adContainer;
        adContainer.removeAllViews();
        String pkgName;
        // Math.random() falls in [0,1); multiplying by 3 and truncating gives 0 to 2, plus 1 gives
        // 1 to 3. For example, 0.7 becomes 2.1, then 2, then 3, which selects the third layout.
        int number = (int) (Math.random() * 3) + 1;
        // Default assignment keeps pkgName definitely assigned, because the switch below has no
        // default branch.
        pkgName = douyinPackage;
        switch (number) {
            case 1:
                adView = LayoutInflater.from(activity).inflate(cn.misatix.recover.business.ad.R.layout.layout_fake_ad, adContainer, false);
                pkgName = douyinPackage;
                break;
            case 2:
                adView = LayoutInflater.from(activity).inflate(cn.misatix.recover.business.ad.R.layout.layout_fake_ad2, adContainer, false);
                pkgName = biliPackage;
                break;
            case 3:
                adView = LayoutInflater.from(activity).inflate(cn.misatix.recover.business.ad.R.layout.layout_fake_ad3, adContainer, false);
                pkgName = youkuPackage;
                break;

        }

        // The close icon empties and hides the container captured at call time, not whatever the
        // shared field holds later.
        adView.findViewById(cn.misatix.recover.business.ad.R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            }
        });
        // Effectively final copy so the anonymous click listener can capture the chosen package.
        String finalPkgName = pkgName;
        adView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // 已安装则打开应用，否则跳转应用市场
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(finalPkgName)) {
                    Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(finalPkgName);
                    activity.startActivity(launchIntentForPackage);
                } else {
                    openAppMarket(activity, finalPkgName);

                }
            }
        });

        adContainer.setVisibility(View.VISIBLE);
        // The container is emptied a second time right before the wrapped view is added, so only
        // one placeholder is ever attached.
        adContainer.removeAllViews();
        // The inflated view is read back through the static accessor and wrapped with an ad label
        // before being added.
        View view = BusinessAdUtils.wrapWithAdLabel(activity, AdDisplayManager.getAdView(AdDisplayManager.this));
        adContainer.addView(view);

    }

    // 全屏视频
    public final void showFullScreenVideo(BaseActivity activity, final int type, final Runnable callback) {
        // Returns silently when ads are disabled or the user is ad-free; the VIP flag is not
        // checked here, unlike in showInsertAd2.
        boolean admin = AdPolicy.isAdDisabled();
        boolean free = AdPolicy.isAdFree();
        if (admin || free) {
            return;
        }
        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {
            @Override
            public void onADLoad(int adSourceType,
                    TTFullScreenVideoAd voloModel, UnifiedInterstitialAD gdtTemplate) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onVideoComplete() {
                // For full-screen video, completion is reported when playback finishes, not when
                // the reward or close event fires.
                AdDisplayManager.notifyAdComplete(AdDisplayManager.this, type, callback);
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onCached() {

            }

            @Override
            public void onAdError() {
                // Either an error or a successful show dismisses the loading dialog opened by
                // showAdByType.
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }
        });
    }

    // 激励视频
    public final void showRewardVideo(BaseActivity activity, final int type, final Runnable callback) {
        boolean admin = AdPolicy.isAdDisabled();
        boolean free = AdPolicy.isAdFree();
        if (admin || free) {
            return;
        }
        // Requests a reward video with the literal argument 1, which is passed through unchanged
        // to AdManager.
        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            @Override public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onADLoad(int adType, TTRewardVideoAd rewardVideoAd, RewardVideoAD gdtRewardADModel) {

            }

            @Override public void onCached() {

            }

            @Override public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override public void onVideoComplete() {

            }

            @Override
            public void onReward() {
                // For reward video, completion is reported on the reward event rather than at the
                // end of playback.
                AdDisplayManager.notifyAdComplete(AdDisplayManager.this, type, callback);
            }

            @Override
            public void onADClosed() {

            }
        });
    }

    // 插屏广告
    public final void showInsertAd2(BaseActivity activity, final int type, final Runnable callback) {

        boolean admin = AdPolicy.isAdDisabled();
        boolean free = AdPolicy.isAdFree();
        boolean vip = AdPolicy.isVip();
        // Interstitials are also skipped for VIP users, unlike the two video methods.
        if (admin || free || vip) {
            return;
        }

        AdManager.getInstance().showInsertAd(activity, 1, new InteractionADListener() {
            @Override
            public void onAdLoad(int id, TTNativeExpressAd voloModel,
                    UnifiedInterstitialAD gdtTemplate) {

            }

            @Override public void onAdClicked() {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
                // Completion is reported as soon as the interstitial shows, without waiting for it
                // to close.
                AdDisplayManager.notifyAdComplete(AdDisplayManager.this, type, callback);
            }

            @Override public void onADClosed() {

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }
        });
    }

    public final void onAdFinished(int type, Runnable callback) {


    }


    /**
     * The container is bound before the policy check, so it is set even when the ad is suppressed.
     * In the suppressed case the callback is never run.
     */
    public void showInfoFlowThen(BaseActivity activity, ViewGroup adContainer, Runnable callback) {
        container = adContainer;
        boolean admin = AdPolicy.isAdDisabled();
        boolean free = AdPolicy.isAdFree();
        boolean vip = AdPolicy.isVip();
        boolean boo = admin || free || vip;
        if (boo) {

        } else {
            AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
                @Override
                public void onAdLoadSuccess(View admin) {
                    // The native view is added unwrapped here, whereas showInfoFlow wraps it with
                    // an ad label.
                    adView = admin;
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(admin);
                    }
                }

                @Override public void onAdLoadErro() {

                }

                // When the user dismisses the ad, the container is emptied and hidden.
                @Override public void onDislikeSelected() {
                    if (container != null) {
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }
                }

            });
            // The callback is posted right after the request is issued, not after the ad loads.
            activity.runOnUiThread(callback);
        }


    }


    // 隐藏容器
    public void hideContainer() {
        // Hides the container only for a VIP user and only when it is currently visible; its views
        // stay attached.
        boolean vip = AdPolicy.isVip();
        if (container != null && vip && container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }

    }

    public static void hideLoadingDialog(BaseActivity activity) {
        activity.dismissLoadingDialog();
    }

    public void clearContainer() {
        // Removes and hides only a container that is currently visible; a hidden one is left
        // untouched.
        if (container != null && container.getVisibility() == View.VISIBLE) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the config for type and dispatches to a concrete ad method. A missing config,
     * disabled ads or a VIP user return before the loading dialog is shown.
     */
    public void showAdByType(BaseActivity activity, int type, Runnable callback) {
        RecordEntry config = TimePeriodConfigUtil.findConfig(type);

        boolean admin = AdPolicy.isAdDisabled();
        boolean dp = AdPolicy.isVip();
        boolean boo = admin || dp;
        if (boo || config == null) {
            return;
        }

        // The dialog is normally dismissed by a listener; the 5000 ms delayed task dismisses it
        // anyway if no listener fires. new Handler() binds to the calling thread's looper, so this
        // must be called on a thread that has one.
        activity.showLoadingDialog();
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                hideLoadingDialog(activity);

            }
        }, 5000);
        
        String name = config.getName();
        // "video_incentive" maps to reward video and "video_full" to full-screen video. "insert"
        // and every unrecognised name fall through to showInsertAd2.
        if ("video_incentive".equals(name)) {
            showRewardVideo(activity, type, callback);
        } else if ("video_full".equals(name)) {
            showFullScreenVideo(activity, type, callback);

        } else if ("insert".equals(name)) {
            showInsertAd2(activity, type, callback);

        } else {
            showInsertAd2(activity, type, callback);

        }
    }

    /**
     * The three flags are simply ORed, so any true flag suppresses the ad. The container is not
     * rebound here, so the load fills whichever container was bound last.
     */
    public void showInfoFlow(Activity activity, boolean vip1,
            boolean vip2, boolean vip3) {
        boolean boo = vip1 || vip2 || vip3;
        if (boo || activity == null) {
            return;
        }
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View admin) {
                adView = admin;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    // The loaded view is stored first and then wrapped with an ad label read back
                    // through the static accessor.
                    View view = BusinessAdUtils.wrapWithAdLabel(activity, AdDisplayManager.getAdView(AdDisplayManager.this));

                    container.addView(view);
                }
            }

            @Override public void onAdLoadErro() {

            }

            @Override public void onDislikeSelected() {
                if (container != null) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }

        });

    }
}
