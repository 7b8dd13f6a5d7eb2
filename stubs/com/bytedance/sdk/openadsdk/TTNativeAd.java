/* Stand-in for the Pangle ad SDK's TTNativeAd (vendor SDK, not rebuilt): type and listener signature only; no ad is ever loaded. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
