/*
 * Loads one express banner ad through the ad SDK, keeps the most recently loaded ad, and puts its
 * view into a container the caller supplies. loadAd stores the activity, callback and code id,
 * then builds the slot; its asynchronous listener swaps in the new ad, attaches the interaction
 * and dislike listeners, and reports the result to the callback. renderAd does nothing until a
 * load has succeeded. When mediation returns a native ad, createNativeView picks a layout by image
 * mode, and each create method calls the shared bindAdViews to register views and fill text. The
 * fields expressAd, container and callback are read later by the listeners, so they are shared
 * across calls.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.mtesttools.e.f;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The held state lasts across calls: loadAd sets activity, codeId and callback, a successful load
 * sets expressAd, and renderAd sets container. The listeners and getters below read these fields
 * when they run later.
 */
public class ExpressBannerAdapter extends BaseAd{
    /**
     * Used to inflate every native banner layout and to obtain the dislike dialog. loadAd must
     * have set it before the SDK asks createNativeView for a view.
     */
    public Activity activity;
    public String codeId;
    /**
     * May be null. Every listener checks it and returns early instead of reporting.
     */
    public AdCallback callback;
    /**
     * Holds the first ad from the latest successful load. A newer load destroys and replaces it,
     * and the dislike selection sets it to null, so every reader below checks for null first.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Stored by renderAd so that the dislike callback can later empty the same container.
     */
    public ViewGroup container;

    /**
     * One listener instance is attached to every ad this adapter loads. Show and click events are
     * logged with the show eCPM info of the current expressAd, then forwarded to the callback by
     * event name alone.
     */
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            AdLogger.logEvent("onAdClicked", codeId, expressAd.getMediationManager().getShowEcpm(), null);
            if (callback == null) return;
            callback.onAdEvent("onAdClicked", null);
        }

        @Override
        public void onAdShow(View view, int type) {
            AdLogger.logEvent("onAdShow", codeId, expressAd.getMediationManager().getShowEcpm(), null);
            if (callback == null) return;
            callback.onAdEvent("onAdShow", null);
        }

        // Render results are ignored here. renderAd adds the express view whether or not rendering
        // succeeded.
        @Override
        public void onRenderFail(View view, String msg, int code) {
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
        }
    };

    /**
     * Returns the slot id from the show eCPM info of the current ad. The result is null when no ad
     * is held or when the SDK has no show info yet.
     */
    @Override
    public String getMediationSlotId() {
        if (expressAd != null) {
            MediationAdEcpmInfo showEcpm = expressAd.getMediationManager().getShowEcpm();
            if (showEcpm != null) {
                return showEcpm.getSlotId();
            }
        }
        return null;
    }

    /**
     * Does nothing before a successful load or after a dislike has cleared the ad. A null
     * container is also ignored and leaves the stored container unchanged. The container is
     * emptied first, so a second render replaces the old banner instead of stacking views.
     */
    @Override
    public void renderAd(Activity activity, ViewGroup container) {
        if (expressAd == null) return;
        if (container != null) {
            this.container = container;
            container.removeAllViews();
            View view = expressAd.getExpressAdView();
            if (view != null) {
                container.addView(view);
            }
        }
    }

    /**
     * The activity, callback and code id are stored before the asynchronous load starts, because
     * the load, interaction and dislike listeners read these fields when they fire.
     */
    @Override
    public void loadAd(Activity activity, final f model, int containerWidth, int containerHeight, final AdCallback adCallback) {
        this.activity = activity;
        this.callback = adCallback;
        this.codeId = model.d();

        // The slot accepts images of 1080 by 400 and enables the close button and bid result
        // reporting. It adds a test tool slot id made of the fixed prefix plus model.i(), and
        // installs a listener that converts native ads into banner views.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 400)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setAllowShowCloseBtn(true)
                        .setExtraObject("testToolSlotId", "gm_test_slot_" + model.i())  //测试工具广告位id
                        .setScenarioId("aaabbb")                       //设置场景id
                        .setBidNotify(true)                         //设置是否上报竞价结果
                        .setMediationNativeToBannerListener(new MediationNativeToBannerListener() { // 将原生广告转换为自渲染横幅广告
                            // The SDK calls this for a native ad to be shown as a banner. It
                            // returns null when the ad's image mode matches no branch in
                            // createNativeView.
                            @Override
                            public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo ad) {
                                return createNativeView(ad);
                            }
                        }).build())
                .build();
        // Only the first ad in the returned list is used. A null or empty list is reported as a
        // load failure with an AdError built without arguments.
        TTAdSdk.getAdManager().createAdNative(this.activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() > 0) {
                    // The previous ad is destroyed before it is replaced, so the adapter holds at
                    // most one live ad at a time.
                    if (expressAd != null) {
                        expressAd.destroy();
                    }
                    expressAd = list.get(0);
                    // The listeners are attached before onAdLoaded is reported, so a caller that
                    // renders right away still gets show and click events.
                    expressAd.setExpressInteractionListener(interactionListener);
                    // Selecting a dislike reason tears the banner down: it empties the remembered
                    // container, destroys the ad and nulls it. After that, renderAd and the
                    // getters do nothing or return null until the next load.
                    expressAd.setDislikeCallback(ExpressBannerAdapter.this.activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {}

                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            // The close event is logged before the ad is destroyed because it
                            // reads the show eCPM info from expressAd.
                            AdLogger.logEvent("onAdClosed", codeId, expressAd.getMediationManager().getShowEcpm(), null);
                            if (container != null) {
                                container.removeAllViews();
                            }
                            if (expressAd != null) {
                                expressAd.destroy();
                                expressAd = null;
                            }
                            if (callback == null) return;
                            callback.onAdEvent("onAdClosed", null);
                        }

                        @Override
                        public void onCancel() {}
                    });
                    // If the callback is null, the ad is still kept and wired up; only the load
                    // notification is skipped.
                    if (callback == null) return;
                    callback.onLoadEvent("onAdLoaded", null);
                } else {
                    if (callback == null) return;
                    callback.onLoadEvent("onAdFailedToLoad", new AdError());
                }
            }
            // The SDK error is always logged, even without a callback. The same code and message
            // are then passed on in a new AdError.
            @Override
            public void onError(int code, String message) {
                AdLogger.logError("onAdFailedToLoad", new AdError(code, message));
                if (callback == null) return;
                callback.onLoadEvent("onAdFailedToLoad", new AdError(code, message));
            }
        });
    }

    /**
     * Null until loadAd has run.
     */
    @Override
    public String getCodeId() {
        return this.codeId;
    }

    /**
     * Returns the SDK's show eCPM info for the current ad, or null when no ad is held.
     */
    @Override
    public MediationAdEcpmInfo getShowEcpmInfo() {
        if (expressAd != null) {
            return expressAd.getMediationManager().getShowEcpm();
        }
        return null;
    }

    /**
     * Returns only the eCPM string from the show info. It is null when no ad is held or the show
     * info is not yet available.
     */
    @Override
    public String getShowEcpm2() {
        if (expressAd != null) {
            MediationAdEcpmInfo showEcpm = expressAd.getMediationManager().getShowEcpm();
            if (showEcpm != null) {
                return showEcpm.getEcpm();
            }
        }
        return null;
    }


    /**
     * Holds the views found in an inflated layout. Each subclass adds its media views, and
     * bindAdViews checks the subclass type to decide which of them become clickable.
     */
    public static class AdViewHolder {
        public TextView titleView, descView, sourceView;
        public RelativeLayout logoLayout;
        public Button ctaButton;
        public ImageView dislikeView, iconView;
        public MediationViewBinder binder;
    }

    public static class LargePicHolder extends AdViewHolder {
        public ImageView mainImageView;
    }

    public static class SmallPicHolder extends AdViewHolder {
        public ImageView mainImageView;
    }

    public static class VerticalPicHolder extends AdViewHolder {
        public ImageView mainImageView;
    }

    public static class GroupPicHolder extends AdViewHolder {
        public ImageView image1View, image2View, image3View;
    }

    public static class LargeVideoHolder extends AdViewHolder {
        public FrameLayout videoContainer;
    }

    /**
     * Chooses a layout by the ad's image mode. Modes 5 and 15 both use the video layout, and any
     * mode not listed returns null. For example, mode 16 inflates the vertical picture layout, and
     * mode 4 inflates the group layout with three images.
     */
    public final View createNativeView(IMediationNativeAdInfo ad) {

        View bannerView = null;
        if (ad.getAdImageMode() == 2) { // 小图
            bannerView = createSmallPicView(null, ad);
        } else if (ad.getAdImageMode() == 3) { // 大图
            bannerView = createLargePicView(null, ad);
        } else if (ad.getAdImageMode() == 4) { // 组图
            bannerView = createGroupPicView(null, ad);
        } else if (ad.getAdImageMode() == 5) { // 视频
            bannerView = createLargeVideoView(null, ad);
        } else if (ad.getAdImageMode() == 16) { // 竖图
            bannerView = createVerticalPicView(null, ad);
        } else if (ad.getAdImageMode() == 15) { // 竖版视频
            bannerView = createLargeVideoView(null, ad);
        }

        return bannerView;
    }

    /**
     * The layout is inflated with attachToRoot false, so the returned view has no parent and can
     * be added by the SDK. The parent argument is null in every call from createNativeView.
     */
    public final View createLargePicView(ViewGroup parent, @NonNull final IMediationNativeAdInfo entity) {

        final int imageMode = com.bytedance.tools.R.layout.ttt_listitem_ad_large_pic;

        final View bannerView = LayoutInflater.from(activity).inflate(imageMode, parent, false);
        final LargePicHolder viewHolder = new LargePicHolder();

        viewHolder.titleView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_title);
        viewHolder.descView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_desc);
        viewHolder.sourceView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_source);
        viewHolder.mainImageView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_image);
        viewHolder.iconView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_icon);
        viewHolder.dislikeView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_dislike);
        viewHolder.ctaButton = (Button) bannerView.findViewById(com.bytedance.tools.R.id.btn_listitem_creative);
        viewHolder.logoLayout = (RelativeLayout) bannerView.findViewById(com.bytedance.tools.R.id.tt_ad_logo);

        // The binder uses the same layout id and the same view ids that were looked up above, so
        // the SDK and the holder refer to the same views.
        viewHolder.binder = new MediationViewBinder.Builder(imageMode)
                .titleId(com.bytedance.tools.R.id.tv_listitem_ad_title)
                .descriptionTextId(com.bytedance.tools.R.id.tv_listitem_ad_desc)
                .sourceId(com.bytedance.tools.R.id.tv_listitem_ad_source)
                .mainImageId(com.bytedance.tools.R.id.iv_listitem_image)
                .callToActionId(com.bytedance.tools.R.id.btn_listitem_creative)
                .logoLayoutId(com.bytedance.tools.R.id.tt_ad_logo)
                .iconImageId(com.bytedance.tools.R.id.iv_listitem_icon).build();


        // Binding happens before the main image loads. The image is requested only when the ad
        // supplies a non-null URL; otherwise the view keeps what the layout gives it.
        bindAdViews(bannerView, viewHolder, entity, viewHolder.binder);

        if (entity.getImageUrl() != null) {
            ImageLoader4.loadImage(viewHolder.mainImageView, entity.getImageUrl());
        }
        return bannerView;
    }

    /**
     * Follows the same steps as the large picture view, but with the small picture layout. It
     * inflates with a null root, so the parent argument does not affect the result.
     */
    public final View createSmallPicView(ViewGroup parent, @NonNull final IMediationNativeAdInfo entity) {
        final int imageMode = com.bytedance.tools.R.layout.ttt_listitem_ad_small_pic;

        final View bannerView = LayoutInflater.from(activity).inflate(imageMode, null, false);
        final SmallPicHolder viewHolder = new SmallPicHolder();

        viewHolder.titleView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_title);
        viewHolder.sourceView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_source);
        viewHolder.descView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_desc);
        viewHolder.mainImageView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_image);
        viewHolder.iconView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_icon);
        viewHolder.dislikeView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_dislike);
        viewHolder.ctaButton = (Button) bannerView.findViewById(com.bytedance.tools.R.id.btn_listitem_creative);

        viewHolder.binder = new MediationViewBinder.Builder(imageMode)
                .titleId(com.bytedance.tools.R.id.tv_listitem_ad_title)
                .sourceId(com.bytedance.tools.R.id.tv_listitem_ad_source)
                .descriptionTextId(com.bytedance.tools.R.id.tv_listitem_ad_desc)
                .mainImageId(com.bytedance.tools.R.id.iv_listitem_image)
                .logoLayoutId(com.bytedance.tools.R.id.tt_ad_logo)
                .callToActionId(com.bytedance.tools.R.id.btn_listitem_creative)
                .iconImageId(com.bytedance.tools.R.id.iv_listitem_icon).build();

        // The main image is loaded only for a non-null URL, after the views have been registered
        // with the ad.
        bindAdViews(bannerView, viewHolder, entity, viewHolder.binder);
        if (entity.getImageUrl() != null) {
            ImageLoader4.loadImage(viewHolder.mainImageView, entity.getImageUrl());
        }
        return bannerView;
    }

    /**
     * Same steps as the large picture view, using the vertical picture layout.
     */
    public final View createVerticalPicView(ViewGroup parent, @NonNull final IMediationNativeAdInfo entity) {

        final int imageMode = com.bytedance.tools.R.layout.ttt_listitem_ad_vertical_pic;

        final View bannerView = LayoutInflater.from(activity).inflate(imageMode, parent, false);
        final VerticalPicHolder viewHolder = new VerticalPicHolder();

        viewHolder.titleView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_title);
        viewHolder.sourceView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_source);
        viewHolder.descView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_desc);
        viewHolder.mainImageView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_image);
        viewHolder.iconView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_icon);
        viewHolder.dislikeView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_dislike);
        viewHolder.ctaButton = (Button) bannerView.findViewById(com.bytedance.tools.R.id.btn_listitem_creative);
        viewHolder.logoLayout = (RelativeLayout) bannerView.findViewById(com.bytedance.tools.R.id.tt_ad_logo);

        viewHolder.binder = new MediationViewBinder.Builder(imageMode)
                .titleId(com.bytedance.tools.R.id.tv_listitem_ad_title)
                .sourceId(com.bytedance.tools.R.id.tv_listitem_ad_source)
                .descriptionTextId(com.bytedance.tools.R.id.tv_listitem_ad_desc)
                .mainImageId(com.bytedance.tools.R.id.iv_listitem_image)
                .callToActionId(com.bytedance.tools.R.id.btn_listitem_creative)
                .logoLayoutId(com.bytedance.tools.R.id.tt_ad_logo)
                .iconImageId(com.bytedance.tools.R.id.iv_listitem_icon).build();

        bindAdViews(bannerView, viewHolder, entity, viewHolder.binder);

        if (entity.getImageUrl() != null) {
            ImageLoader4.loadImage(viewHolder.mainImageView, entity.getImageUrl());
        }


        return bannerView;
    }

    /**
     * Uses the three-image layout. The binder's main image id points at the first group image, and
     * the three group image ids are passed as well.
     */
    public final View createGroupPicView(ViewGroup parent, @NonNull final IMediationNativeAdInfo entity) {
        final int imageMode = com.bytedance.tools.R.layout.ttt_listitem_ad_group_pic;


        final View bannerView = LayoutInflater.from(activity).inflate(imageMode, parent, false);
        final GroupPicHolder viewHolder = new GroupPicHolder();

        viewHolder.titleView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_title);
        viewHolder.sourceView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_source);
        viewHolder.descView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_desc);
        viewHolder.image1View = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_image1);
        viewHolder.image2View = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_image2);
        viewHolder.image3View = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_image3);
        viewHolder.iconView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_icon);
        viewHolder.dislikeView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_dislike);
        viewHolder.ctaButton = (Button) bannerView.findViewById(com.bytedance.tools.R.id.btn_listitem_creative);
        viewHolder.logoLayout = (RelativeLayout) bannerView.findViewById(com.bytedance.tools.R.id.tt_ad_logo);


        viewHolder.binder = new MediationViewBinder.Builder(imageMode)
                .titleId(com.bytedance.tools.R.id.tv_listitem_ad_title)
                .descriptionTextId(com.bytedance.tools.R.id.tv_listitem_ad_desc)
                .sourceId(com.bytedance.tools.R.id.tv_listitem_ad_source)
                .mainImageId(com.bytedance.tools.R.id.iv_listitem_image1)
                .logoLayoutId(com.bytedance.tools.R.id.tt_ad_logo)
                .callToActionId(com.bytedance.tools.R.id.btn_listitem_creative)
                .iconImageId(com.bytedance.tools.R.id.iv_listitem_icon)
                .groupImage1Id(com.bytedance.tools.R.id.iv_listitem_image1)
                .groupImage2Id(com.bytedance.tools.R.id.iv_listitem_image2)
                .groupImage3Id(com.bytedance.tools.R.id.iv_listitem_image3).build();

        bindAdViews(bannerView, viewHolder, entity, viewHolder.binder);

        // Images load only when the list has at least three entries, and only the first three are
        // used. For example, a list of two URLs loads none, while a list of four loads entries 0
        // to 2 and ignores the fourth. Each null URL is skipped on its own.
        if (entity.getImageList() != null && entity.getImageList().size() >= 3) {
            String url1 = entity.getImageList().get(0);
            String url2 = entity.getImageList().get(1);
            String url3 = entity.getImageList().get(2);
            if (url1 != null) {
                ImageLoader4.loadImage(viewHolder.image1View, url1);
            }
            if (url2 != null) {
                ImageLoader4.loadImage(viewHolder.image2View, url2);
            }
            if (url3 != null) {
                ImageLoader4.loadImage(viewHolder.image3View, url3);
            }
        }
        return bannerView;
    }

    /**
     * No image is loaded here. The frame layout is passed to the binder as the media view id so
     * the SDK can place the video in it.
     */
    public final View createLargeVideoView(ViewGroup parent, @NonNull final IMediationNativeAdInfo entity) {
        final int imageMode = com.bytedance.tools.R.layout.ttt_listitem_ad_large_video;

        View bannerView = null;

        // Inflation and binding are wrapped so that an exception only prints a stack trace. The
        // method then returns the view inflated so far, or null if inflation itself threw.
        try {
            bannerView = LayoutInflater.from(activity).inflate(imageMode, parent, false);
            final LargeVideoHolder viewHolder = new LargeVideoHolder();

            viewHolder.titleView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_title);
            viewHolder.descView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_desc);
            viewHolder.sourceView = (TextView) bannerView.findViewById(com.bytedance.tools.R.id.tv_listitem_ad_source);
            viewHolder.videoContainer = (FrameLayout) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_video);
            viewHolder.iconView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_icon);
            viewHolder.dislikeView = (ImageView) bannerView.findViewById(com.bytedance.tools.R.id.iv_listitem_dislike);
            viewHolder.ctaButton = (Button) bannerView.findViewById(com.bytedance.tools.R.id.btn_listitem_creative);
            viewHolder.logoLayout = (RelativeLayout) bannerView.findViewById(com.bytedance.tools.R.id.tt_ad_logo);

            viewHolder.binder = new MediationViewBinder.Builder(imageMode)
                    .titleId(com.bytedance.tools.R.id.tv_listitem_ad_title)
                    .sourceId(com.bytedance.tools.R.id.tv_listitem_ad_source)
                    .descriptionTextId(com.bytedance.tools.R.id.tv_listitem_ad_desc)
                    .mediaViewIdId(com.bytedance.tools.R.id.iv_listitem_video)
                    .callToActionId(com.bytedance.tools.R.id.btn_listitem_creative)
                    .logoLayoutId(com.bytedance.tools.R.id.tt_ad_logo)
                    .iconImageId(com.bytedance.tools.R.id.iv_listitem_icon).build();

            bindAdViews(bannerView, viewHolder, entity, viewHolder.binder);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return bannerView;
    }

    /**
     * Wires one inflated layout to its ad: the dislike button, the clickable views, the
     * call-to-action view and the text and icon content. It reads activity, so loadAd must have
     * run first.
     */
    public final void bindAdViews(final View adView, AdViewHolder viewHolder, IMediationNativeAdInfo entity, MediationViewBinder viewBinder) {
        // The dislike dialog is obtained once at bind time and shown again on each click of the
        // dislike icon.
        if (entity.hasDislike()) {
            final MediationAdDislike adDislike = entity.getDislikeDialog(activity);
            viewHolder.dislikeView.setVisibility(View.VISIBLE);
            viewHolder.dislikeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    adDislike.showDislikeDialog();
                }
            });
        } else {
            if (viewHolder.dislikeView != null) {
                viewHolder.dislikeView.setVisibility(View.GONE);
            }
        }

        // The root view, the source, title, description and icon are always clickable. The holder
        // subclasses are siblings, so at most one instanceof branch matches and adds its media
        // views. A group holder adds three images, any other subclass adds one view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        clickViewList.add(viewHolder.sourceView);
        clickViewList.add(viewHolder.titleView);
        clickViewList.add(viewHolder.descView);
        clickViewList.add(viewHolder.iconView);
        if (viewHolder instanceof LargePicHolder) {
            clickViewList.add(((LargePicHolder) viewHolder).mainImageView);
        } else if (viewHolder instanceof SmallPicHolder) {
            clickViewList.add(((SmallPicHolder) viewHolder).mainImageView);
        } else if (viewHolder instanceof VerticalPicHolder) {
            clickViewList.add(((VerticalPicHolder) viewHolder).mainImageView);
        } else if (viewHolder instanceof LargeVideoHolder) {
            clickViewList.add(((LargeVideoHolder) viewHolder).videoContainer);
        } else if (viewHolder instanceof GroupPicHolder) {
            clickViewList.add(((GroupPicHolder) viewHolder).image1View);
            clickViewList.add(((GroupPicHolder) viewHolder).image2View);
            clickViewList.add(((GroupPicHolder) viewHolder).image3View);
        }


        // The call-to-action button is passed in its own list, separate from the general click
        // views, in the same registerView call.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(viewHolder.ctaButton);
        entity.registerView(activity, (ViewGroup) adView, clickViewList, creativeViewList, null, viewBinder);


        viewHolder.titleView.setText(entity.getTitle());
        viewHolder.descView.setText(entity.getDescription());
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
        // the fixed label.
        viewHolder.sourceView.setText(TextUtils.isEmpty(entity.getSource()) ? "广告来源" : entity.getSource());
        // The icon is requested only for a non-null URL.
        if (entity.getIconUrl() != null) {
            ImageLoader4.loadImage(viewHolder.iconView, entity.getIconUrl());
        }
        Button creativeButton = viewHolder.ctaButton;
        // 按交互类型设置按钮文字
        switch (entity.getInteractionType()) {
            // Cases 4 and 3/2 use the ad's action text when it is non-empty and a fixed label
            // otherwise. Case 5 always shows a fixed label. Any other type hides the button.
            case 4:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(entity.getActionText())
                        ? "立即下载" : entity.getActionText());
                break;
            case 5:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            case 3:
            case 2:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(entity.getActionText())
                        ? "查看详情" : entity.getActionText());
                break;
            default:
                creativeButton.setVisibility(View.GONE);
        }
    }
}
