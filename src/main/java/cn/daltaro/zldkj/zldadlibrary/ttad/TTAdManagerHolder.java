package cn.daltaro.zldkj.zldadlibrary.ttad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the ad SDK's manager. The SDK here is the no-ad stand-in: it loads no ads, so it has
 * no personalisation to switch.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Applies the personalised-ads choice to the SDK. The stand-in SDK shows no ads and takes no
     * settings, so there is nothing to apply; the choice itself is kept by the caller
     * (SharedPreferences "personal_ad_on").
     */
    public static void updatePersonalData(boolean personalAdOn) {
    }
}
