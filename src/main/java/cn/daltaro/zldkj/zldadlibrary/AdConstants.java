package cn.daltaro.zldkj.zldadlibrary;

import java.io.File;

/** Paths of the ad library. */
public class AdConstants {
    /** HTTP cache folder of the ad requests, in the app's cache folder. */
    public static final String PATH_CACHE = ZldADInitializer.getApp().getCacheDir().getAbsolutePath()
            + File.separator + "ad_net_cache";
}
