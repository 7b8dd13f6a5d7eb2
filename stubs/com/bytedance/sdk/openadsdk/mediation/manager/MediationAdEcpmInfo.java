/* Stand-in for the Pangle mediation SDK's MediationAdEcpmInfo (vendor SDK, not rebuilt): eCPM info of a shown ad; never created, since no ad is ever loaded. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {

    String getEcpm();

    String getSlotId();
}
