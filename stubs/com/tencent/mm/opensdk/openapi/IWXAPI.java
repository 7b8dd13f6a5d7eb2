/* Stand-in for the WeChat OpenSDK's IWXAPI (vendor SDK, not rebuilt): the calls the app makes on the WeChat handle. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
