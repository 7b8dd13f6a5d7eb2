/* Stand-in for the WeChat OpenSDK's WXOpenCustomerServiceChat (vendor SDK, not rebuilt): the request fields the app fills; the stand-in IWXAPI never sends it. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXOpenCustomerServiceChat {

    private WXOpenCustomerServiceChat() {
    }

    public static class Req extends BaseReq {

        public String corpId;
        public String url;
    }
}
