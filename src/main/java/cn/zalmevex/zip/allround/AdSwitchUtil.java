package cn.zalmevex.zip.allround;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;

/**
 * The switches the screens ask: user state (login, VIP) from the saved user data, and the server's
 * app config (saved into SpHelper at start-up, key by key). A config switch is on only when its key
 * holds "on"; with no config every switch is off, so this build shows no ads and limits nothing
 * beyond what the screens check themselves. The user starts logged out and not VIP.
 */
public class AdSwitchUtil {
    /** Session flag for the exit hook of the tool pages. */
    private static boolean exitHandled;

    public static boolean isOn(String key) {
        return "on".equals(SpHelper.get(key, "off"));
    }

    public static String text(String key) {
        return (String) SpHelper.get(key, "");
    }

    // ---- user ----

    /** Logged in: a login token is saved. */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty((String) PreferenceUtils.get("token", ""));
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static String getUserId() {
        return (String) PreferenceUtils.get("user_id", "");
    }

    public static String getUsername() {
        return (String) PreferenceUtils.get("nickname", "");
    }

    public static String getNickname() {
        return getUsername();
    }

    public static String getAvatarUrl() {
        return (String) PreferenceUtils.get("iocn_url", "");
    }

    /** VIP: the server's VIP flag, while the VIP end time (seconds; 0 for none) has not passed. */
    public static boolean isVip() {
        if ((int) PreferenceUtils.get("is_vip", 0) != 1) {
            return false;
        }
        long end = (long) PreferenceUtils.get("vip_end_time", 0L);
        return end <= 0 || end * 1000 > System.currentTimeMillis();
    }

    public static boolean isVipUser() {
        return isVip();
    }

    public static boolean checkIsGoh() {
        return isVip();
    }

    public static boolean isPremium() {
        return isVip();
    }

    public static boolean isProVersion() {
        return isVip();
    }

    /** End of the running VIP promotion (ms); 0 when none runs. */
    public static long getVipExpireTime() {
        return (long) SpHelper.get("vip_promotion_end_time", 0L);
    }

    /** A user on the first launch. */
    public static boolean isNewUser() {
        return (int) SpHelper.get("start_app_nums", 0) <= 1;
    }

    public static void recordLaunch() {
        SpHelper.put("start_app_nums", (int) SpHelper.get("start_app_nums", 0) + 1);
    }

    public static void recordZipSuccess() {
        SpHelper.put("zip_success_num", (int) SpHelper.get("zip_success_num", 0) + 1);
    }

    /** Counts a finished picture compression (the praise prompt reads the count). */
    public static void recordCompressSuccess() {
        SpHelper.put("compress_pic_success_num", (int) SpHelper.get("compress_pic_success_num", 0) + 1);
    }

    /** Umeng label part for the login event: whether the user is VIP. */
    public static String getLoginEventSuffix() {
        return isVip() ? "会员" : "非会员";
    }

    // ---- ads ----

    /** Ads run only when the config turns them on, and never for VIP. */
    public static boolean isAdEnabled() {
        return isOn("ad_status") && !isVip();
    }

    public static boolean isAdClosed() {
        return !isAdEnabled();
    }

    public static boolean isAdDisabled() {
        return !isAdEnabled();
    }

    public static boolean isAdHidden() {
        return !isAdEnabled();
    }

    public static boolean isCloseAd() {
        return !isAdEnabled();
    }

    public static boolean isAdSwitchOff() {
        return !isAdEnabled();
    }

    public static boolean isAdBlocked() {
        return !isAdEnabled();
    }

    /** Promotion links and ad entrances are held back with ads off or in audit mode. */
    public static boolean isAdRestricted() {
        return !isAdEnabled() || isAuditMode();
    }

    public static boolean isSplashAdOff() {
        return !isAdEnabled() || !isOn("splash_ad_status");
    }

    /** No splash ad on the very first launch (the flag is cleared when the main screen opens). */
    public static boolean shouldSkipSplash() {
        return (int) SpHelper.get("is_first_install_app", 1) == 1;
    }

    public static boolean shouldDelaySplash() {
        return isOn("splash_ad_delay");
    }

    public static boolean isInsertAdEnabled() {
        return isAdEnabled() && isOn("insert_ad_status");
    }

    public static boolean isShowZipConfirmAd() {
        return isInsertAdEnabled() && isOn("zip_confirm_ad");
    }

    /** An insert ad before a picture compression (the size compress screen's confirm dialog). */
    public static boolean isShowCompressPicAd() {
        return isInsertAdEnabled() && isOn("compress_pic_ad");
    }

    // ---- audit / layout ----

    public static boolean isAuditMode() {
        return isOn("audit_mode");
    }

    public static boolean isInReview() {
        return isAuditMode();
    }

    /** Hides the unzip tab and the paid promotions. */
    public static boolean isFeatureDisabled() {
        return isOn("feature_disabled");
    }

    /** 1: the zip tab opens first; 2: the home page opens first. */
    public static int getHomeStyle() {
        int style = (int) SpHelper.get("home_style", 1);
        return style == 2 ? 2 : 1;
    }

    public static int getHomeType() {
        return getHomeStyle();
    }

    /** Account/password login instead of WeChat/QQ (what store reviewers get). */
    public static boolean isAccountLoginMode() {
        return isAuditMode();
    }

    /** The feedback list is kept per account. */
    public static boolean isSwitchOn() {
        return isLoggedIn();
    }

    // ---- login / VIP gates ----

    /** login_strategy 1: log in before buying VIP. */
    public static boolean isLoginRequired() {
        return (int) SpHelper.get("login_strategy", 0) == 1;
    }

    public static boolean isForceLoginBeforePay() {
        return isLoginRequired();
    }

    public static boolean isFreeUseNeedLogin() {
        return isLoginRequired();
    }

    public static boolean needLoginWhenFreeUsedUp() {
        return isLoginRequired();
    }

    public static boolean isFreeZipLoginRequired() {
        return isOn("free_zip_need_login");
    }

    public static boolean isFreePasswordZip() {
        return isOn("free_password_zip");
    }

    public static boolean isFreeUnlimited() {
        return isOn("free_unlimited");
    }

    public static boolean isSfxVipOnly() {
        return isOn("sfx_vip");
    }

    /** Formats only VIP may create, from the comma list "vip_zip_formats". */
    public static List<String> getVipZipFormats() {
        String formats = text("vip_zip_formats");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(formats)) {
            for (String format : Arrays.asList(formats.split(","))) {
                if (!format.trim().isEmpty()) {
                    list.add(format.trim());
                }
            }
        }
        return list;
    }

    /** Most files a free user may zip at once (0: VIP only); no limit without config. */
    public static int getFreeZipMaxFileNum() {
        return (int) SpHelper.get("free_zip_max_file_num", Integer.MAX_VALUE);
    }

    public static boolean isShareLimited() {
        return isOn("share_limit");
    }

    public static boolean isLimited() {
        return isShareLimited();
    }

    public static boolean isShareVipOnly() {
        return isOn("share_vip");
    }

    public static boolean isShareFileVip() {
        return isShareVipOnly();
    }

    public static boolean needVipForExtraFeature() {
        return isShareVipOnly();
    }

    public static boolean isShareHidden() {
        return isOn("share_hide");
    }

    /** Sharing to another app is held back for free users while sharing is limited. */
    public static boolean isRestricted() {
        return !isVip() && isShareLimited();
    }

    public static void handleRestricted() {
        ToastUtil.show("该操作属于会员权限，开通会员后可使用");
    }

    public static boolean isVipRequired() {
        return isOn("detail_vip");
    }

    public static boolean isSaveAlbumVip() {
        return isOn("save_album_vip");
    }

    public static boolean needVipForSaveAlbum() {
        return isSaveAlbumVip();
    }

    public static boolean isWatermarkFree() {
        return isOn("watermark_free");
    }

    // ---- free use by watching videos ----

    private static int getVideoNumsForFreeUse() {
        return (int) SpHelper.get("video_ad_num", 1);
    }

    /** Videos still to watch before free use unlocks. */
    public static int getNeedVideoNums() {
        return Math.max(0, getVideoNumsForFreeUse() - (int) SpHelper.get("watchvideo_num", 0));
    }

    public static boolean isFreeUseUnlocked() {
        return getNeedVideoNums() == 0;
    }

    /** The zip page's verification passes once free use is unlocked. */
    public static boolean isVerified() {
        return isFreeUseUnlocked();
    }

    // ---- buy page ----

    /**
     * Pay channels for the pay popup, in its order: WeChat, Alipay, mini program, channel 6,
     * channel 7, channel 10; from the comma list of channel ids "pay_channels" (default "1,2").
     */
    public static Boolean[] getPayChannelSwitches() {
        List<String> ids = Arrays.asList(((String) SpHelper.get("pay_channels", "1,2")).replace(" ", "").split(","));
        return new Boolean[]{ids.contains("1"), ids.contains("2"), ids.contains("9"),
                ids.contains("6"), ids.contains("7"), ids.contains("10")};
    }

    public static boolean isShowBuyPageHit() {
        return (boolean) SpHelper.get("is_main_show_hit", true) && !TextUtils.isEmpty(text("buy_page_hit_des"));
    }

    public static boolean isShowPrivilegeTag() {
        return !TextUtils.isEmpty(text("privilege_tag_title"));
    }

    public static boolean isShowPayProtocol() {
        return !TextUtils.isEmpty(text("pay_protocol_title")) && !TextUtils.isEmpty(text("pay_protocol_url"));
    }

    public static boolean isShowBackPromotion() {
        return isOn("back_promotion");
    }

    public static boolean isAppealEnabled() {
        return !TextUtils.isEmpty(text("appeal_url"));
    }

    public static String getAppealText() {
        String title = text("appeal_title");
        return TextUtils.isEmpty(title) ? "投诉申诉" : title;
    }

    public static String getRefundText() {
        String title = text("refund_title");
        return TextUtils.isEmpty(title) ? "申请退款" : title;
    }

    // ---- praise ----

    /** The praise config ("praise_close_config"); an empty config when none was received. */
    public static PraiseCloseConfigBean getPraiseConfig() {
        String json = text("praise_close_config");
        PraiseCloseConfigBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = new Gson().fromJson(json, PraiseCloseConfigBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean != null ? bean : new PraiseCloseConfigBean();
    }

    public static PraiseCloseConfigBean getPraiseCloseConfig() {
        return getPraiseConfig();
    }

    public static PraiseCloseConfigBean getAppConfig() {
        return getPraiseConfig();
    }

    public static PraiseCloseConfigBean getConfig() {
        return getPraiseConfig();
    }

    /** The function-praise settings of one location; null when the config has none. */
    public static PraiseCloseConfigBean.FunctionPraiseConfigBean.LocationConfigBean getPraiseLocationConfig(int location) {
        PraiseCloseConfigBean.FunctionPraiseConfigBean function = getPraiseConfig().getFunction_praise_config();
        if (function == null || function.getLocation_config() == null) {
            return null;
        }
        for (PraiseCloseConfigBean.FunctionPraiseConfigBean.LocationConfigBean config : function.getLocation_config()) {
            if (config != null && config.getLocation() == location) {
                return config;
            }
        }
        return null;
    }

    /** The server says this user has already rated the app. */
    public static boolean hasPraised() {
        return (int) SpHelper.get("IS_FIVE_STAR", 0) == 1;
    }

    public static boolean isPraised() {
        return hasPraised();
    }

    /** Praise prompts turned off by the config. */
    public static boolean isPraiseClosed() {
        return isOn("praise_close");
    }

    /** The user has already been sent to rate the app once. */
    public static boolean isPraiseDisabled() {
        return (long) SpHelper.get("app_praise_close_time", 0L) > 0;
    }

    /** At most one rating prompt per 24 hours. */
    public static boolean isPraiseLimitReached() {
        return System.currentTimeMillis() - (long) SpHelper.get("app_praise_close_time", 0L) < 24L * 60 * 60 * 1000;
    }

    public static boolean canShowPraise() {
        return !hasPraised() && !isPraiseClosed() && !isAuditMode();
    }

    public static boolean isShowPraiseEnabled() {
        return canShowPraise();
    }

    // ---- exit hook of the tool pages ----

    public static boolean isExitHandled() {
        return exitHandled;
    }

    /**
     * Marks the exit hook of the tool pages as run for this session (the exit interstitial it
     * stood for needs ads, which this build has off).
     */
    public static void handleExit() {
        exitHandled = true;
    }
}
