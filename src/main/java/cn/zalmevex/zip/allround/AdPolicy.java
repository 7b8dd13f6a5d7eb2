package cn.zalmevex.zip.allround;

/**
 * The ad checks under the name the ad managers use: the switches of AdSwitchUtil (VIP, ads
 * disabled, closed, hidden, blocked), plus the ad-free switch of the server config.
 */
public class AdPolicy extends AdSwitchUtil {

    /** The server config runs the app ad-free (config key "ad_free_status" is "on"). */
    public static boolean isAdFree() {
        return isOn("ad_free_status");
    }
}
