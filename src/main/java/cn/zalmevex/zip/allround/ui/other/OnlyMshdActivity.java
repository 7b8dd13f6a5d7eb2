/*
 * Shows a placeholder screen before the privacy terms are accepted and turns a light tap on it
 * into a privacy dialog. dispatchTouchEvent records where a touch went down and, on a release with
 * little vertical travel, calls showPrivacyDialog. Agreeing reveals the cover layout, stores the
 * consent flag and posts an InitAppEvent. Disagreeing stores false and opens an exit dialog that
 * either quits the app or reopens the privacy dialog. The agreement and policy texts travel
 * through the launch intent's extras, written by buildArguments and read by readArguments under
 * the same two keys.
 */
package cn.zalmevex.zip.allround.ui.other;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTimePeriodConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTypeRateBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.ScanFilePathBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.InitAppEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.AgreementPresenter;
import cn.zalmevex.zip.allround.PrivacyDialog;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.AppManager;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.AgreementContract;

import java.util.List;

public class OnlyMshdActivity extends BaseActivity<AgreementPresenter> implements View.OnClickListener, AgreementContract.AgreementView {

    public static final String USER_AGREEMENT_KEY = "user_agreement";
    public static final String PRIVACY_POLICY_KEY = "privacy_policy";

    public LinearLayout containerLayout;
    public LinearLayout coverLayout;

    public LinearLayout homeLayout,zipLayout;

    public PrivacyDialog privacyDialog;
    public BaseHitDialog exitDialog;

    public String userAgreement, privacyPolicy;

    @Override
    public void setupViews() {
        StatusBarUtils.setStatusBar(this);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        new StringBuilder().append("ev.getAction():").append(ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 轻触（纵向移动小于50）时弹出隐私弹窗
            if (Math.abs(ev.getY() - touchDownY) < 50) {
                showPrivacyDialog();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Y of the last ACTION_DOWN. It starts at 0, so a release seen without a recorded press is
     * measured against 0.
     */
    public float touchDownY = 0;

    @Override
    public void initEventAndData() {
        // Expects initView to have already assigned homeLayout and zipLayout, since both are
        // dereferenced here.
        readArguments();

        homeLayout.setVisibility(View.VISIBLE);
        zipLayout.setVisibility(View.GONE);
    }

    public final void initView() {
        containerLayout = findViewById(R.id.ll_container);
        coverLayout = findViewById(R.id.ll_cover);

        homeLayout = findViewById(R.id.ll_home);
        zipLayout = findViewById(R.id.ll_zip);

        containerLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_look;
    }

    @Override
    public void inject() {
        if (presenter == null) {
            presenter = new AgreementPresenter();
        }
    }

    @Override
    public void onAgreementEvent() {

    }

    @Override
    public void refreshLayoutVisibility() {
        // A getHomeType() of 1 shows the zip layout; any other value shows the home layout.
        dismissLoadingDialog();
        if (AdSwitchUtil.getHomeType() ==1){
            homeLayout.setVisibility(View.GONE);
            zipLayout.setVisibility(View.VISIBLE);
        }else {
            homeLayout.setVisibility(View.VISIBLE);
            zipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAgreementEventTwo() {

    }

    @Override
    public void onScanFilePath(ScanFilePathBean scanFilePathBean) {

    }

    @Override
    public void onAgreementEventThree() {

    }

    @Override
    public void onAgreementEventFour() {

    }

    @Override
    public void onAdTimePeriodConfig(List<GetAdTimePeriodConfigBean> list) {

    }

    @Override
    public void onAgreementEventFive() {

    }

    @Override
    public void onAgreementEventSix() {

    }

    @Override
    public void onAdTypeRate(GetAdTypeRateBean getAdTypeRateBean) {

    }

    @Override
    public void onAgreementEventSeven() {

    }

    public final void showExitDialog() {
        // Built once and reused. Cancel and outside-touch are disabled so only its two buttons
        // close it, and the listener is reattached on each call.
        if (exitDialog == null) {
            exitDialog = new BaseHitDialog(mActivity,
                    "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务",
                    "退出应用",
                    "再次查看");
            exitDialog.setDialogType(2);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
        }
        exitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                exitDialog.dismiss();
                showPrivacyDialog();
            }

            @Override
            public void onCancelClick() {
                exitDialog.dismiss();
                AppManager.getInstance().exitApp();
            }
        });
        exitDialog.show();
    }

    public final void showPrivacyDialog() {
        // Built on the first call with the agreement and policy strings held at that moment. Later
        // calls reuse it, so reassigning those fields afterwards does not reach the dialog.
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this, userAgreement, privacyPolicy);
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
        }

        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.OnDialogClickListener() {
            @Override
            public void onAgree() {
                coverLayout.setVisibility(View.VISIBLE);
                privacyDialog.dismiss();
                // Consent is stored under is_agree_privacy before InitAppEvent is posted on the
                // shared RxBus for its subscribers.
                SpHelper.put("is_agree_privacy", true);
                RxBus.getInstance().post(new InitAppEvent());
            }

            @Override
            public void onDisagree() {
                privacyDialog.dismiss();
                SpHelper.put("is_agree_privacy", false);
                showExitDialog();
            }

            @Override
            public void onClose() {
                // Closing only dismisses the dialog and writes no flag, so a new tap reopens it.
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }

    public final void readArguments() {
        Bundle extras = getIntent().getExtras();
        // With no extras both strings stay null and are handed to PrivacyDialog as null.
        if (extras != null) {
            userAgreement = extras.getString(USER_AGREEMENT_KEY);
            privacyPolicy = extras.getString(PRIVACY_POLICY_KEY);
        }
    }

    /**
     * Counterpart of readArguments: builds the launch extras under the same two keys.
     */
    public static Bundle buildArguments(String userAgreement, String privacyPolicy) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_AGREEMENT_KEY, userAgreement);
        bundle.putString(PRIVACY_POLICY_KEY, privacyPolicy);
        return bundle;
    }

    @Override
    public void onClick(View view) {
        showPrivacyDialog();
    }
}
