/*
 * Groups accessors for a camera helper, decoder, scanner and result handler.
 */
package cn.zalmevex.zip.allround;

public interface ScanServices {
    CameraHelper getCameraHelper();

    ScanDecoder getDecoder();

    com.king.zxing.OooO00o getScanner();

    ResultHandler getResultHandler();
}
