/* Stand-in for the Umeng share SDK's PlatformConfig (vendor SDK, not rebuilt): no platform is configured, so every app id is empty. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform();
    }

    public static class Platform {

        public String getAppid() {
            return "";
        }
    }
}
