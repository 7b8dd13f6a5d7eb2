/* Stand-in for the Pangle mediation SDK's MediationAdDislike (vendor SDK, not rebuilt): signature only; no ad is ever loaded. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationAdDislike {

    void showDislikeDialog();
}
