/*
 * Shows ads through AdManager and keeps a set of ad views in step with account and payment events.
 * A single shared instance is reached through getInstance. bind stores the image, group and
 * container views, subscribes to login, logout, payment and recommendation-update events on RxBus,
 * and sets a click handler on the image. Each show method returns at once when AdSwitchUtil
 * reports ads disabled or blocked; otherwise it hands AdManager a listener that closes the
 * activity's loading dialog once an ad shows or fails. showInfoFlowAd3 and the event handlers
 * write into the views stored by bind, so bind has to come first.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.disposables.CompositeDisposable;
import android.app.Activity;
import android.os.Handler;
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
import cn.daltaro.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.daltaro.zldkj.zldadlibrary.listener.RewardVideoADListener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class AdDisplayController {
    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    public static AdDisplayController instance = null;
    /**
     * Holds the event-bus subscriptions made by bind. It is created on the first bind and cleared
     * on each later one.
     */
    public CompositeDisposable subscriptions;
    /**
     * Views from the most recent bind. The event handlers and the info-flow ad write into these
     * fields, so a later bind points them at new views.
     */
    public ImageView adImage;
    public ViewGroup adGroup;
    public ViewGroup adContainer;

    /**
     * Both the synchronized modifier and the inner block lock on the class object, so only one
     * thread at a time can reach the null check that creates the instance.
     */
    public synchronized static AdDisplayController getInstance(){

        synchronized (AdDisplayController.class){
            if(instance == null ){
                instance = new AdDisplayController();
            }
            return instance;
        }

    }

    public void bind(BaseActivity activity, ImageView adImage,ViewGroup adGroup, ViewGroup adContainer) {
        this.adImage = adImage;
        this.adGroup = adGroup;
        this.adContainer = adContainer;

        // clear() disposes the earlier subscriptions but keeps the container usable. Rebinding
        // from onLogin or onLogout therefore replaces the four handlers instead of adding a second
        // set.
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        } else {
            subscriptions.clear();
        }

        // Each handler is delivered on the scheduler from RxSchedulers.mainThread(), because the
        // handlers change views.
        subscriptions.add(RxBus.getDefault().toObservable(LoginEvent.class).observeOn(RxSchedulers.mainThread())
                .subscribe(event -> onLogin(activity, adImage, adGroup, event)));
        subscriptions.add(RxBus.getDefault().toObservable(LogoutEvent.class).observeOn(RxSchedulers.mainThread())
                .subscribe(event -> onLogout(activity, adImage, adGroup, event)));
        subscriptions.add(RxBus.getDefault().toObservable(PaySuccessEvent.class).observeOn(RxSchedulers.mainThread())
                .subscribe(event -> onPaySuccess(event)));
        subscriptions.add(RxBus.getDefault().toObservable(PersonalityRecommendAdUpdataEvent.class).observeOn(RxSchedulers.mainThread())
                .subscribe(event -> onPersonalityAdUpdate(activity, event)));

        prepareAd(activity);

        // Clicking the ad image shows the loading dialog and posts a dismiss 5000 ms later. The
        // delayed dismiss still runs even if an ad listener has already closed the dialog.
        adImage.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {

                new StringBuilder().append("adAnimation.getVisibility():").append(AdDisplayController.this.adImage.getVisibility());

                activity.showLoadingDialog();

                // new Handler() takes the looper of the thread handling the click, so the delayed
                // dismiss runs back on that thread.
                new Handler().postDelayed(() -> {
                    activity.dismissLoadingDialog();
                }, 5000);

            }
        });
    }

    /**
     * Reloads the info-flow ad into adContainer when a recommendation-update event arrives.
     */
    private void onPersonalityAdUpdate(BaseActivity activity,PersonalityRecommendAdUpdataEvent event) throws Exception {
        showInfoFlowAd3(activity);
    }

    /**
     * For a VIP account the container's views are removed. Otherwise bind runs again, which resets
     * the subscriptions and reattaches the click handler using the stored adContainer.
     */
    private void onLogin(BaseActivity activity,ImageView adImage, ViewGroup adGroup, LoginEvent event) throws Exception {
        prepareAd(activity);

        if(AdSwitchUtil.isVip()){
            adContainer.removeAllViews();
        }else{
            bind(activity, adImage, adGroup, adContainer);
        }
    }


    private void onLogout(BaseActivity activity,ImageView adImage, ViewGroup adGroup, LogoutEvent event) throws Exception {
        prepareAd(activity);
        bind(activity, adImage, adGroup, adContainer);
    }

    /**
     * Sets the container, group and image to GONE so they take no layout space. In this class only
     * showInfoFlowAd3 makes adContainer visible again, and adGroup and adImage stay hidden.
     */
    private void onPaySuccess(PaySuccessEvent event) throws Exception {
        adContainer.setVisibility(View.GONE);
        adGroup.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);
    }


    public final void prepareAd(Activity activity) {
    }

    /**
     * Maps a type string to an ad: "video_incentive" gives the reward video and "insert" the
     * interstitial. "video_full" or any other value, including null, gives the full-screen video;
     * for example, showAdByType(a, "banner") ends in showFullScreenVideoAd4.
     */
    public void showAdByType(BaseActivity activity,String type) {
            if("video_incentive".equals(type)){
                showRewardVideoAd(activity);
            }else if ("insert".equals(type)) {
                showInsertAd5(activity);
            } else if ("video_full".equals(type)) {
                showFullScreenVideoAd4(activity);
            }else{
                showFullScreenVideoAd4(activity);
            }
    }

    /**
     * Only the show and error callbacks act, and both close the loading dialog. A dialog opened
     * before this call therefore closes when the ad appears or fails to load.
     */
    public void showFullScreenVideoAd4(BaseActivity activity) {
        if(AdSwitchUtil.isAdDisabled() || AdSwitchUtil.isAdBlocked()) {
            return;
        }
        AdManager.getInstance().showFullScreenVideoAd(activity, new FullScreenVideoADListener() {
            @Override
            public void onADLoad(int platform, TTFullScreenVideoAd ttFullScreenVideoAd, UnifiedInterstitialAD gdtFullScreenVideoAd) {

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
            public void onAdClicked() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onCached() {

            }

            @Override
            public void onADClosed() {

            }
        });

    }

    /**
     * On a successful load the container's old views are removed before the new ad is added,
     * wrapped by BusinessAdUtils.wrapWithAdLabel, so the container holds one ad at a time. A
     * dislike empties the container but leaves its visibility as it was, and a load error changes
     * nothing.
     */
    public final void showInfoFlowAd3(Activity activity) {
        if(AdSwitchUtil.isAdDisabled() || AdSwitchUtil.isAdBlocked()) {
            return;
        }
        AdManager.getInstance().showInfoFlowAd(activity, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View view) {
                adContainer.removeAllViews();
                View contentView = BusinessAdUtils.wrapWithAdLabel(adContainer.getContext(), view);
                adContainer.addView(contentView);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                adContainer.removeAllViews();
            }

        });
    }

    /**
     * Unlike the other show methods, this one also returns without showing anything for a VIP
     * account.
     */
    public void showInsertAd5(BaseActivity activity) {
        if(AdSwitchUtil.isAdDisabled() || AdSwitchUtil.isAdBlocked()) {
            return;
        }
        if(AdSwitchUtil.isVip()){
            return;
        }

        AdManager.getInstance().showInsertAd(activity, 1, new InteractionADListener() {
            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();

            }
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onAdLoad(int platform, TTNativeExpressAd ttNativeExpressAd, UnifiedInterstitialAD gdtInteractionAD) {

            }
        });
    }


    /**
     * 激励视频
     */
    public void showRewardVideoAd(BaseActivity activity) {
        // Only show and error close the loading dialog. The reward callback is empty, so this
        // class grants nothing when a reward fires.
        if(AdSwitchUtil.isAdDisabled() || AdSwitchUtil.isAdBlocked()) {
            return;
        }

        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            @Override
            public void onReward() {

            }

            @Override
            public void onADLoad(int platform, TTRewardVideoAd ttRewardVideoAd, RewardVideoAD gdtRewardVideoAD) {

            }

            @Override
            public void onAdShow() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdError() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onCached() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClosed() {

            }
        });
    }


}
