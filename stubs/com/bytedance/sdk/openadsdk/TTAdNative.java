/* Stand-in for the Pangle ad SDK's TTAdNative (vendor SDK, not rebuilt): every load reports "no ad". */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        if (listener != null) {
            listener.onError(-1, "no ad");
        }
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener != null) {
            listener.onError(-1, "no ad");
        }
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
