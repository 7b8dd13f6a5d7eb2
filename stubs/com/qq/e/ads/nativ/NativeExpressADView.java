/* Stand-in for the Tencent GDT SDK's NativeExpressADView (vendor SDK, not rebuilt): an empty FrameLayout; render() draws nothing. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
