/* Stand-in for the Pangle mediation SDK's MediationExpressManager (vendor SDK, not rebuilt): signature only; never created, since no ad is ever loaded. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationExpressManager {

    MediationAdEcpmInfo getShowEcpm();
}
