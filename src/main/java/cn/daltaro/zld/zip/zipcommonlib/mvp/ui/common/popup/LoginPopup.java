/*
 * Shows a bottom login popup that offers WeChat, QQ and account/password sign-in, then trades the
 * result for a saved session. WeChat and QQ go through UMShareAPI.getPlatformInfo, whose
 * authListener hands the profile to loginWithThirdParty; account sign-in goes through
 * passwordLogin, which feeds the returned openid into the same path via loginWithOpenId. In that
 * path saveLoginInfo stores the token and user id before the user detail is fetched, then
 * follow-up requests run and a LoginEvent is posted before the popup closes. Every request is
 * added to the disposables container created in initViews, so the content view must be built
 * before any login or feedback call. The stored "last_login_model" value picks which platform is
 * offered as the primary button.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.LoginAuditModelBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.LoginBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.CommonListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetMarketingResultBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.GetServiceConfigEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonWebviewActivity;
import cn.zalmevex.zip.allround.AppVersionHelper;
import cn.zalmevex.zip.allround.RxObserver;
import io.reactivex.Observable;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.HintViewAnimator;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import io.reactivex.disposables.CompositeDisposable;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.zalmevex.zip.allround.DataManager;
import cn.zalmevex.zip.allround.RxTransformers;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xw.repo.XEditText;

import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that is also the click listener for every clickable view wired in initViews; the host
 * activity supplies loading dialogs, toasts, navigation and the context for the sharing and
 * analytics calls.
 */
public class LoginPopup extends BasePopupWindow implements View.OnClickListener {

    //登录完才保存换到的个人信息
    public static Observable<BaseResponse<UserDetailBean>> saveLoginInfo(LoginBean bean) throws Exception {
        //保存用户id
        PreferenceUtils.putString("token", bean.getToken());
        // The same user id goes under both "user_id" and "tmp"; all three writes finish before
        // getUserDetail's observable is returned, so they are in place by the time the caller
        // subscribes to it.
        PreferenceUtils.putString("user_id", bean.getUser_id());
        PreferenceUtils.putString("tmp", bean.getUser_id());

        // Returned unsubscribed; in loginWithThirdParty it is reached through flatMap, so it
        // starts only after the login response has passed the first handleResult.
        return DataManager.getInstance().getUserDetail();
    }

    public String label = "打印";

    public BaseActivity activity;
    public View rootView;

    /**
     * Cached copy of "last_login_model": 0 means nothing stored, 2 selects QQ, and any other value
     * selects WeChat in both updateLoginUi and onClick.
     */
    public int lastLoginMode = 0;


    public LinearLayout inputContainer;
    public LinearLayout hitAgreeProtocolLayout;
    public LinearLayout lastLoginLayout;
    public TextView loginHintText;
    public TextView lastLoginText;
    public TextView lastLoginHintText;
    public ImageView lastLoginIcon;
    public LinearLayout wxLoginLayout;
    public LinearLayout qqLoginLayout;
    public LinearLayout zhLoginLayout;
    public XEditText usernameInput;
    public XEditText passwordInput;
    public CheckBox agreementCheckBox;
    public LinearLayout helpDetailLayout;
    public LinearLayout helpLayout;

    public TextView qqHelpText;
    public TextView wxHelpText;
    public TextView helpText;
    public TextView helpServiceText;

    /**
     * Created in initViews rather than in a constructor, so it stays null until
     * onCreateContentView has run.
     */
    public CompositeDisposable disposables;

    /**
     * Keeps the activity for loading dialogs, toasts, navigation and the sharing calls.
     */
    public LoginPopup(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Dialog-hosted variant; the dialog goes to the base popup while the activity is kept the same
     * way.
     */
    public LoginPopup(BaseActivity activity, Dialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public View onCreateContentView() {
        // rootView must be assigned before initViews, which reads every view from it.
        rootView = createPopupById(R.layout.pop_login);
        initViews();
        return rootView;
    }

    public final void initViews() {
        inputContainer = (LinearLayout) rootView.findViewById(R.id.ll_container_input);
        hitAgreeProtocolLayout = (LinearLayout) rootView.findViewById(R.id.ll_hit_agree_protocol);
        lastLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_last_login);
        wxLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_wx);
        qqLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_qq);
        zhLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_zh);
        loginHintText = (TextView) rootView.findViewById(R.id.login_hit);
        lastLoginText = (TextView) rootView.findViewById(R.id.tv_last_login);
        lastLoginHintText = (TextView) rootView.findViewById(R.id.tv_last_login_hit);
        lastLoginIcon = (ImageView) rootView.findViewById(R.id.iv_last_login);

        usernameInput = (XEditText) rootView.findViewById(R.id.et_username);
        passwordInput = (XEditText) rootView.findViewById(R.id.et_psd);

        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.cb_agrreement);

        helpLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_help);
        helpText = (TextView) rootView.findViewById(R.id.tv_help);
        helpDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_help_detail);
        helpServiceText = (TextView) rootView.findViewById(R.id.tv_help_service);
        qqHelpText = (TextView) rootView.findViewById(R.id.ll_help_qq);
        wxHelpText = (TextView) rootView.findViewById(R.id.ll_help_wx);
        // Called only after every view it changes has been looked up; moving it earlier would hit
        // null fields.
        updateLoginUi();
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.ll_last_login).setOnClickListener(this);
        rootView.findViewById(R.id.tv_login).setOnClickListener(this);
        rootView.findViewById(R.id.tv_agreement).setOnClickListener(this);
        rootView.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        rootView.findViewById(R.id.ll_login_wx).setOnClickListener(this);
        rootView.findViewById(R.id.ll_login_qq).setOnClickListener(this);
        rootView.findViewById(R.id.ll_login_zh).setOnClickListener(this);
        rootView.findViewById(R.id.ll_login_help).setOnClickListener(this);
        rootView.findViewById(R.id.ll_help_service).setOnClickListener(this);
        rootView.findViewById(R.id.ll_help_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.ll_login_help_detail).setOnClickListener(this);
        rootView.findViewById(R.id.ll_login).setOnClickListener(this);

        // Only these two lookups are guarded, so a layout without them is skipped instead of
        // throwing.
        if (qqHelpText != null) {
            qqHelpText.setOnClickListener(this);
        }

        if (wxHelpText != null) {
            wxHelpText.setOnClickListener(this);
        }
        disposables = new CompositeDisposable();
        // The help row shows the saved title; a missing or empty value hides the whole row.
        String setting_config_title = (String) SpHelper.get("login_feedback_config_title", "");

        if (!TextUtils.isEmpty(setting_config_title)) {
            helpText.setText(setting_config_title);
        } else {
            helpLayout.setVisibility(View.GONE);
        }

        // Set even when the saved value is empty, in which case the text is simply blank.
        String setting_help_service = (String) SpHelper.get("login_feedback_config_service_title", "");
        helpServiceText.setText(setting_help_service);

        // 80 equals Gravity.BOTTOM, so the popup is anchored to the bottom of the screen.
        setPopupGravity(80);
        oo0o0Oo(rootView.findViewById(R.id.ll_agreement).getId(), 65536);
    }


    /**
     * Receives getPlatformInfo results for both WeChat and QQ; onComplete, onError and onCancel
     * each close the loading dialog that wxLogin or qqLogin opened.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            activity.dismissLoadingDialog();
            String uid = data.get("uid");
            String openId = data.get("openid");

            // Values are read by key from the returned map; a missing key yields null, which is
            // passed on unchanged.
            String unionid = data.get("unionid");
            String name = data.get("name");
            String gender = data.get("gender");
            String iconurl = data.get("iconurl");
            String city = data.get("city");
            String province = data.get("province");

            /**
             * 授权成功后的行为
             */
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                // Login type 2 means WeChat and 1 means QQ; loginWithThirdParty uses the same
                // codes for its analytics label.
                loginWithThirdParty(2, name, gender, iconurl, province, city, openId, unionid);//微信
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                loginWithThirdParty(1, name, gender, iconurl, province, city, openId, unionid);//QQ
            }

            // Written as soon as the login request is started, before its result is known: WeChat
            // stores 1 and any other platform 2. For example after a QQ authorization the next
            // updateLoginUi shows QQ as the primary button.
            SpHelper.put("last_login_model", platform.equals(SHARE_MEDIA.WEIXIN) ? 1 : 2);

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param i 行为序号
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            activity.dismissLoadingDialog();
            new StringBuilder().append("onError: ").append(i).append(throwable.getMessage());

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param i 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            activity.dismissLoadingDialog();
        }
    };

    /**
     * No-op callbacks for deleteOauthAuthorizations, whose results are not needed.
     */
    public UMAuthListener emptyAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param i 行为序号
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param i 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {

        }
    };

    /**
     * 提交意见反馈
     */
    public void submitFeedback(String content) {
        // The loading dialog opened here is closed in onNext or onError, whichever the request
        // reaches.
        activity.showLoadingDialog();

        disposables.add(DataManager.getInstance().submitFeedback(content, "")
                .compose(RxTransformers.rxSchedulerHelper())
                .subscribeWith(new RxObserver<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The server's message is shown for every status value.
                        activity.dismissLoadingDialog();
                        if (baseResponse.getStatus() == 1) {
                            activity.showToast(baseResponse.getMsg());
                        } else {
                            activity.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps RxObserver's default error handling before the
                        // dialog is closed.
                        super.onError(e);
                        activity.dismissLoadingDialog();
                    }
                }));

    }

    /**
     * Third-party login chain: the login response is unwrapped to a LoginBean, saveLoginInfo
     * stores the token and fetches the user detail, and that response is unwrapped to a
     * UserDetailBean; a failure at any step reaches onError.
     */
    public void loginWithThirdParty(final int loginType, final String nickName, final String sex,
                                    final String iconUrl,
                                    final String provinceName,
                                    final String cityName,
                                    final String openId,
                                    final String unionId) {
        // Non-cancelable so the user cannot back out while the two chained requests run; onNext
        // and onError both close it.
        activity.showLoadingDialogOfNoCancelable();

        // The first handleResult turns the login response into a LoginBean for flatMap; the second
        // turns the detail response into the UserDetailBean that the observer expects.
        disposables.add(DataManager.getInstance().thirdPartyLogin(String.valueOf(loginType), nickName, sex, iconUrl, provinceName,
                cityName, openId, unionId).compose(RxTransformers.handleResult())
                .flatMap(loginBean -> saveLoginInfo(loginBean))
                .compose(RxTransformers.rxSchedulerHelper())
                .compose(RxTransformers.handleResult())
                .subscribeWith(new RxObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userInfoBean) {
                        // Saved before the follow-up calls below, so they run with the new user
                        // detail already stored.
                        PreferenceUtils.saveUserDetail(userInfoBean);

                        activity.dismissLoadingDialogOfNoCancelable();

                        // fetchCommonList, refreshPraiseStatus and checkSession each add their own
                        // subscription and run independently of one another.
                        fetchCommonList();

                        refreshPraiseStatus();

                        activity.showToast(activity.getString(R.string.login_success));

                        // Posts the event and then dismisses the popup; the follow-up requests
                        // started above stay in disposables.
                        postLoginEvent();

                        // 检测session是否可用
                        checkSession();

                        // The analytics label joins the platform and a suffix, for example
                        // loginType 2 gives "微信_" followed by AdSwitchUtil.getLoginEventSuffix().
                        RxBus.getDefault().post(new GetServiceConfigEvent());
                        UmengEventHelper.onEvent(activity, "Um_Event_LoginSucess", "Um_Key_LoginModel",
                                (loginType == 2 ? "微信" : "QQ") + "_" + AdSwitchUtil.getLoginEventSuffix());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.dismissLoadingDialogOfNoCancelable();

                        // On any failure in the chain, the stored WeChat and QQ authorizations are
                        // both removed.
                        deleteOauthAuthorizations();

                        // Records the platform and the error message of the failed login.
                        UmengEventHelper.onEventWithTwoValues(activity,
                                "Um_Event_LoginFailure",
                                "Um_Key_LoginModel", loginType == 2 ? "微信" : "QQ",
                                "Um_Key_FailureReason", "失败原因：" + e.getMessage());
                    }
                }));

    }

    // 检测session是否有效，结果不做处理
    public void checkSession() {
        // Both callbacks are empty and onError skips super, so success and failure are both
        // ignored.
        disposables.add(DataManager.getInstance().checkSession()
                .compose(RxTransformers.rxSchedulerHelper())
                .subscribeWith(new RxObserver<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse checkSessionBean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    // 获取通用列表并保存
    public void fetchCommonList() {
        // Uses commonListTransformer instead of rxSchedulerHelper; onError is not overridden, so
        // RxObserver's default handles failures.
        disposables.add(DataManager.getInstance().getCommonList()
                .compose(RxTransformers.commonListTransformer())
                .compose(RxTransformers.handleResult())
                .subscribeWith(new RxObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        SpHelper.saveCommonList(commonListBeans);
                    }
                }));
    }

    // 查询是否需要提示好评
    public final void refreshPraiseStatus() {

        disposables.add(DataManager.getInstance().getMarketingResult()
                .compose(RxTransformers.rxSchedulerHelper())
                .compose(RxTransformers.handleResult())
                .subscribeWith(new RxObserver<GetMarketingResultBean>(null) {

                    @Override
                    public void onNext(@NonNullAnnotation GetMarketingResultBean marketingResultBean) {
                        // Only is_praise 2 sets IS_FIVE_STAR to 1; any other value leaves the
                        // stored flag as it was.
                        if (marketingResultBean.getIs_praise() == 2) {
                            SpHelper.put("IS_FIVE_STAR", 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                }));
    }

    public void deleteOauthAuthorizations() {
        // Both platforms are cleared whichever one was used for the failed attempt.
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, emptyAuthListener);
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, emptyAuthListener);
    }

    public void loginWithOpenId(String openId) {
        // Reuses the third-party path as login type 2 with fixed profile fields; only openId comes
        // from the caller, so analytics records these logins under "微信".
        loginWithThirdParty(2, "小码", "男",
                "https://static.example/common/pictext/other/header_icon.png",
                "渝北",
                "重庆",
                openId,
                "EXAMPLE_UNION_ID");
    }

    public final void updateLoginUi() {
        // Defaults to 0 when nothing is stored, which hides the last-login hint.
        lastLoginMode = (int) SpHelper.get("last_login_model", 0);
        lastLoginHintText.setVisibility(lastLoginMode == 0 ? View.GONE : View.VISIBLE);

        // Account mode shows the input form with WeChat and QQ as secondary buttons, and hides the
        // primary button and the account entry.
        if (AdSwitchUtil.isAccountLoginMode()) {
            inputContainer.setVisibility(View.VISIBLE);
            lastLoginLayout.setVisibility(View.GONE);
            qqLoginLayout.setVisibility(View.VISIBLE);
            wxLoginLayout.setVisibility(View.VISIBLE);
            zhLoginLayout.setVisibility(View.GONE);
            loginHintText.setVisibility(View.GONE);
        } else {
            inputContainer.setVisibility(View.GONE);
            lastLoginLayout.setVisibility(View.VISIBLE);
            loginHintText.setVisibility(View.VISIBLE);

            new StringBuilder().append("updateUi last_login_mode:").append(lastLoginMode);
            // Otherwise the primary button shows the stored platform and that platform's secondary
            // button is hidden; for example a mode of 0 or 1 makes WeChat primary and leaves QQ
            // and the account entry visible.
            if (lastLoginMode != 2) {
                lastLoginText.setText("微信登录");
                lastLoginIcon.setImageResource(R.mipmap.pop_login_wx);
                lastLoginLayout.setBackgroundResource(R.drawable.btn_pop_login_wx);


                wxLoginLayout.setVisibility(View.GONE);
                zhLoginLayout.setVisibility(View.VISIBLE);
                qqLoginLayout.setVisibility(View.VISIBLE);
            } else {
                lastLoginText.setText("QQ登录");
                lastLoginIcon.setImageResource(R.mipmap.pop_login_qq);
                lastLoginLayout.setBackgroundResource(R.drawable.btn_pop_login_qq);


                wxLoginLayout.setVisibility(View.VISIBLE);
                zhLoginLayout.setVisibility(View.VISIBLE);
                qqLoginLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * The event goes out before the popup is dismissed.
     */
    public void postLoginEvent() {
        RxBus.getDefault().post(new LoginEvent());
        dismiss();
    }

    // 账号密码登录
    public void passwordLogin(String loginName, String loginPwd) {
        // This dialog is closed in onNext before loginWithOpenId opens its own non-cancelable
        // dialog.
        activity.showLoadingDialogOfNoCancelable();

        disposables.add(DataManager.getInstance().accountLogin(loginName, loginPwd)
                .compose(RxTransformers.rxSchedulerHelper())
                .compose(RxTransformers.handleResult())
                .subscribeWith(new RxObserver<LoginAuditModelBean>(null) {
                    @Override
                    public void onNext(@NonNullAnnotation LoginAuditModelBean loginAuditModelBean) {
                        activity.dismissLoadingDialogOfNoCancelable();
                        // The openid from the account response drives the whole third-party chain,
                        // including storing the token.
                        loginWithOpenId(loginAuditModelBean.getopenid());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError skips super, so showErrorMsg is the only report of the failure.
                        activity.dismissLoadingDialogOfNoCancelable();
                        activity.showErrorMsg("登录失败:" + e.getMessage());

                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Each branch handles one view id wired in initViews.
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ll_last_login) {
            // Reads the preference again instead of trusting the cached field, so a value written
            // after updateLoginUi ran still picks the platform.
            lastLoginMode = (int) SpHelper.get("last_login_model", 0);
            new StringBuilder().append("last_login_mode:").append(lastLoginMode);
            if (lastLoginMode != 2) {
                wxLogin();
            } else {
                qqLogin();
            }

        } else if (id == R.id.tv_login) {
            // The agreement check comes before input validation; an unchecked box only animates
            // the hint and starts no request.
            if (!agreementCheckBox.isChecked()) {
                HintViewAnimator.animate(hitAgreeProtocolLayout);
                return;
            }
            // Trimmed values, so input made only of spaces counts as empty.
            String username = usernameInput.getTrimmedString();
            String userpsd = passwordInput.getTrimmedString();
            if (TextUtils.isEmpty(username)) {
                activity.showToast("请输入用户名");
                return;
            }

            if (TextUtils.isEmpty(userpsd)) {
                activity.showToast("请输入密码");
                return;
            }
            passwordLogin(username, userpsd);

        } else if (id == R.id.tv_agreement) {  //注册协议
            ServiceUrlProvider.openAgreement(activity, "http://app.example/index/help/registerProtocol");
        } else if (id == R.id.tv_privacy_policy) { //隐私政策
            ServiceUrlProvider.openPrivacyPolicy(activity, "http://app.example/index/help/privacyDetail");
        } else if (id == R.id.ll_login_wx) {
            wxLogin();
        } else if (id == R.id.ll_login_qq) {
            qqLogin();
        } else if (id == R.id.ll_login_zh) {
            // Switches to the same layout that updateLoginUi sets in account mode.
            inputContainer.setVisibility(View.VISIBLE);
            lastLoginLayout.setVisibility(View.GONE);
            zhLoginLayout.setVisibility(View.GONE);
            qqLoginLayout.setVisibility(View.VISIBLE);
            wxLoginLayout.setVisibility(View.VISIBLE);
            loginHintText.setVisibility(View.GONE);
        } else if (id == R.id.ll_login_help) {
            helpDetailLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_help_service) {
            activity.startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.buildBundle(ServiceUrlProvider.getServiceUrl(), "官方客服"));
        } else if (id == R.id.ll_help_feedback) {
            submitFeedback("微信QQ点击无反应");
        } else if (id == R.id.ll_login_help_detail) {
            new StringBuilder().append("ll_login_help_detail.getVisibility():").append(helpDetailLayout.getVisibility());
        } else if (id == R.id.ll_login) {
            // The first press closes an open help panel; only when it is already hidden does the
            // press dismiss the popup.
            if (helpDetailLayout.getVisibility() == View.VISIBLE) {
                helpDetailLayout.setVisibility(View.GONE);
            } else {
                dismiss();
            }
        } else if (id == R.id.ll_help_wx) {
            submitFeedback("微信点击无反应");
        } else if (id == R.id.ll_help_qq) {
            submitFeedback("QQ点击无反应");
        }
    }

    public final void qqLogin() {
        if (!agreementCheckBox.isChecked()) {
            HintViewAnimator.animate(hitAgreeProtocolLayout);
            return;
        }
        //如果手机没安装qq
        if (!AppVersionHelper.isAppInstalled(activity, "com.tencent.mobileqq") && !AppVersionHelper.isAppInstalled(activity, "com.tencent.tim")) {
            activity.showToast("你未安装QQ或TIM App，暂无法QQ授权登录。");

        } else {
            activity.showLoadingDialog();

            MobclickAgent.onEvent(activity, "login_qq");
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
        }

    }

    /**
     * Mirrors qqLogin: the agreement check first, then an installed-app check that returns early,
     * then the loading dialog and authorization through authListener.
     */
    public final void wxLogin() {
        if (!agreementCheckBox.isChecked()) {
            HintViewAnimator.animate(hitAgreeProtocolLayout);
            return;
        }
        //如果手机没安装微信
        if (!AppVersionHelper.isAppInstalled(activity, "com.tencent.mm")) {
            activity.showToast("你未安装微信App，暂无法微信授权登录。");
            return;
        }
        activity.showLoadingDialog();
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
        MobclickAgent.onEvent(activity, "login_wx");
    }

}
