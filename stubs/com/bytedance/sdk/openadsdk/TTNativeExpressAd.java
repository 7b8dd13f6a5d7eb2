/* Stand-in for the Pangle ad SDK's TTNativeExpressAd (vendor SDK, not rebuilt): signatures only; never created, since every load reports "no ad". */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationExpressManager;

public interface TTNativeExpressAd {

    View getExpressAdView();

    MediationExpressManager getMediationManager();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void render();

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
