/* Stand-in for the Pangle ad SDK's TTAdSdk (vendor SDK, not rebuilt): hands out a manager whose ad loads all report "no ad". */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
