/* Stand-in for the Tencent GDT SDK's RewardVideoAD (vendor SDK, not rebuilt): type only; no ad is ever loaded. */
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
