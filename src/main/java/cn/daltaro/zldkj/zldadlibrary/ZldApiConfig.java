package cn.daltaro.zldkj.zldadlibrary;

import cn.zalmevex.zip.allround.ChannelUtil;
import cn.zalmevex.zip.allround.R;

/**
 * Server settings of the ad library: the app server's address (setting server_base_url), the AES
 * key and IV the request parameters are encrypted with, and the channel reported to the server.
 */
public class ZldApiConfig {
    private static final String API_KEY = "zldadlibrary2024";
    private static final String API_IV = "zldadlibraryiv16";

    private static ZldApiConfig instance;

    public static synchronized ZldApiConfig getInstance() {
        if (instance == null) {
            instance = new ZldApiConfig();
        }
        return instance;
    }

    public String getZldApiUrl() {
        return ZldADInitializer.getApp().getString(R.string.server_base_url);
    }

    /** 16 characters: an AES-128 key. */
    public String getZldApiKey() {
        return API_KEY;
    }

    /** 16 characters: the CBC initialisation vector. */
    public String getZldApiIv() {
        return API_IV;
    }

    public String getZldApiDefChannel() {
        return ChannelUtil.getChannel(ZldADInitializer.getApp());
    }
}
