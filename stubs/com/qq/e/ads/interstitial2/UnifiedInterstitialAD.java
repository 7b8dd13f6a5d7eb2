/* Stand-in for the Tencent GDT SDK's UnifiedInterstitialAD (vendor SDK, not rebuilt): type only; no ad is ever loaded. */
package com.qq.e.ads.interstitial2;

public class UnifiedInterstitialAD {
}
