package cn.daltaro.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Callbacks of an interstitial (insert) ad. onAdLoad passes the loaded ad of the platform that
 * answered (type); the other one is null.
 */
public interface InteractionADListener {
    void onAdLoad(int type, TTNativeExpressAd ttAd, UnifiedInterstitialAD gdtAd);

    void onAdShow();

    void onAdClicked();

    void onADClosed();

    void onAdError();
}
