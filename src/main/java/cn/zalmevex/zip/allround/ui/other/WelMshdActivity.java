/*
 * Runs the launch screen, which gates startup on privacy consent and then shows an optional splash
 * ad before opening MainActivity. Consent is read from SpHelper, and once it is given startAppInit
 * fires the presenter requests, whose callbacks land in the AgreementView methods here. The flag
 * field is shared by goToMainIfReady, onPause, onResume and onAgreed, so two signals are needed
 * before moving on: the screen being resumed and the ad path (or the presenter) reporting it is
 * done. The privacy, exit and permission dialogs are each built lazily once and reused, but get a
 * fresh listener every time they are shown.
 */
package cn.zalmevex.zip.allround.ui.other;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTimePeriodConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTypeRateBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.ScanFilePathBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.AdRuleDataGetManager;
import cn.daltaro.zldkj.zldadlibrary.listener.SplashADListener;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.AdTimePeriodCache;
import cn.zalmevex.zip.allround.AgreementContract;
import cn.zalmevex.zip.allround.AgreementPresenter;
import cn.zalmevex.zip.allround.BusinessAdUtils;
import cn.zalmevex.zip.allround.PrivacyDialog;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ScanFileDispatcher;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.ToastUtil2;
import cn.zalmevex.zip.allround.TimePeriodConfigUtil;
import cn.zalmevex.zip.allround.app.MshdApp;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

import java.util.List;

public class WelMshdActivity extends BaseActivity<AgreementPresenter> implements AgreementContract.AgreementView {

    @BindView(R.id.ad_container)
    public FrameLayout adContainer;

    public PrivacyDialog privacyDialog;
    public BaseHitDialog permissionDialog;
    public BaseHitDialog exitDialog;

    /**
     * Starts false, becomes true on the first readiness signal or resume, and is cleared on pause,
     * so goToMainIfReady only navigates on the second signal while visible.
     */
    public boolean flag = false;
    /**
     * Cleared by onAdSkip so the dismiss that may follow a skip does not call goToMainIfReady a
     * second time.
     */
    public boolean shouldJumpOnAdDismiss = true;

    @Override
    public int getLayoutId() {
        return R.layout.acty_welcome;
    }


    @Override
    public void initEventAndData() {
        // Casting to boolean unboxes the stored value and falls back to false when consent was
        // never saved, so a first launch always shows the dialog.
        boolean isAgree = (boolean) SpHelper.get("is_agree_privacy", false);
        if (!isAgree) {
            showPrivacyDialog();
        } else {
            startAppInit();
        }
    }

    @Override
    public void inject() {
        mPresenter = new AgreementPresenter();
    }


    @Override
    public void onAgreed() {
        // Setting flag here counts as one readiness signal, so the next goToMainIfReady call
        // navigates straight away.
        flag = true;
        MshdApp.getSharedInstance().initSdks();
        startAppInit();
    }

    @Override
    public void decideLaunchFlow() {
        // Order matters: closed ads and the skip case go straight to the enter flow, and only the
        // remaining cases reach a splash ad, either immediately or after 700 ms.
        if (AdSwitchUtil.isAdClosed()) {
            mPresenter.startEnterFlow();
            return;
        }

        if (AdSwitchUtil.isAdEnabled() && AdSwitchUtil.shouldSkipSplash()) {
            mPresenter.startEnterFlow();
            return;
        }

        if (AdSwitchUtil.shouldDelaySplash()) {
            // The no-argument Handler posts to the current thread's looper, so showAd still runs
            // on the thread that called this method.
            new Handler().postDelayed(this::showAdAfterDelay, 700L);
        } else {
            showAd();
        }
    }

    @Override
    public void onDataLoaded() {
        // Each successful data load triggers another scan-path request, whose result goes through
        // onScanPathReceived.
        mPresenter.requestScanFilePath();
    }

    @Override
    public void onDataError() {
    }

    @Override
    public void onLaunchCheckDone() {
        goToMainIfReady();
    }

    @Override
    public void onRetryRequest() {
        mPresenter.startEnterFlow();
    }


    @Override
    public void onAdRateLoaded(GetAdTypeRateBean data) {

    }

    @Override
    public void onScanPathReceived(ScanFilePathBean data) {
        ScanFileDispatcher.dispatch(data);
    }

    @Override
    public void onAdTimePeriodLoaded(List<GetAdTimePeriodConfigBean> data) {
        AdTimePeriodCache.getInstance().setConfigs(data);
    }


    @Override
    public void onLoadingShown() {
    }

    @Override
    public void onLoadingHidden() {
    }

    @Override
    public void goToMainActivity() {
        // Guards against starting MainActivity twice if a second callback arrives while the
        // activity is already finishing.
        if (isFinishing()) return;
        startActivity(MainActivity.class);
        finish();
    }

    /**
     * The listener is reattached on every call, so the single dialog instance always reports back
     * to this activity.
     */
    public final void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this,
                    "http://zip-app.example/index/help/registerProtocol",
                    "http://zip-app.example/index/help/privacyDetail");
            privacyDialog.setBackCancelable(false);
            privacyDialog.setTouchOutsideCancelable(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.OnDialogClickListener() {
            @Override
            public void onAgree() {
                privacyDialog.dismissDialog();
                SpHelper.put("is_agree_privacy", true);
                MshdApp.getSharedInstance().initSdks();
                // The same path as onAgreed, but it also persists consent, so later launches skip
                // the dialog in initEventAndData.
                startAppInit();
            }

            @Override
            public void onDisagree() {
                privacyDialog.dismissDialog();
                SpHelper.put("is_agree_privacy", false);
                showExitDialog();
            }

            @Override
            public void onClose() {
                // Opens the agreement pages in a separate screen; the dialog is not dismissed here
                // and is still there when the user returns.
                WelMshdActivity.this.startActivity(OnlyMshdActivity.class,
                        OnlyMshdActivity.buildArguments("http://zip-app.example/index/help/registerProtocol", "http://zip-app.example/index/help/privacyDetail"));
            }
        });
        privacyDialog.showDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so back cannot leave the launch screen; only the exit dialog's
        // cancel button finishes it.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public final void startAppInit() {
        // The two ad-only requests are gated on AdSwitchUtil.isAdEnabled(), while scan path,
        // time-period config, app config and startup data are always requested.
        AdRuleDataGetManager.getInstance().updataAdConfigInfo();
        if (AdSwitchUtil.isAdEnabled()) {
            mPresenter.requestAdTypeRate();
        }
        mPresenter.requestScanFilePath();
        mPresenter.requestAdTimePeriodConfig();
        mPresenter.requestAppConfig();
        mPresenter.requestStartupData();
        if (AdSwitchUtil.isAdEnabled()) {
            mPresenter.requestAdStrategy();
        }
        AdSwitchUtil.recordLaunch();
    }

    /**
     * Cancel finishes the activity and confirm reopens the privacy dialog, so a declining user
     * loops between the two dialogs until they agree or exit.
     */
    public final void showExitDialog() {
        if (exitDialog == null) {
            String content = "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务";
            exitDialog = new BaseHitDialog(mActivity, content, "退出应用", "再次查看");
            exitDialog.setDialogType(2);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
        }
        exitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {
                exitDialog.dismiss();
                WelMshdActivity.this.finish();
            }

            @Override
            public void onConfirmClick() {
                exitDialog.dismiss();
                showPrivacyDialog();
            }
        });
        exitDialog.show();
    }

    public void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new BaseHitDialog(mActivity, getString(R.string.permission_write_and_read), "不允许", "允许");
        }

        // Cancel only dismisses, leaving the enter flow unstarted; only confirm calls
        // startEnterFlow.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {
                permissionDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                permissionDialog.dismiss();
                mPresenter.startEnterFlow();
            }
        });
        permissionDialog.show();
    }

    /**
     * Example: onResume sets flag true, then onADDismissed calls this and navigates. If the ad is
     * clicked, onPause clears flag, a dismiss while paused just sets it back, and the next
     * onResume makes the navigating call.
     */
    public final void goToMainIfReady() {
        if (!flag) {
            flag = true;
        } else {
            if (isFinishing()) return;
            // Marks that the first launch has finished; goToMainActivity does not write this key.
            SpHelper.put("is_first_install_app", 0);
            startActivity(MainActivity.class);
            finish();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ensures a readiness signal that arrives while paused cannot navigate until the screen is
        // visible again.
        flag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true flag here means a readiness signal came in while paused, so navigation happens
        // now. Otherwise resuming itself becomes the first signal.
        if (flag) {
            goToMainIfReady();
        }
        flag = true;
    }

    public final void showAd() {
        try {
            boolean splashAdOff = AdSwitchUtil.isSplashAdOff();
                // With the splash ad off, or time-period slot 1 disabled, the ad step counts as
                // done right away.
                if (!splashAdOff && TimePeriodConfigUtil.isEnabled(1)) {
                    AdManager.getInstance().showSplashAd(mActivity,0,adContainer,new SplashADListener(){

                        @Override
                        public void onAdShow() {
                            // A label view is added over the container only once the ad is
                            // actually showing, with no label added on error or timeout.
                            View adLabel = BusinessAdUtils.wrapWithAdLabel(mActivity, null);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            WelMshdActivity.this.adContainer.addView(adLabel, params);
                        }

                        @Override
                        public void onAdError() {
                            goToMainIfReady();
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onADDismissed() {
                            if (shouldJumpOnAdDismiss){
                                goToMainIfReady();
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            // The flag is cleared before navigating, so a dismiss event that
                            // follows the skip does nothing.
                            shouldJumpOnAdDismiss = false;
                            goToMainIfReady();
                        }

                        @Override
                        public void onAdTimeout() {
                            goToMainIfReady();
                        }
                    });
                } else {
                    goToMainIfReady();
                }
        } catch (Exception e) {
            // Any exception from the ad path shows a toast with its message, then continues to main.
            ToastUtil2.showShort(getViewContext(), e.getMessage());
            goToMainIfReady();
        }
    }

    private void showAdAfterDelay() {
        showAd();
    }
}
