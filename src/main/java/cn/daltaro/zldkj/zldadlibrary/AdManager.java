package cn.daltaro.zldkj.zldadlibrary;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import cn.daltaro.zldkj.zldadlibrary.listener.FullScreenVideoADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.InteractionADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.NativeExpressAdListener;
import cn.daltaro.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.daltaro.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.daltaro.zldkj.zldadlibrary.listener.SplashADListener;

/**
 * Entry point of the app's ads. The ad SDKs in this build are "no ad" stand-ins, so every request
 * ends at once, on the calling thread, in the listener's error callback; the screens then go on as
 * they do when a real ad fails to load. Each request is logged (tag "AdManager") with its kind and
 * ad location.
 */
public class AdManager {
    static final String TAG = "AdManager";

    private static AdManager instance;

    private AdManager() {
    }

    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager();
            }
            return instance;
        }
    }

    /**
     * Splash ad into container for the given ad location.
     */
    public void showSplashAd(Activity activity, int adLocation, ViewGroup container, SplashADListener listener) {
        noAd("splash", adLocation);
        if (listener != null) {
            listener.onAdError();
        }
    }

    /**
     * One native (info-flow) ad view.
     */
    public void showInfoFlowAd(Activity activity, NativeOneAdListener listener) {
        noAd("info_flow", 0);
        if (listener != null) {
            listener.onAdLoadErro();
        }
    }

    /**
     * Up to count native express ads.
     */
    public void showInfoFlowAdList(Activity activity, int count, NativeExpressAdListener listener) {
        noAd("info_flow_list", 0);
        if (listener != null) {
            listener.onAdLoadErro();
        }
    }

    /**
     * Interstitial (insert) ad for the given ad location.
     */
    public void showInsertAd(Activity activity, int adLocation, InteractionADListener listener) {
        noAd("insert", adLocation);
        if (listener != null) {
            listener.onAdError();
        }
    }

    /**
     * Full-screen video ad.
     */
    public void showFullScreenVideoAd(Activity activity, FullScreenVideoADListener listener) {
        noAd("video_full", 0);
        if (listener != null) {
            listener.onAdError();
        }
    }

    /**
     * Reward video ad for the given ad location.
     */
    public void showVideoAd(Activity activity, int adLocation, RewardVideoADListener listener) {
        noAd("video_incentive", adLocation);
        if (listener != null) {
            listener.onAdError();
        }
    }

    /** Logs a request that got no ad. */
    private static void noAd(String kind, int adLocation) {
        Log.i(TAG, kind + " ad, location " + adLocation + ": no ad");
    }
}
