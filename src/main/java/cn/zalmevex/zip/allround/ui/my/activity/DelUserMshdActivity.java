/*
 * Account deletion screen. initView wires the back arrow to finish and the delete button to
 * onDelClicked, which requires a login, then the ticked checkbox, then a confirmation dialog
 * before delUser sends the signed request. Only a response with status 1 counts as success. In
 * that case third-party authorizations and stored user data are cleared, a LogoutEvent is posted
 * on RxBus and the screen closes. Any other status, or an error, leaves the user logged in and on
 * this screen.
 */
package cn.zalmevex.zip.allround.ui.my.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.ApiClient;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.MyPageMshdPresenter;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.RequestSigner;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;
import io.reactivex.disposables.CompositeDisposable;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Deleting the account: the consequences are listed; once the user ticked that they read them
 * and confirmed, the server deletes the account and the user is logged out here.
 */
public class DelUserMshdActivity extends BaseActivity<Object> {

    public CheckBox cbAgree;
    public BaseHitDialog confirmDialog;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.acty_del_user;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("注销账号");
        cbAgree = findViewById(R.id.cb_agree);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_del_user).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onDelClicked();
            }
        });
    }

    public final void onDelClicked() {
        // Login is checked before the checkbox, so a logged-out user is sent to the login page
        // even if the box is ticked. This screen stays open underneath.
        if (!AdSwitchUtil.isLoggedIn()) {
            showToast("请先登录");
            FeatureSwitch.openLoginPage(this);
            return;
        }
        if (!cbAgree.isChecked()) {
            showToast("请先阅读并勾选注销须知");
            return;
        }
        // Built on the first confirmed attempt and reused, so the listener is attached once.
        if (confirmDialog == null) {
            confirmDialog = new BaseHitDialog(this, "注销后账号及会员权益将被永久删除且无法恢复，确定注销吗？", "取消", "确定注销");
            confirmDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    delUser();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    public final void delUser() {
        showLoadingDialog();
        disposables.add(ApiClient.getInstance().getApis()
                .delUser(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        dismissLoadingDialog();
                        // Status 1 is the only success value. Otherwise the server message is
                        // shown, or a fixed fallback when it is null, and nothing local is
                        // cleared.
                        if (response.getStatus() != 1) {
                            showToast(response.getMsg() == null ? "注销失败，请稍后重试" : response.getMsg());
                            return;
                        }
                        // Local cleanup runs only after the server confirmed, in the same order as
                        // the settings logout: third-party authorizations, then stored user data,
                        // then the event other subscribers react to.
                        UMShareAPI.get(DelUserMshdActivity.this).deleteOauth(DelUserMshdActivity.this, SHARE_MEDIA.WEIXIN, null);
                        UMShareAPI.get(DelUserMshdActivity.this).deleteOauth(DelUserMshdActivity.this, SHARE_MEDIA.QQ, null);
                        MyPageMshdPresenter.clearUserData();
                        RxBus.getInstance().post(new LogoutEvent());
                        showToast("账号已注销");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is closed before the base observer handles the error,
                        // so it does not stay open after a failed request.
                        dismissLoadingDialog();
                        super.onError(e);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing here drops a pending delete response, so onNext does not run against a
        // finished activity.
        disposables.clear();
        super.onDestroy();
    }
}
