/*
 * Loads one draw-feed ad through the ad SDK and builds a view for it inside a container the caller
 * supplies. load stores the callback and slot id, requests a single ad and keeps the first one
 * returned in drawFeedAd. render must come after a successful load: it picks either the SDK's
 * template (express) rendering or one of several self-rendered layouts, chosen by image mode. Each
 * self-rendered builder inflates its layout, fills a holder subclass and passes it to bindAdViews,
 * which wires dislike, click areas, text, icon and the call-to-action button. Click, show and
 * render events are logged and forwarded to listener, and choosing dislike clears the container
 * through removeAdViews.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.Context;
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
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one loaded ad and the container it was last rendered into. load and render share these
 * fields, so each call to load or render overwrites what the previous one left.
 */
public class DrawFeedAdLoader extends BaseAd {

    /**
     * Set in load from the slot bean; every logged click, show and render event carries it.
     */
    public String codeId;//广告位Id

    /**
     * May be null; every callback checks it before forwarding, but logging happens regardless.
     */
    public AdCallback listener;
    /**
     * Stays null until a load delivers a non-empty list; a later load that returns ads replaces
     * it.
     */
    public TTDrawFeedAd drawFeedAd;
    /**
     * Saved by render so that removeAdViews, triggered by a dislike choice, knows which view group
     * to clear.
     */
    public ViewGroup container;

    /**
     * Builds a slot asking for exactly one ad with a 1080x1920 accepted image size, plus muted
     * mediation options, bid notification and an extra test slot id made from the bean. The
     * request is asynchronous: the outcome arrives later through listener.onLoadResult as
     * "onAdLoadSuccess" or "onAdLoadFail". sumType and num are not read.
     */
    @Override
    public void load(Activity activity, f testSoltBean, int sumType, int num, AdCallback callback) {
        listener = callback;
        codeId = testSoltBean.d();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("testToolSlotId", "gm_test_slot_" + testSoltBean.i())
                        .setMuted(true)
                        .setVolume(1)
                        .setBidNotify(true)
                        .setScenarioId("test tools id")
                        .build())
                .build();
        // The native loader is created against the given activity for this request only and is not
        // kept in a field.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // The failure is logged before the null check, so it is recorded even when no
                // callback was registered.
                AdLogger.logError("onAdLoadFail", new AdError(i, s));
                if (listener == null) return;
                listener.onLoadResult("onAdLoadFail", new AdError(i, s));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> adList) {
                // Only the first ad is kept. With a null or empty list, drawFeedAd keeps whatever
                // it held before and success is still reported, so render may find a null ad and
                // show its toast.
                if (adList != null && adList.size() > 0) {
                    drawFeedAd = adList.get(0);
                }
                if (listener == null) return;
                listener.onLoadResult("onAdLoadSuccess", null);
            }
        });
    }

    /**
     * The container is stored before the null check, so removeAdViews targets it even if nothing
     * gets drawn this time. Express ads go to the SDK's template view. Other ads are dispatched on
     * getImageMode: 2, 3, 4 and 16 have their own builders, while 5 and 15 share the video
     * builder.
     */
    @Override
    public void render(Activity activity, ViewGroup container) {
        this.container = container;
        // With no ad loaded, only a toast is shown and the container's existing children stay in
        // place.
        if (drawFeedAd == null) {
            ToastUtils.showToast(activity, "暂无数据，请稍后重试");
            return;
        }
        View view = null;
        if (drawFeedAd.getMediationManager().isExpress()) {
            //模板渲染
            view = createExpressView(activity, container, drawFeedAd);
        } else {
            if (drawFeedAd.getImageMode() == 2) {
                //创建自渲染视图（小图）
                view = createSmallPicView(activity, container, drawFeedAd);
            } else if (drawFeedAd.getImageMode() == 3) {
                //创建自渲染视图（大图）
                view = createLargePicView(activity, container, drawFeedAd);
            } else if (drawFeedAd.getImageMode() == 4) {
                //创建自渲染视图（组图）
                view = createGroupPicView(activity, container, drawFeedAd);
            } else if (drawFeedAd.getImageMode() == 5) {
                //创建自渲染视图（视频）
                view = createLargeVideoView(activity, container, drawFeedAd);
            } else if (drawFeedAd.getImageMode() == 16) {
                //创建自渲染视图（竖图）
                view = createVerticalPicView(activity, container, drawFeedAd);
            } else if (drawFeedAd.getImageMode() == 15) {
                //创建自渲染视图（竖版视频）
                view = createLargeVideoView(activity, container, drawFeedAd);
            } else {
                // An unknown image mode leaves view null, so the container is left unchanged.
                ToastUtils.showToast(activity, "图片展示样式错误");
            }
        }
        // view is null either for an unknown mode or when a builder returned null. Otherwise old
        // children are removed first, so the container holds exactly one ad view after this.
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            //把不同的广告view放入容器中
            container.removeAllViews();
            container.addView(view);
        }

    }

    /**
     * Returns null before any ad is loaded; otherwise it returns whatever show-eCPM info the
     * mediation manager currently reports.
     */
    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        return drawFeedAd != null ? drawFeedAd.getMediationManager().getShowEcpm() : null;
    }

    /**
     * Null when no ad is loaded or when the manager has no show-eCPM info yet, for example before
     * the ad is shown.
     */
    @Override
    public String getEcpm() {
        if (drawFeedAd != null) {
            MediationAdEcpmInfo showEcpm = drawFeedAd.getMediationManager().getShowEcpm();
            if (showEcpm != null) {
                return showEcpm.getEcpm();
            }
        }
        return null;
    }

    /**
     * Null until load has run once.
     */
    @Override
    public String getCodeId() {
        return codeId;
    }

    /**
     * Same two null guards as getEcpm, but returns the slot id from the show-eCPM info.
     */
    @Override
    public String getSlotId() {
        if (drawFeedAd != null) {
            MediationAdEcpmInfo showEcpm = drawFeedAd.getMediationManager().getShowEcpm();
            if (showEcpm != null) {
                return showEcpm.getSlotId();
            }
        }
        return null;
    }

    /**
     * Inflates a wrapper layout whose frame later receives the SDK's rendered ad view. It
     * registers the dislike, render and video listeners, then calls render, which reports back
     * asynchronously. The wrapper is returned at once, still empty, and is filled on
     * onRenderSuccess. Any exception is printed and swallowed, and view is returned as far as it
     * got, possibly null.
     */
    public final View createExpressView(Context context, ViewGroup parent, @NonNull TTDrawFeedAd ad) {
        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ttt_listitem_ad_native_express, parent, false);
            ExpressViewHolder holder = new ExpressViewHolder();
            holder.expressContainer = view.findViewById(R.id.iv_listitem_express);

            // The cast requires context to be an Activity; if it is not, the ClassCastException
            // lands in the catch below and the wrapper is still returned.
            if (ad.getMediationManager().hasDislike()) {
                ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Clears the whole container saved by render, not just this ad's frame.
                        removeAdViews();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }

            // Registered before ad.render() at the end, so the render result has a listener to
            // report to.
            ad.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onAdClick() {
                    // These callbacks read eCPM from the drawFeedAd field rather than the ad
                    // parameter; render passes that same field in, so both refer to one object.
                    AdLogger.logEvent("onAdClick", codeId, drawFeedAd.getMediationManager().getShowEcpm(), null);
                    if (listener == null) return;
                    listener.onAdEvent("onAdClick", null);
                }

                @Override
                public void onAdShow() {
                    AdLogger.logEvent("onAdShow", codeId, drawFeedAd.getMediationManager().getShowEcpm(), null);
                    if (listener == null) return;
                    listener.onAdEvent("onAdShow", null);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    AdLogger.logError("onRenderFail", new AdError(code, msg));
                    if (listener == null) return;
                    listener.onAdEvent("onRenderFail", new AdError(code, msg));
                }

                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                    AdLogger.logEvent("onRenderSuccess", codeId, drawFeedAd.getMediationManager().getShowEcpm(), null);
                    if (listener != null) {
                        listener.onAdEvent("onRenderSuccess", null);
                    }
                    // The SDK view is attached only when it has no parent. Adding a view that
                    // already has a parent would throw in Android, so a repeated success callback
                    // is ignored.
                    if (null != holder.expressContainer) {
                        View adView = ad.getAdView();
                        if (adView != null && adView.getParent() == null) {
                            holder.expressContainer.removeAllViews();
                            holder.expressContainer.addView(adView);
                        }
                    }
                }
            });
            // The video listener is set with empty handlers, so video clicks and retries are not
            // logged or forwarded.
            ad.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                @Override
                public void onClick() {

                }

                @Override
                public void onClickRetry() {

                }
            });
            // Called last, after every listener is attached, so no callback is missed.
            ad.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Holds only the frame that receives the SDK's template view after rendering.
     */
    public static class ExpressViewHolder {
        public FrameLayout expressContainer;

    }


    /**
     * Fields shared by every self-rendered layout. Subclasses add the media views that bindAdViews
     * picks out with instanceof to extend the click area.
     */
    public static class AdViewHolder {
        public TextView titleView;//标题
        public TextView descView;//描述
        public TextView sourceView;//来源
        public ImageView icon;//图标
        public ImageView dislikeView;//不喜欢
        public Button creativeButton;//按钮
        public RelativeLayout logoLayout;//logo
        public MediationViewBinder binder;//视图绑定
    }

    /**
     * Wires one self-rendered ad to its already-inflated views. context must be an Activity
     * because it is cast for the dislike dialog and for registerViewForInteraction. Only
     * createLargeVideoView wraps this call in a try, so a failed cast from the other builders
     * propagates to render. The ad's title, description, source and icon are filled in after
     * registration.
     */
    public final void bindAdViews(Context context, View componentView, AdViewHolder commonHolder, TTDrawFeedAd ad, MediationViewBinder binder) {
        boolean hasDislike = ad.getMediationManager().hasDislike();
        if (hasDislike) {
            // The dialog is created up front, while its callback is attached only when the dislike
            // icon is clicked, right after the dialog is shown.
            TTAdDislike adDislike = ad.getDislikeDialog((Activity) context);
            commonHolder.dislikeView.setVisibility(View.VISIBLE);
            commonHolder.dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDislike.showDislikeDialog();
                    adDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            removeAdViews();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
            });
        } else {
            // The null check exists only on this hidden branch; the visible branch assumes every
            // layout has a dislike view.
            if (commonHolder.dislikeView != null) {
                commonHolder.dislikeView.setVisibility(View.GONE);
            }
        }

        // The root view, text views and icon are always clickable. The media views are added per
        // holder type; the group layout contributes all three images.
        List<View> clickViews = new ArrayList<>();

        clickViews.add(componentView);
        clickViews.add(commonHolder.sourceView);
        clickViews.add(commonHolder.titleView);
        clickViews.add(commonHolder.descView);
        clickViews.add(commonHolder.icon);
        //根据广告类型，添加点击视图
        if (commonHolder instanceof LargePicViewHolder) {
            clickViews.add(((LargePicViewHolder) commonHolder).mainImage);
        } else if (commonHolder instanceof SmallPicViewHolder) {
            clickViews.add(((SmallPicViewHolder) commonHolder).mainImage);
        } else if (commonHolder instanceof VerticalPicViewHolder) {
            clickViews.add(((VerticalPicViewHolder) commonHolder).mainImage);
        } else if (commonHolder instanceof LargeVideoViewHolder) {
            clickViews.add(((LargeVideoViewHolder) commonHolder).videoContainer);
        } else if (commonHolder instanceof GroupPicViewHolder) {
            clickViews.add(((GroupPicViewHolder) commonHolder).mainImage);
            clickViews.add(((GroupPicViewHolder) commonHolder).secondImage);
            clickViews.add(((GroupPicViewHolder) commonHolder).thirdImage);
        }

        // Only the button is registered as a creative view. Creative clicks arrive in
        // onAdCreativeClick, which is empty here, so they are neither logged nor forwarded, unlike
        // clicks on clickViews.
        List<View> creativeViews = new ArrayList<>();

        creativeViews.add(commonHolder.creativeButton);

        /**
         * 注册交互区域
         */
        ad.registerViewForInteraction((Activity) context, (ViewGroup) componentView, clickViews, creativeViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Ordinary clicks and shows are logged with the current eCPM info and then
                // forwarded to listener under the same event names the express path uses.
                AdLogger.logEvent("onAdClick", codeId, drawFeedAd.getMediationManager().getShowEcpm(), null);
                if (listener == null) return;
                listener.onAdEvent("onAdClick", null);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdLogger.logEvent("onAdShow", codeId, drawFeedAd.getMediationManager().getShowEcpm(), null);
                if (listener == null) return;
                listener.onAdEvent("onAdShow", null);
            }
        }, binder);

        // Title and description are set as given. An empty source falls back to a fixed default
        // label.
        commonHolder.titleView.setText(ad.getTitle());
        commonHolder.descView.setText(ad.getDescription());
        commonHolder.sourceView.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());

        // The icon is loaded only when the ad has an icon object and that icon's URL is non-null.
        String iconUrl = "";
        if (ad.getIcon() != null) {
            iconUrl = ad.getIcon().getImageUrl();
        }
        if (iconUrl != null) {
            ImageLoader4.loadImage(commonHolder.icon,iconUrl);
        }
        // The button follows the interaction type. Type 5 gets a fixed label; 2 and 3 share one
        // fallback and 4 has another, each used only when the ad's own button text is empty. Any
        // other type hides the button and shows an error toast, but the rest of the binding is
        // kept.
        Button creativeButton = commonHolder.creativeButton;
        // 按交互类型设置按钮文案
        switch (ad.getInteractionType()) {
            case 5:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            case 3:
            case 2:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(ad.getButtonText()) ? "查看详情" : ad.getButtonText());
                break;
            case 4:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(ad.getButtonText()) ? "立即下载" : ad.getButtonText());
                break;
            default:
                creativeButton.setVisibility(View.GONE);
                ToastUtils.showToast(context, "交互类型异常");
        }
    }

    /**
     * 创建小图广告
     */
    public final View createSmallPicView(Context context, ViewGroup parent, @NonNull TTDrawFeedAd ad) {
        // Inflates the small-picture layout, fills the holder, binds the ad, then loads the main
        // image. Unlike the other picture holders, logoLayout is not looked up here, even though
        // the binder maps the logo id.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ttt_listitem_ad_small_pic, parent, false);

        SmallPicViewHolder holder = new SmallPicViewHolder();
        holder.titleView = view.findViewById(R.id.tv_listitem_ad_title);
        holder.sourceView = view.findViewById(R.id.tv_listitem_ad_source);
        holder.descView = view.findViewById(R.id.tv_listitem_ad_desc);
        holder.mainImage = view.findViewById(R.id.iv_listitem_image);
        holder.icon = view.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = view.findViewById(R.id.iv_listitem_dislike);
        holder.creativeButton = view.findViewById(R.id.btn_listitem_creative);

        // The binder is built from the same layout and ids as the inflated view, so the ids here
        // must stay in step with those found above.
        holder.binder = new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_small_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        // The holder is tagged on the root so it can be read back from the view later.
        view.setTag(holder);
        bindAdViews(context, view, holder, ad, holder.binder);
        // Only the first image is used; nothing is loaded when the list is null or empty.
        if (ad.getImageList() != null && ad.getImageList().size() > 0) {
            ImageLoader4.loadImage(holder.mainImage,ad.getImageList().get(0).getImageUrl());
        }
        return view;
    }

    /**
     * 创建大图广告
     */
    public final View createLargePicView(Context context, ViewGroup parent, @NonNull TTDrawFeedAd ad) {
        // Same flow as the small-picture builder, with the large layout and the logo layout also
        // captured.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ttt_listitem_ad_large_pic, parent, false);

        LargePicViewHolder holder = new LargePicViewHolder();
        holder.titleView = view.findViewById(R.id.tv_listitem_ad_title);
        holder.descView = view.findViewById(R.id.tv_listitem_ad_desc);
        holder.sourceView = view.findViewById(R.id.tv_listitem_ad_source);
        holder.mainImage = view.findViewById(R.id.iv_listitem_image);
        holder.icon = view.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = view.findViewById(R.id.iv_listitem_dislike);
        holder.creativeButton = view.findViewById(R.id.btn_listitem_creative);
        holder.logoLayout = view.findViewById(R.id.tt_ad_logo);

        holder.binder = new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_large_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image)
                .callToActionId(R.id.btn_listitem_creative).logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        view.setTag(holder);
        bindAdViews(context, view, holder, ad, holder.binder);
        // Only the first image is loaded; an empty or null list leaves the main image unset.
        if (ad.getImageList() != null && ad.getImageList().size() > 0) {
            ImageLoader4.loadImage(holder.mainImage, ad.getImageList().get(0).getImageUrl());
        }
        return view;
    }

    /**
     * 创建组图广告
     */
    public final View createGroupPicView(Context context, ViewGroup parent, @NonNull TTDrawFeedAd ad) {
        // Builds the three-image layout. Only the first image is mapped in the binder; the second
        // and third are loaded directly here and become clickable through bindAdViews.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ttt_listitem_ad_group_pic, parent, false);

        GroupPicViewHolder holder = new GroupPicViewHolder();
        holder.titleView = view.findViewById(R.id.tv_listitem_ad_title);
        holder.sourceView = view.findViewById(R.id.tv_listitem_ad_source);
        holder.descView = view.findViewById(R.id.tv_listitem_ad_desc);
        holder.mainImage = view.findViewById(R.id.iv_listitem_image1);
        holder.secondImage = view.findViewById(R.id.iv_listitem_image2);
        holder.thirdImage = view.findViewById(R.id.iv_listitem_image3);
        holder.icon = view.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = view.findViewById(R.id.iv_listitem_dislike);
        holder.creativeButton = view.findViewById(R.id.btn_listitem_creative);
        holder.logoLayout = view.findViewById(R.id.tt_ad_logo);

        holder.binder = new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_group_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image1)
                .logoLayoutId(R.id.tt_ad_logo).callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        view.setTag(holder);
        bindAdViews(context, view, holder, ad, holder.binder);
        // At least three images are required; with fewer, none of them is loaded, not even the
        // first. Each URL is then null-checked on its own, so one missing URL does not stop the
        // other two.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            String mainUrl = ad.getImageList().get(0).getImageUrl();
            String secondUrl = ad.getImageList().get(1).getImageUrl();
            String threeUrl = ad.getImageList().get(2).getImageUrl();

            if (mainUrl != null) {
                ImageLoader4.loadImage(holder.mainImage,mainUrl);
            }
            if (secondUrl != null) {
                ImageLoader4.loadImage(holder.secondImage,secondUrl);
            }
            if (threeUrl != null) {
                ImageLoader4.loadImage(holder.thirdImage,threeUrl);
            }
        }

        return view;
    }

    /**
     * 创建大视频广告
     */
    public final View createLargeVideoView(Context context, ViewGroup parent, @NonNull TTDrawFeedAd ad) {
        // The whole build sits in a try, so a failure, including the Activity cast inside
        // bindAdViews, is printed and view is returned as far as it got. No image is loaded here.
        // The video frame is given to the binder as the media view and becomes a click view in
        // bindAdViews.
        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ttt_listitem_ad_large_video, parent, false);
            LargeVideoViewHolder holder = new LargeVideoViewHolder();

            holder.titleView = view.findViewById(R.id.tv_listitem_ad_title);
            holder.descView = view.findViewById(R.id.tv_listitem_ad_desc);
            holder.sourceView = view.findViewById(R.id.tv_listitem_ad_source);
            holder.videoContainer = view.findViewById(R.id.iv_listitem_video);
            holder.icon = view.findViewById(R.id.iv_listitem_icon);
            holder.dislikeView = view.findViewById(R.id.iv_listitem_dislike);
            holder.creativeButton = view.findViewById(R.id.btn_listitem_creative);
            holder.logoLayout = view.findViewById(R.id.tt_ad_logo);

            holder.binder = new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_large_video)
                    .titleId(R.id.tv_listitem_ad_title)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .descriptionTextId(R.id.tv_listitem_ad_desc)
                    .mediaViewIdId(R.id.iv_listitem_video)
                    .callToActionId(R.id.btn_listitem_creative)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();
            view.setTag(holder);
            // The empty video listener is attached before binding, the same as in the express
            // path.
            ad.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                @Override
                public void onClick() {

                }

                @Override
                public void onClickRetry() {

                }
            });
            bindAdViews(context, view, holder, ad, holder.binder);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Adds the frame that the binder maps as the media view.
     */
    public static class LargeVideoViewHolder extends AdViewHolder {

        public FrameLayout videoContainer;

    }


    /**
     * The three image views are all registered as click views. Only mainImage is mapped in the
     * binder.
     */
    public static class GroupPicViewHolder extends AdViewHolder {

        public ImageView mainImage;
        public ImageView secondImage;
        public ImageView thirdImage;

    }


    /**
     * The main image is filled from the first entry of the ad's image list.
     */
    public static class LargePicViewHolder extends AdViewHolder {

        public ImageView mainImage;

    }

    /**
     * Same shape as the large-picture holder, used for the small layout so bindAdViews can tell
     * the two apart.
     */
    public static class SmallPicViewHolder extends AdViewHolder {

        public ImageView mainImage;

    }

    /**
     * 创建竖图广告
     */
    public final View createVerticalPicView(Context context, ViewGroup parent, @NonNull TTDrawFeedAd ad) {
        // Same flow as the large-picture builder, used for image mode 16 with the vertical layout.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ttt_listitem_ad_vertical_pic, parent, false);

        VerticalPicViewHolder holder = new VerticalPicViewHolder();
        holder.titleView = view.findViewById(R.id.tv_listitem_ad_title);
        holder.sourceView = view.findViewById(R.id.tv_listitem_ad_source);
        holder.descView = view.findViewById(R.id.tv_listitem_ad_desc);
        holder.mainImage = view.findViewById(R.id.iv_listitem_image);
        holder.icon = view.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = view.findViewById(R.id.iv_listitem_dislike);
        holder.creativeButton = view.findViewById(R.id.btn_listitem_creative);
        holder.logoLayout = view.findViewById(R.id.tt_ad_logo);

        // The same ids as in the inflated layout, listed in a different order; the builder's call
        // order does not change the mapping.
        holder.binder = new MediationViewBinder.Builder(R.layout.ttt_listitem_ad_vertical_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .iconImageId(R.id.iv_listitem_icon)
                .callToActionId(R.id.btn_listitem_creative)
                .sourceId(R.id.tv_listitem_ad_source)
                .logoLayoutId(R.id.tt_ad_logo)
                .build();

        view.setTag(holder);
        bindAdViews(context, view, holder, ad, holder.binder);
        // Only the first image is loaded; a null or empty list leaves the main image unset.
        if (ad.getImageList() != null && ad.getImageList().size() > 0) {
            ImageLoader4.loadImage(holder.mainImage, ad.getImageList().get(0).getImageUrl());
        }
        return view;
    }

    /**
     * The main image is added to the click views, like the other single-image holders.
     */
    public static class VerticalPicViewHolder extends AdViewHolder {

        public ImageView mainImage;

    }

    /**
     * Clears whatever container render last received. Before any render call it does nothing,
     * because the field is still null.
     */
    public final void removeAdViews() {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
