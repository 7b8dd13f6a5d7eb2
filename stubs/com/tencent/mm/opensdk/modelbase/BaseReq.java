/* Stand-in for the WeChat OpenSDK's BaseReq (vendor SDK, not rebuilt): common type of the requests the app builds; none is ever sent. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
