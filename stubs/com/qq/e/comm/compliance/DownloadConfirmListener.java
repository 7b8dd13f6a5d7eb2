/* Stand-in for the Tencent GDT SDK's DownloadConfirmListener (vendor SDK, not rebuilt): marker type only; the stand-in ads never ask to confirm a download. */
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
