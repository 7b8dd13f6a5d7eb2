package cn.daltaro.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Callbacks of a reward video ad. onADLoad passes the loaded ad of the platform that answered
 * (type); the other one is null. onReward is called when the reward was earned.
 */
public interface RewardVideoADListener {
    void onADLoad(int type, TTRewardVideoAd ttAd, RewardVideoAD gdtAd);

    void onCached();

    void onAdShow();

    void onAdClicked();

    void onVideoComplete();

    void onReward();

    void onADClosed();

    void onAdError();
}
