package cn.daltaro.zldkj.zldadlibrary.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * Callbacks of a request for several native express ads. Only the list of the platform that
 * answered (adPlatform) holds ads.
 */
public interface NativeExpressAdListener {
    void onAdLoadSuccess(int adPlatform, List<NativeExpressADView> gdtAdViews, List<TTNativeExpressAd> ttAdList);

    void onAdLoadErro();
}
