package cn.daltaro.zldkj.zldadlibrary.utils;

/**
 * Small ad switches read by the ad callers.
 */
public class AdSimplifyUtil {

    /**
     * Whether an app download started from an ad must be confirmed by the user first. Always
     * true: downloads are never started without asking.
     */
    public static boolean isShowDialogOfDownloadApk() {
        return true;
    }
}
