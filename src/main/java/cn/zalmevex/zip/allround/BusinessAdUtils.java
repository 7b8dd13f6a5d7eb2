/*
 * Loads up to three native express ads for the home, tool and my tabs and keeps each tab's ad view
 * in a field that callers read through the tab getters. loadInfoFlowAd asks AdManager for three
 * ads, gives the list's entries to the tabs starting with the my tab, attaches render and dislike
 * callbacks and then renders. The tab fields fill in only as those callbacks or assignments run,
 * so a getter returns null or an earlier view until then. wrapWithAdLabel separately places an ad
 * label over any ad view, and loadRandomGif fills an ImageView with a randomly picked GIF. Callers
 * reach the instance methods through the lazily created shared instance from getInstance.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.listener.NativeExpressAdListener;
import cn.daltaro.zldkj.zldadlibrary.utils.AdSimplifyUtil;
import cn.daltaro.zldkj.zldadlibrary.utils.gdtutils.DownloadConfirmHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class BusinessAdUtils {
    /**
     * Shared instance, created on the first getInstance call; being public and non-final, it can
     * also be read or replaced directly.
     */
    public static BusinessAdUtils instance;
    public String tag="BusinessAdUtils";
    /**
     * These three tab views are written by loadInfoFlowAd's callbacks and read through the
     * getters; each is null until an ad for that tab has been rendered or assigned.
     */
    public View homeTabView;
    public View toolTabView;
    public View myTabView;


    /**
     * Takes the class lock on every call, so concurrent first calls cannot create two instances;
     * the inner block re-enters the same monitor, which Java monitors allow, and adds no further
     * exclusion.
     */
    public static BusinessAdUtils getInstance() {
        synchronized (BusinessAdUtils.class) {
            synchronized (BusinessAdUtils.class) {
                if (instance == null) {
                    instance = new BusinessAdUtils();
                }
            }
            return instance;
        }
    }
    /**
     * Returns a new full-width, wrap-height RelativeLayout holding the ad view with the inflated
     * label added after it, so the label is drawn above the ad; with a null ad view the layout
     * holds only the label. Any exception, including a ClassCastException when a stored preference
     * has another type, is printed and shown as a toast, and the ad view is returned unwrapped.
     */
    public static View wrapWithAdLabel(Context context, View mInfoAdContainer) {
        try {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(layoutParams);
            LayoutInflater inflater = LayoutInflater.from(context);
            View viewSpecial = inflater.inflate(cn.misatix.recover.business.ad.R.layout.latyout_lable, null, false);
            TextView tvAdLable = viewSpecial.findViewById(cn.misatix.recover.business.ad.R.id.tv_ad_lable);
            if (mInfoAdContainer != null) {
                relativeLayout.addView(mInfoAdContainer);
            }
            tvAdLable.setText("个性化广告");
            int isAdPersonalized = (int) SpHelper.get("personal_ad_status", 1);
            boolean isPersonalAdOn = (boolean) SpHelper.get("personal_ad_on", true);
            // The personal-ad switch defaults to on when never stored; off gives the plain ad
            // label, on gives the personalized-ad label.
            if (!isPersonalAdOn) {
                tvAdLable.setText("广告");
                relativeLayout.addView(viewSpecial);
            } else {
                tvAdLable.setText("个性化广告");
                relativeLayout.addView(viewSpecial);
            }
            return relativeLayout;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.show(AppContext.getContext(), e.getMessage());
            return mInfoAdContainer;
        }

    }
    public View getToolTabView() {
        return toolTabView;
    }

    public View getHomeTabView() {
        return homeTabView;
    }

    public View getMyTabView() {
        return myTabView;
    }

    public void loadRandomGif(Activity context, ImageView imgSrc) {
        // Math.random() lies in [0, 1), so multiplying by 16 and adding 1 gives a value in [1, 17)
        // that the int cast truncates to 1..16; for example 0.99 gives 16.84, which becomes 16,
        // and 0.0 gives 1.
        int i = (int) (Math.random() * (16-1+ 1) + 1);
        String gifUrl = "http://res.example/company/app/pic2text/images/ad/" + i + ".gif";
        // Both callbacks return false, so Glide goes on to update the target as it normally would
        // on success or failure.
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        // The raw-type cast lets this Drawable listener pass where asGif() expects a GifDrawable
        // listener; it holds at runtime because the callbacks never touch the resource.
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .listener((RequestListener<GifDrawable>) (RequestListener) requestListener)
                .load(gifUrl)
                .into(imgSrc);
    }
    /**
     * Requests three info-flow ads and gives each tab its own; a null dislikeListener is skipped.
     * The whole request sits inside the check below, so it runs only when all three show flags are
     * false, and otherwise the call does nothing.
     */
    public void loadInfoFlowAd(Activity context, boolean homeTabAdShow, boolean toolTabAdShow, boolean myTabAdShow,AdDislikeListener dislikeListener) {
        if (!homeTabAdShow && !toolTabAdShow && !myTabAdShow) {
        if (context == null) return;
        // The result arrives through this listener, so the tab fields may still be unset when
        // loadInfoFlowAd returns.
        AdManager.getInstance().showInfoFlowAdList(context, 3, new NativeExpressAdListener() {
            @Override
            public void onAdLoadSuccess(int ADPLATFORM, List<NativeExpressADView> mNotiAdView, List<TTNativeExpressAd> ttAdList) {
                // Platform 1 delivers its ads in ttAdList; any other value is handled through
                // mNotiAdView.
                if (ADPLATFORM == 1) {
                    TTNativeExpressAd homeTabAd = null;
                    TTNativeExpressAd toolTabAd =null;
                    TTNativeExpressAd myTabAd = null;
                    // Entries are assigned from the front: index 0 goes to the my tab, index 1 to
                    // the tool tab and index 2 to the home tab. With 2 ads the home tab gets none,
                    // and with 1 ad only the my tab gets one. Any other size, such as 0 or 4,
                    // leaves all three null, so nothing is rendered.
                    if (ttAdList.size()==3){
                        homeTabAd=ttAdList.get(2);
                        toolTabAd=ttAdList.get(1);
                        myTabAd=ttAdList.get(0);
                    }
                    if (ttAdList.size()==2){
                        toolTabAd=ttAdList.get(1);
                        myTabAd=ttAdList.get(0);
                    }
                    if (ttAdList.size()==1){
                        myTabAd=ttAdList.get(0);
                    }
                    // Each ad's listeners are attached here, before the render() calls at the end,
                    // so they are already registered when rendering completes.
                    if(homeTabAd!=null){
                        homeTabAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                            }

                            // The tab view is stored only on a successful render; a render failure
                            // leaves the field at its previous value.
                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                homeTabView=view;
                            }
                        });
                        // Picking a dislike reason only reports the tab to the caller; what
                        // happens to the shown view is up to the listener.
                        homeTabAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                if(dislikeListener!=null) dislikeListener.onHomeTabDislike();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    if(myTabAd!=null){
                        myTabAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                myTabView=view;
                            }
                        });
                        myTabAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                if(dislikeListener!=null) dislikeListener.onMyTabDislike();

                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    if(toolTabAd!=null){
                        toolTabAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                toolTabView=view;
                            }
                        });
                        toolTabAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                if(dislikeListener!=null) dislikeListener.onToolTabDislike();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    // Rendering starts only once every present ad has its listeners; fields for
                    // tabs that got no ad keep whatever view they held before.
                    if(homeTabAd!=null) homeTabAd.render();
                    if(toolTabAd!=null)toolTabAd.render();
                    if(myTabAd!=null) myTabAd.render();

                }
                //广点通广告
                else {
                    // An empty list leaves every tab field unchanged.
                    if (mNotiAdView.size() > 0) {
                        NativeExpressADView homeTabAd = null;
                        NativeExpressADView toolTabAd =null;
                        NativeExpressADView myTabAd = null;
                        // Same front-first assignment as the platform-1 branch: index 0 to the my
                        // tab, then tool, then home.
                        if (mNotiAdView.size()==3){
                            homeTabAd=mNotiAdView.get(2);
                            toolTabAd=mNotiAdView.get(1);
                            myTabAd=mNotiAdView.get(0);
                        }
                        if (mNotiAdView.size()==2){
                            toolTabAd=mNotiAdView.get(1);
                            myTabAd=mNotiAdView.get(0);
                        }
                        if (mNotiAdView.size()==1){
                            myTabAd=mNotiAdView.get(0);
                        }
                        // When the ad library asks for a download confirmation dialog, each
                        // present ad gets the shared confirm listener before it is rendered.
                        if(AdSimplifyUtil.isShowDialogOfDownloadApk()) {
                            if (homeTabAd!=null)homeTabAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            if (toolTabAd!=null)toolTabAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            if (myTabAd!=null)myTabAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);                        }
                        if(myTabAd!=null)myTabAd.render();
                        if(toolTabAd!=null)toolTabAd.render();
                        if(homeTabAd!=null)homeTabAd.render();
                        // On this path the ad view objects themselves are stored right after
                        // render() is called, without waiting for a render result. Tabs without an
                        // ad are set to null, which replaces any earlier view.
                        myTabView=myTabAd;
                        toolTabView=toolTabAd;
                        homeTabView=homeTabAd;
                    }
                }
            }

            // A load error leaves every tab field as it was.
            @Override
            public void onAdLoadErro() {
            }
        });
    }
    }
    /**
     * Per-tab callbacks fired when the user picks a dislike reason on a platform-1 ad; the other
     * platform path never calls them.
     */
    public interface AdDislikeListener{
        void onHomeTabDislike();
        void onMyTabDislike();
        void onToolTabDislike();

    }
}
