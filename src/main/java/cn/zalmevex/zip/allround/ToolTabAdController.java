/*
 * Shows ads on an activity's views and keeps them in step with account events through one shared
 * instance. bindAdViews stores the activity and views, subscribes to login, logout, payment and
 * recommend-ad events, then calls loadAd. Login and logout rebind through bindAdViews, payment
 * hides the ad views, and the recommend-ad event calls loadAd again. detachActivity drops the
 * subscriptions and view references once the bound activity is finishing or destroyed, and each
 * account handler checks this.activity afterwards. The show methods gate on AdPolicy and pass
 * AdManager a listener that dismisses the activity's loading dialog.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PaySuccessEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.RewardVideoADListener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class ToolTabAdController {
    public static final String TAG = "ToolTabAd";
    public Activity activity;
    public ViewGroup adContainer;
    public ImageView adImageView;
    public ViewGroup containerView;
    /**
     * Created on the first bind, then cleared rather than replaced on each later bind and on
     * detach.
     */
    public SubscriptionBag subscriptions;
    public View rootView;

    /**
     * Created lazily in getInstance under the class lock; every caller shares this one controller
     * and all of its view fields.
     */
    public static ToolTabAdController instance;

    public static ToolTabAdController getInstance() {
        synchronized (ToolTabAdController.class) {
            if (instance == null) {
                instance = new ToolTabAdController();
            }
            return instance;
        }
    }

    public void bindAdViews(BaseActivity activity, ImageView avyAdContainer, ViewGroup containerView, ViewGroup adContainer) {
        this.adImageView = avyAdContainer;
        this.containerView = containerView;
        this.adContainer = adContainer;
        this.activity = activity;
        // onLogin and onLogout call bindAdViews again, so clearing first leaves the bag holding
        // only this bind's four subscriptions.
        if (this.subscriptions == null) {
            this.subscriptions = new SubscriptionBag();
        } else {
            this.subscriptions.clear();
        }

        // Handlers change views, so each subscription observes on RxSchedulers.mainThread(). The
        // lambdas capture this call's arguments, which are later passed back into bindAdViews.
        this.subscriptions.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(loginEvent -> onLogin(activity, avyAdContainer, containerView, loginEvent)));

        this.subscriptions.add(RxBus.getInstance().toObservable(LogoutEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(logoutEvent -> onLogout(activity, avyAdContainer, containerView, logoutEvent)));

        this.subscriptions.add(RxBus.getInstance().toObservable(PaySuccessEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(paySuccessEvent -> onPaySuccess(activity, paySuccessEvent)));

        // This handler takes no views, so it still calls loadAd after detach has nulled them.
        this.subscriptions.add(RxBus.getInstance().toObservable(PersonalityRecommendAdUpdataEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(adEvent -> onPersonalityAdUpdate(adEvent)));

        loadAd();
    }

    private void onLogin(BaseActivity activity, ImageView avyAdContainer,
                         ViewGroup containerView, LoginEvent loginEvent) throws Exception {
        // detachActivity acts only if the captured activity is still the bound one and is
        // finishing or destroyed; the null check below then stops a dead activity from being
        // rebound.
        detachActivity(activity);
        if (this.activity == null) {
            return;
        }
        // A VIP login empties adContainer. Otherwise bindAdViews reruns with the captured views
        // and the current adContainer field, which re-subscribes and calls loadAd.
        if (AdPolicy.isVip()) {
            adContainer.removeAllViews();
        } else {
            bindAdViews(activity, avyAdContainer, containerView, adContainer);
        }
    }

    private void onLogout(BaseActivity activity, ImageView avyAdContainer,
                          ViewGroup containerView, LogoutEvent logoutEvent) throws Exception {
        detachActivity(activity);
        if (this.activity == null) {
            return;
        }

        // Logout always rebinds, with no VIP check, re-subscribing and calling loadAd.
        bindAdViews(activity, avyAdContainer, containerView, adContainer);
    }

    private void onPaySuccess(BaseActivity activity, PaySuccessEvent event) throws Exception {
        detachActivity(activity);
        if (this.activity == null) {
            return;
        }
        // Only visibility changes here; adContainer keeps its children and the subscriptions stay
        // in the bag.
        adContainer.setVisibility(View.GONE);
        containerView.setVisibility(View.GONE);
        adImageView.setVisibility(View.GONE);
    }

    private void onPersonalityAdUpdate(PersonalityRecommendAdUpdataEvent event) throws Exception {
        loadAd();
    }

    /**
     * Returns early for null, for an activity other than the bound one, or for one that is neither
     * finishing nor destroyed, so a call with a running activity changes nothing.
     */
    public final void detachActivity(Activity activity) {
        if (activity == null || activity != this.activity
                || !(activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        // Nulling these fields makes the handlers' this.activity check and hideAd's null check
        // turn later events into no-ops.
        this.activity = null;
        this.adContainer = null;
        this.adImageView = null;
        this.containerView = null;
        this.rootView = null;
    }

    public void onResume(BaseActivity cloudDiskFragment) {
    }

    public void onPause() {
    }

    public void loadAd() {

        // Only the three AdPolicy gates run here, in the same disabled, blocked, VIP order as
        // showInsertAd4.
        if (AdPolicy.isAdDisabled()) {
            return;
        }

        if (AdPolicy.isAdBlocked()) {
            return;
        }

        if (AdPolicy.isVip()) {
            return;
        }
    }

    public void showAdByType(BaseActivity activity, String adType) {
        // Matching calls equals on the constant, so a null or unknown adType falls through to the
        // full-screen video, the same as "video_full".
        if ("video_incentive".equals(adType)) {
            showRewardVideoAd(activity);
        } else if ("insert".equals(adType)) {
            showInsertAd4(activity);
        } else if ("video_full".equals(adType)) {
            showFullScreenVideoAd3(activity);
        } else {
            showFullScreenVideoAd3(activity);
        }
    }

    public void showInsertAd4(final BaseActivity activity) {

        if (AdPolicy.isAdDisabled()) {
            return;
        }

        if (AdPolicy.isAdBlocked()) {
            return;
        }

        if (AdPolicy.isVip()) {
            return;
        }

        // Both onAdError and onAdShow dismiss the loading dialog, so it closes on whichever of the
        // two arrives; the other callbacks do nothing.
        InteractionADListener interactionADListener = new InteractionADListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdLoad(int value, TTNativeExpressAd ttNativeExpressAd, UnifiedInterstitialAD ad) {
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onADClosed() {

            }
        };

        AdManager.getInstance().showInsertAd(activity, 1, interactionADListener);
    }

    public void showFullScreenVideoAd3(final BaseActivity activity) {

        // Only the disabled and blocked gates apply; unlike showInsertAd4, there is no VIP check
        // before the request.
        if (AdPolicy.isAdDisabled()) {
            return;
        }

        if (AdPolicy.isAdBlocked()) {
            return;
        }

        FullScreenVideoADListener fullScreenVideoADListener = new FullScreenVideoADListener() {
            @Override
            public void onADClosed() {
            }

            @Override
            public void onADLoad(int adType, TTFullScreenVideoAd gmFullscreenAd, UnifiedInterstitialAD ad) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onCached() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onVideoComplete() {

            }
        };
        AdManager.getInstance().showFullScreenVideoAd(activity, fullScreenVideoADListener);
    }

    public void showRewardVideoAd(final BaseActivity activity) {

        // As in showFullScreenVideoAd3, VIP status is not checked before the reward video request.
        if (AdPolicy.isAdDisabled()) {
            return;
        }

        if (AdPolicy.isAdBlocked()) {
            return;
        }

        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADClosed() {
            }

            @Override
            public void onADLoad(int adType, TTRewardVideoAd mttRewardVideoAd, RewardVideoAD rewardVideoAD) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onCached() {

            }

            @Override
            public void onReward() {
            }

            @Override
            public void onVideoComplete() {

            }
        };
        AdManager.getInstance().showVideoAd(activity, 1, rewardVideoADListener);
    }

    public void hideAd() {
        // Acts only on a bound, visible container: after detachActivity the field is null, and
        // after onPaySuccess it is already GONE, so both cases are skipped.
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }
}
