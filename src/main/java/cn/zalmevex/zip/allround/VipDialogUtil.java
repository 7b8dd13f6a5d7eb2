package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.Intent;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.ShowInsertAdEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.LoginPopup;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity;

/**
 * The paths to VIP and login: the "members only" dialog leading to the VIP page, the login popup,
 * and the interstitial that free users may get when a job is done or a result page is left
 * (only when the config turns interstitials on).
 */
public class VipDialogUtil {
    /** Ad location of the job-done / page-exit interstitial. */
    public static final int AD_LOCATION_JOB_DONE = 0;

    /** "Members only" dialog; "开通会员" opens the VIP page, position names the entry for statistics. */
    public static void showVipDialog(Activity activity, String message, String position) {
        showVipDialog(activity, message, position, true);
    }

    public static void show(Activity activity, String message, String position) {
        showVipDialog(activity, message, position, true);
    }

    public static void showBuyVipDialog(Activity activity, String message, String position) {
        showVipDialog(activity, message, position, true);
    }

    /** The same dialog without back/outside cancel. */
    public static void commonDialogNoBgNotCancel(Activity activity, String message, String position) {
        showVipDialog(activity, message, position, false);
    }

    private static void showVipDialog(Activity activity, String message, String position, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseHitDialog dialog = new BaseHitDialog(activity, message, "取消", "开通会员");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                UmengEventHelper.onEvent(activity, "Um_Event_VipGuide", "Um_Key_ClickPosition", position);
                openVip(activity, position);
            }
        });
        dialog.show();
    }

    private static void openVip(Activity activity, String position) {
        Intent intent = new Intent(activity, ComboMshdActivity.class);
        intent.putExtras(ComboMshdActivity.buildArguments(false, false, position));
        activity.startActivity(intent);
    }

    public static void toVip(Activity activity) {
        openVip(activity, "");
    }

    public static void openVipPage(BaseActivity activity) {
        openVip(activity, "");
    }

    /** The login popup over the page. */
    public static void toLogin(BaseActivity activity) {
        FeatureSwitch.openLoginPage(activity);
    }

    public static void startLoginActivity(BaseActivity activity) {
        toLogin(activity);
    }

    public static void showLoginTip(BaseActivity activity) {
        toLogin(activity);
    }

    /** A zip was made. */
    public static void onZipFinished(BaseActivity activity) {
        showJobDoneAd(activity, AD_LOCATION_JOB_DONE);
    }

    /** Any other job (PDF, picture, video) was done. */
    public static void onTaskFinished(BaseActivity activity) {
        showJobDoneAd(activity, AD_LOCATION_JOB_DONE);
    }

    /** A result page is left. */
    public static void handlePageExit(BaseActivity activity, int adLocation) {
        showJobDoneAd(activity, adLocation);
    }

    public static void startPayInfoActivity(BaseActivity activity, int adLocation) {
        showJobDoneAd(activity, adLocation);
    }

    /** Back to the main screen (its tab is chosen by the TabEvent the caller posts). */
    public static void goToMain(BaseActivity activity, int adLocation) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        showJobDoneAd(activity, adLocation);
    }

    /** Asks the main screen for the interstitial: free users only, with interstitials on. */
    private static void showJobDoneAd(BaseActivity activity, int adLocation) {
        if (!AdSwitchUtil.isVip() && AdSwitchUtil.isInsertAdEnabled()) {
            RxBus.getInstance().post(new ShowInsertAdEvent(activity, adLocation));
        }
    }
}
