/* Stand-in for the Alipay SDK's PayTask (vendor SDK, not rebuilt): every payment comes back as cancelled by the user (resultStatus 6001). */
package com.alipay.sdk.app;

import android.content.Context;

public class PayTask {

    private static final String USER_CANCELLED = "resultStatus={6001};memo={};result={}";

    public PayTask(Context context) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return USER_CANCELLED;
    }
}
