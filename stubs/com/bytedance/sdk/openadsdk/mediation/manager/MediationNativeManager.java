/* Stand-in for the Pangle mediation SDK's MediationNativeManager (vendor SDK, not rebuilt): signatures only; never created, since no ad is ever loaded. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {

    boolean isExpress();

    boolean hasDislike();

    MediationAdEcpmInfo getShowEcpm();
}
