package cn.daltaro.zldkj.zldadlibrary.utils.gdtutils;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT ad starts downloading an app. The listener is set on native express
 * ad views before they are rendered.
 */
public class DownloadConfirmHelper {

    /**
     * Shared listener for all GDT ad views. The stand-in GDT SDK never starts a download, so it is
     * never asked to confirm one.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
    };
}
