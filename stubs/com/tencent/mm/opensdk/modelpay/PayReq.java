/* Stand-in for the WeChat OpenSDK's PayReq (vendor SDK, not rebuilt): the payment request fields the app fills; the stand-in IWXAPI never sends it. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
