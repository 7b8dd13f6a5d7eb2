/* Stand-in for the WeChat OpenSDK's WXLaunchMiniProgram (vendor SDK, not rebuilt): the request fields the app fills; the stand-in IWXAPI never sends it. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {

    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {

        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
