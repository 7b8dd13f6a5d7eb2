/* Stand-in for the Pangle ad SDK's TTImage (vendor SDK, not rebuilt): image info of a native ad; never created, since no ad is ever loaded. */
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
