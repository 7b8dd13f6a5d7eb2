/*
 * Holds the user on a covered screen until they accept the privacy terms. A tap opens
 * PrivacyDialog with the agreement and policy strings from the extras. Agreeing stores
 * is_agree_privacy as true, shows the cover and posts InitAppEvent on RxBus. Disagreeing stores
 * false and opens an exit dialog: one button reopens the privacy dialog, the other exits the app.
 * Both dialogs are built once, reused, and cannot be cancelled by back or outside touches.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.InitAppEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.AppManager;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.PrivacyDialog;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;

public class OnlyLookActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_USER_AGREEMENT = "user_agreement";
    public static final String KEY_PRIVACY_POLICY = "privacy_policy";
    public LinearLayout llContainer;
    public LinearLayout llCover;
    public String userAgreement;
    public String privacyPolicy;
    public PrivacyDialog privacyDialog;
    /**
     * Y position of the last ACTION_DOWN, compared against the ACTION_UP position to tell a tap
     * from a swipe.
     */
    public float downY = 0;
    public BaseHitDialog exitHitDialog;

    public static Bundle buildArgs(String agreement, String policy) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_AGREEMENT, agreement);
        bundle.putString(KEY_PRIVACY_POLICY, policy);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_look;
    }


    @Override
    public void initEventAndData() {
        // The strings are read here and reach the dialog when it is first created on a tap.
        readArguments();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }

    }

    @Override
    public void beforeInit() {
        StatusBarUtils.setTransparent(this);
        initView();
    }

    public final void initView() {
        llContainer = findViewById(R.id.ll_container);
        llCover = findViewById(R.id.ll_cover);
        llContainer.setOnClickListener(this);
    }

    public final void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userAgreement = bundle.getString(KEY_USER_AGREEMENT);
            privacyPolicy = bundle.getString(KEY_PRIVACY_POLICY);
        }

    }

    @Override
    public void onClick(View v) {
        showAgreementDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        new StringBuilder().append("ev.getAction():").append(ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: down at y=300 and up at y=340 moves 40 pixels, under 50, so the dialog
            // opens. Up at y=360 moves 60, so it does not.
            if (Math.abs(ev.getY() - downY) < 50) {
                showAgreementDialog();
            }
            // Every ACTION_UP is consumed without reaching the views, so the container's click
            // listener never gets a full click. The tap test above is what opens the dialog.
            return true;
        }
        return super.dispatchTouchEvent(ev);

    }

    public final void showAgreementDialog() {
        if (privacyDialog == null) {
            // The strings are captured at creation, so later changes to the fields do not reach an
            // existing dialog.
            privacyDialog = new PrivacyDialog(this, userAgreement, privacyPolicy);
            privacyDialog.setBackCancelable(false);
            privacyDialog.setOutsideCancelable(false);
        }
        // The listener is set again on every show, so the callbacks always refer to the current
        // dialogs.
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.OnDialogClickListener() {
            @Override
            public void onAgree() {
                //允许
                llCover.setVisibility(View.VISIBLE);
                privacyDialog.dismissDialog();
                SpHelper.put("is_agree_privacy", true);
                RxBus.getInstance().post(new InitAppEvent());

            }

            @Override
            public void onDisagree() {
                //不允许
                privacyDialog.dismissDialog();
                SpHelper.put("is_agree_privacy", false);
                // Disagreeing does not close the screen; the exit dialog decides what happens
                // next.
                showExitDialog();

            }

            @Override
            public void onClose() {
                privacyDialog.dismissDialog();
            }
        });
        privacyDialog.showDialog();
    }

    public final void showExitDialog() {
        if (exitHitDialog == null) {
            exitHitDialog = new BaseHitDialog(mContext, "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务", "退出应用", "再次查看");
            exitHitDialog.setDialogType(2);
            // The dialog cannot be dismissed by back or outside touches, so the user must pick one
            // of its two buttons.
            exitHitDialog.setCanceledOnTouchOutside(false);
            exitHitDialog.setCancelable(false);
        }
        exitHitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                exitHitDialog.dismiss();
                // Confirming reopens the privacy dialog, so the loop continues until the user
                // agrees or exits.
                showAgreementDialog();
            }

            @Override
            public void onCancel() {
                exitHitDialog.dismiss();
                // Cancelling exits the whole app through AppManager, not just this screen.
                AppManager.getInstance().exitApp();
            }
        });
        exitHitDialog.show();
    }
}
