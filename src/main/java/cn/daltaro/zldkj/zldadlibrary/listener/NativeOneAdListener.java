package cn.daltaro.zldkj.zldadlibrary.listener;

import android.view.View;

/**
 * Callbacks of one native (info-flow) ad view.
 */
public interface NativeOneAdListener {
    /**
     * The ad view is ready to be added to a container.
     */
    void onAdLoadSuccess(View view);

    /**
     * No ad could be loaded.
     */
    void onAdLoadErro();

    /**
     * The user closed the ad through its dislike menu.
     */
    void onDislikeSelected();
}
