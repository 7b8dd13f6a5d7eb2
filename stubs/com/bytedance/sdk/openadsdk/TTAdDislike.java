/* Stand-in for the Pangle ad SDK's TTAdDislike (vendor SDK, not rebuilt): type and callback signatures only; no ad is ever loaded. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    void showDislikeDialog();

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
