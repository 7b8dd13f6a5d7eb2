/* Stand-in for the Pangle ad SDK's TTFullScreenVideoAd (vendor SDK, not rebuilt): type only; no ad is ever loaded. */
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
}
