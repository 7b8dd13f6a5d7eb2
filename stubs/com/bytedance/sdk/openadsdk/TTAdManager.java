/* Stand-in for the Pangle ad SDK's TTAdManager (vendor SDK, not rebuilt): creates TTAdNative loaders that report "no ad". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
