/* Stand-in for the Pangle mediation SDK's MediationNativeToBannerListener (vendor SDK, not rebuilt): callback signature only; never called, since no ad is ever loaded. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationNativeToBannerListener {

    View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo adInfo);
}
