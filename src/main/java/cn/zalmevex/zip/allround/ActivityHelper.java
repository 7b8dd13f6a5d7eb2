package cn.zalmevex.zip.allround;

import android.app.Activity;

import java.lang.ref.WeakReference;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.listener.InteractionADListener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Shows the interstitials the pages ask for (ShowInsertAdEvent) over the main screen, and tells
 * the asking page when the ad is over so it can go on (or at once when no ad is shown).
 */
public class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();
    private WeakReference<Activity> mainActivity = new WeakReference<>(null);

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    /** The main screen; it hosts the ad when the asking page is already closing. */
    public void registerActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public void showAd(BaseActivity activity, int adLocation) {
        if (!AdSwitchUtil.isInsertAdEnabled() || !TimePeriodConfigUtil.isEnabled(adLocation)) {
            activity.onInsertAdFinished(adLocation);
            return;
        }
        Activity host = activity;
        if (activity.isFinishing() && mainActivity.get() != null) {
            host = mainActivity.get();
        }
        AdManager.getInstance().showInsertAd(host, adLocation, new InteractionADListener() {
            private boolean done;

            private void finish() {
                if (!done) {
                    done = true;
                    activity.onInsertAdFinished(adLocation);
                }
            }

            @Override
            public void onAdLoad(int type, TTNativeExpressAd ttAd, UnifiedInterstitialAD gdtAd) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onADClosed() {
                finish();
            }

            @Override
            public void onAdError() {
                finish();
            }
        });
    }
}
