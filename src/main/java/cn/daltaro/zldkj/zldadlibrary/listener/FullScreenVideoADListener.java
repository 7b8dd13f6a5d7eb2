package cn.daltaro.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Callbacks of a full-screen video ad. onADLoad passes the loaded ad of the platform that
 * answered (type); the other one is null.
 */
public interface FullScreenVideoADListener {
    void onADLoad(int type, TTFullScreenVideoAd ttAd, UnifiedInterstitialAD gdtAd);

    void onCached();

    void onAdShow();

    void onAdClicked();

    void onVideoComplete();

    void onReward();

    void onADClosed();

    void onAdError();
}
