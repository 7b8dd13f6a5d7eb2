/*
 * Builds the personal-center screen: the login and membership header, remaining free unzip and zip
 * counts, update and notice red dots, and a menu whose taps open other screens, log analytics
 * events, copy the user id or start an update check. Data comes from stored preferences (SpHelper,
 * PreferenceUtils), AdSwitchUtil flags and MyPageMshdPresenter, whose results come back through
 * the MyPageView callbacks such as updataUserInfoView, onUpdateChecked, updateNoticeDot and
 * onRefreshFinished. The "update_status" key is shared state: onUpdateChecked writes it, and
 * initEventAndData and refreshUpdateDot read it to show the red dot. initEventAndData and the
 * click handlers call mPresenter directly, so they rely on inject having created it first.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.UpdateDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.FeedBackActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service.CustomerServiceActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonStaticLoadWebviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonWebviewActivity;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.AppVersionHelper;
import cn.zalmevex.zip.allround.MyPageMshdPresenter;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.UpdateDownloadBean;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.MvpPresenter;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.MyPageContract;
import cn.zalmevex.zip.allround.GlideRequest;
import cn.zalmevex.zip.allround.ui.my.activity.AppSetMshdActivity;
import cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity;
import cn.zalmevex.zip.allround.ui.my.activity.DelUserMshdActivity;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.ApkDownloadTask;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MyPageMshdFragment extends BaseFragment<MyPageMshdPresenter> implements MyPageContract.MyPageView {

    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.iv_header)
    public ImageView ivHeader;
    @BindView(R.id.iv_notice)
    public ImageView ivNotice;
    @BindView(R.id.userinfo)
    public LinearLayout userinfo;
    @BindView(R.id.ll_login)
    public LinearLayout llLogin;
    @BindView(R.id.tv_uid)
    public TextView tvUid;
    @BindView(R.id.tv_username)
    public TextView tvUsername;
    @BindView(R.id.iv_update_red)
    public ImageView ivUpdateRed;
    @BindView(R.id.tv_viptitle)
    public TextView tvViptitle;
    @BindView(R.id.tv_vipcontent)
    public TextView tvVipcontent;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 申诉入口
     */
    @BindView(R.id.ll_item_appeal)
    public LinearLayout llItemAppeal;
    @BindView(R.id.tv_item_appeal)
    public TextView tvItemAppeal;
    /**
     * 退款入口
     */
    @BindView(R.id.ll_item_refound)
    public LinearLayout llItemRefound;
    @BindView(R.id.tv_item_refound)
    public TextView tvItemRefound;

    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_gocombo)
    public TextView tvGocombo;
    @BindView(R.id.ll_item_zan)
    public LinearLayout llItemZan;
    /**
     * Created lazily by showLogoutDialog on its first call and reused afterwards, so its click
     * listener is attached only once.
     */
    public BaseHitDialog dialog;
    /**
     * Starts as "0" and is replaced by updateNoticeDot; the notice dot shows only while this
     * differs from the stored "tx_yzf_last_id".
     */
    public String noticeId = "0";
    /**
     * Lets the first initEventAndData call request the goods list with false and every later call
     * with true.
     */
    public boolean firstLoad = true;
    @BindView(R.id.ll_survey)
    public LinearLayout ll_survey;
    @BindView(R.id.line_survey)
    public View line_survey;
    @BindView(R.id.tv_survey_title)
    public TextView tv_survey_title;

    public MyPageMshdFragment() {
    }

    public static MyPageMshdFragment newInstance() {
        MyPageMshdFragment fragment = new MyPageMshdFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void inject() {
        // The presenter exists only after this runs; every later mPresenter call in this class
        // depends on it.
        mPresenter = new MyPageMshdPresenter();
    }

    @Override
    public void initEventAndData() {
        tvVersion.setText("版本号 v" + AppVersionHelper.getVersionName());
        // -1 means no pending update, and any other stored value shows the red dot;
        // onUpdateChecked only stores 2 to 5 or -1. refreshUpdateDot repeats this same check.
        int update_status = (int) SpHelper.get("update_status", -1);
        if (update_status != -1) {
            ivUpdateRed.setVisibility(View.VISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        }
        // User info is requested only for a logged-in user; pull-to-refresh is enabled under the
        // same condition.
        if (AdSwitchUtil.isLoggedIn()) {

            mPresenter.loadUserInfo();
        }
        if (AdSwitchUtil.isLoggedIn()) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
        // The rating entry is hidden when the appeal switch is on, so it never shows at the same
        // time as the appeal and refund entries below.
        if (AdSwitchUtil.isAppealEnabled()) {
            llItemZan.setVisibility(View.GONE);
        } else {
            llItemZan.setVisibility(View.VISIBLE);
        }
        // Trace: first logged-in call passes false and clears firstLoad; any later logged-in call
        // passes true. Logged-out calls leave firstLoad untouched.
        if (AdSwitchUtil.isLoggedIn()) {
            if (firstLoad) {
                mPresenter.loadGoodList(false);
                firstLoad = false;
            } else {
                mPresenter.loadGoodList(true);
            }
        }

        // Both entries follow the same switch; their labels come from AdSwitchUtil and are reused
        // as page titles when tapped.
        llItemAppeal.setVisibility(AdSwitchUtil.isAppealEnabled() ? View.VISIBLE : View.GONE);
        llItemRefound.setVisibility(AdSwitchUtil.isAppealEnabled() ? View.VISIBLE : View.GONE);
        tvItemAppeal.setText(AdSwitchUtil.getAppealText());
        tvItemRefound.setText(AdSwitchUtil.getRefundText());

        // An empty "my_entrance" hides the survey row and its divider; otherwise the stored text
        // becomes the row title. The survey URL is read separately when the row is tapped.
        String entrance = (String) SpHelper.get("my_entrance", "");
        if (!TextUtils.isEmpty(entrance)) {
            tv_survey_title.setText(entrance);
        } else {
            ll_survey.setVisibility(View.GONE);
            line_survey.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // initRefresh works on swipeRefreshLayout, so it runs after the superclass setup.
        initRefresh();
    }

    @Override
    public void onLoginSuccess() {
        // Login and logout only toggle pull-to-refresh and redraw the header; updataUserInfoView
        // sets the same enabled state again from the login flag.
        swipeRefreshLayout.setEnabled(true);
        updataUserInfoView();
    }

    @Override
    public void onLogout() {
        swipeRefreshLayout.setEnabled(false);
        updataUserInfoView();
    }


    @Override
    public void showRegisteReadWritePermissionSucc(View view) {
    }

    @Override
    public void showRegisteReadWritePermissionErro(View view) {
    }

    /**
     * 初始化刷新动画
     */
    public final void initRefresh() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_op_bottom_blue));
        // A pull triggers refreshUserData, which either asks the presenter for user info or stops
        // the spinner at once.
        swipeRefreshLayout.setOnRefreshListener(this::refreshUserData);
    }

    /**
     * 更新提示弹窗
     */
    public final void showUpdateDialog(final Context mContext, SoftUpdateBean bean) {
        // Dialog behaviour depends on the status: 4 and 5 ignore cancel, 5 starts an APK download,
        // and 2, 3 and 4 open the app store.
        UpdateDialog updateDialog = new UpdateDialog(mContext, bean.getRemark());
        updateDialog.setStatus(bean.getStatus());
        updateDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {

            @Override
            public void onCancel() {
                // For status 4 or 5 cancel does nothing, so the dialog stays on screen.
                if (bean.getStatus() == 4 || bean.getStatus() == 5) {
                    return;
                }
                updateDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {

                // Status 5 builds a download description from the update bean and starts
                // ApkDownloadTask with the same download URL; the dialog is not dismissed in this
                // branch.
                if (bean.getStatus() == 5) {
                    // 下载apk
                    UpdateDownloadBean downloadBean = new UpdateDownloadBean();
                    downloadBean.setUrl(bean.getDownload_url());
                    downloadBean.setMimeType("application/vnd.android.package-archive");
                    downloadBean.setPath(bean.getPackage_name());
                    downloadBean.setName(bean.getPlatform());
                    downloadBean.setExtension("apk");
                    downloadBean.setSize(bean.getStatus());
                    new ApkDownloadTask(mContext, downloadBean).execute(bean.getDownload_url());
                } else {
                    // Any other status opens the store; status 4 then keeps the dialog showing,
                    // while 2 and 3 dismiss it.
                    ServiceUrlProvider.openAppStore(getActivity());
                    if (bean.getStatus() == 4) {
                        return;
                    }
                    updateDialog.dismissDialog();
                }
            }
        });
        updateDialog.showDialog();
    }

    /**
     * Static accessor used by the anonymous listener in showLogoutDialog to reach the dialog field
     * of the enclosing fragment.
     */
    public static BaseHitDialog getHitDialog(MyPageMshdFragment fragment) {
        return fragment.dialog;
    }

    public final void showLogoutDialog() {
        // The dialog and its listener are built only once; later calls just show the same instance
        // again.
        if (dialog == null) {
            dialog = new BaseHitDialog(getActivity(), "确定退出登录吗？", "取消", "确定");
            dialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {

                @Override
                public void onConfirm() {
                    // Confirm dismisses the dialog, removes the WeChat and QQ authorisations
                    // through UMShareAPI, and then asks the presenter to log out.
                    getHitDialog(MyPageMshdFragment.this).dismiss();

                    UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
                    UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, null);
                    ((MyPageMshdPresenter) getPresenter(MyPageMshdFragment.this)).logout();
                }

                @Override
                public void onCancel() {
                    getHitDialog(MyPageMshdFragment.this).dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Returns the presenter typed as MvpPresenter, so callers cast it to MyPageMshdPresenter
     * before calling logout.
     */
    public static MvpPresenter getPresenter(MyPageMshdFragment fragment) {
        return fragment.mPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again with a logged-in user, the goods list is
        // reloaded with false and the header is redrawn from stored values.
        if (!hidden && AdSwitchUtil.isLoggedIn()) {
            mPresenter.loadGoodList(false);
            updataUserInfoView();
        }
    }

    @OnClick({R.id.ll_survey, R.id.tv_uid_copy, R.id.ll_login, R.id.iv_header, R.id.tv_gocombo, R.id.ll_vip,
            R.id.ll_item_set, R.id.ll_item_zan, R.id.ll_item_help, R.id.ll_item_updata, R.id.ll_item_appeal, R.id.ll_item_unsubscribe,
            R.id.ll_item_service, R.id.ll_item_useragreement, R.id.ll_item_privacy_policy, R.id.ll_item_feedback, R.id.ll_item_refound})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any branch runs, so no screen is opened twice.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_header:
                // The avatar opens the login page only for a logged-out user; for a logged-in user
                // the tap does nothing.
                if (!AdSwitchUtil.isLoggedIn()) {
                    FeatureSwitch.openLoginPage((BaseActivity) getActivity());
                }
                break;
            case R.id.ll_login:
                FeatureSwitch.openLoginPage((BaseActivity) getActivity());
                UmengEventHelper.onEvent(getViewContext(), "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "主动触发_个人中心点击登录");
                break;
            case R.id.tv_gocombo:
            case R.id.ll_vip:
                // 去开通会员
                if ((int) SpHelper.get("login_strategy", 0) == 1 && !AdSwitchUtil.isLoggedIn()) {
                    FeatureSwitch.openLoginPage((BaseActivity) getActivity());
                    UmengEventHelper.onEvent(getViewContext(), "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "个人中心_开通会员");
                    return;
                }
                startActivity(ComboMshdActivity.class, ComboMshdActivity.buildArguments(false, false, "主动触发_个人中心"));
                MobclickAgent.onEvent(getActivity(), "my_menu_go_combo");
                UmengEventHelper.onEvent(getActivity(), "Um_Event_VipGuide", "Um_Key_ClickPosition", "主动触发_个人中心");
                break;
            case R.id.tv_uid_copy:
                // Copies the user id as plain text with an empty clip label and confirms with a
                // toast.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData ck = ClipData.newPlainText("", AdSwitchUtil.getUserId());
                clipboardManager.setPrimaryClip(ck);
                showToast("复制成功");
                break;
            case R.id.ll_item_updata:
                // 检测更新
                mPresenter.checkUpdate();
                MobclickAgent.onEvent(getActivity(), "my_menu_updata");
                break;
            case R.id.ll_item_zan:
                AppRatingHelper.showAppRating(getActivity());
                MobclickAgent.onEvent(getActivity(), "my_menu_help");
                break;
            case R.id.ll_item_help:
                startActivity(CommonStaticLoadWebviewActivity.class, CommonStaticLoadWebviewActivity.buildArgsWithWx("http://app.example/index/help/helpList", "帮助中心", "YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID"));
                MobclickAgent.onEvent(getActivity(), "my_menu_help");
                break;
            case R.id.ll_item_set:
                startActivity(AppSetMshdActivity.class);
                break;
            case R.id.ll_item_feedback:
                // 意见反馈
                startActivity(FeedBackActivity.class);
                MobclickAgent.onEvent(getActivity(), "my_menu_feedback");

                break;
            case R.id.ll_item_service:
                //客服
                startActivity(CustomerServiceActivity.class, CustomerServiceActivity.buildArgs("YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID"));
                MobclickAgent.onEvent(getActivity(), "my_menu_service");
                break;
            case R.id.ll_item_unsubscribe:
                startActivity(DelUserMshdActivity.class);
                break;
            case R.id.ll_item_useragreement:
            //用户协议
                ServiceUrlProvider.openUserAgreement(getActivity(), "http://app.example/index/help/registerProtocol");
                MobclickAgent.onEvent(getActivity(), "my_menu_user_agreement");
                break;
            case R.id.ll_item_privacy_policy:
                //隐私政策
                ServiceUrlProvider.openPrivacyPolicy(getActivity(), "http://app.example/index/help/privacyDetail");
                MobclickAgent.onEvent(getActivity(), "my_menu_privacy");

                break;
            case R.id.ll_item_appeal:
                // 申诉
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(ServiceUrlProvider.getAppealUrl(), AdSwitchUtil.getAppealText()));
                break;
            case R.id.ll_item_refound:
                // 退款
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(ServiceUrlProvider.getRefundUrl(), AdSwitchUtil.getRefundText()));
                break;
            case R.id.ll_survey:
                // 问卷调查
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle((String) SpHelper.get("survey_url", ""), "问卷调查"));
                break;
        }
    }

    @Override
    public void onUpdateChecked(SoftUpdateBean bean) {
        // Statuses 2 to 5 are stored and shown in the update dialog; anything else stores -1 and
        // shows a toast. Example: status 1 stores -1, so the red dot is hidden on the next
        // refreshUpdateDot.
        if (bean.getStatus() == 2 || bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
            SpHelper.put("update_status", bean.getStatus());
            showUpdateDialog(getActivity(), bean);
        } else {
            SpHelper.put("update_status", -1);
            showToast("您当前是最新版本");
        }
    }

    @Override
    public void refreshUpdateDot() {
        int update_status = (int) SpHelper.get("update_status", -1);
        if (update_status != -1) {
            ivUpdateRed.setVisibility(View.VISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateNoticeDot(String noticeId) {
        this.noticeId = noticeId;
        // Both sides default to "0", so with nothing stored and no new id the dot stays hidden;
        // any id other than the stored one shows it.
        if (!SpHelper.get("tx_yzf_last_id", "0").equals(this.noticeId)) {
            ivNotice.setVisibility(View.VISIBLE);
        } else {
            ivNotice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A logged-out pull stops the spinner right away; a logged-in pull leaves it running until
     * onRefreshFinished.
     */
    private void refreshUserData() {
        if (AdSwitchUtil.isLoggedIn()) {
            mPresenter.loadUserInfo();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefreshFinished() {
        // Skips the view work when the fragment is no longer attached, since the presenter can
        // report back after it has left.
        if (!isAdded()) {
            return;
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Redraws the whole header from stored values: a circle-cropped avatar from "iocn_url", then
     * either the logged-in details or the login prompt.
     */
    @Override
    public void updataUserInfoView() {
        ((GlideRequest) Glide.with(getActivity()).load(PreferenceUtils.get("iocn_url", "")).circleCrop())
                .placeholder(ServiceUrlProvider.getPlaceholderOptions()).into(ivHeader);

        if (AdSwitchUtil.isLoggedIn()) {
            swipeRefreshLayout.setEnabled(true);
            llLogin.setVisibility(View.GONE);
            userinfo.setVisibility(View.VISIBLE);
            tvUid.setText("uid：" + AdSwitchUtil.getUserId());
            tvUsername.setText(AdSwitchUtil.getUsername());
            if (AdSwitchUtil.isVip()) {
                ivVip.setVisibility(View.VISIBLE);
                tvViptitle.setText("尊贵会员");
                if (ServiceUrlProvider.isLifetimeVip()) {
                    tvVipcontent.setText("终身会员");
                } else {
                    // "vip_end_time" is multiplied by 1000 before formatting, so it is treated as
                    // seconds. Example: 1700000000 becomes 1700000000000 milliseconds.
                    tvVipcontent.setText("到期时间：" + DateUtils.formatDate(
                            (long) PreferenceUtils.get("vip_end_time", 0L) * 1000));
                }
                tvGocombo.setText("查看权益");
            } else {
                ivVip.setVisibility(View.GONE);
                tvViptitle.setText("开通会员，享无限特权");
                // 计算剩余免费解压/压缩次数
                int free_uncompress_zip_num = (int) SpHelper.get("free_uncompress_zip_num", 0);
                int local_free_uncompress_zip_num = (int) SpHelper.get("local_free_uncompress_zip_num", 0);
                int unzip_num = free_uncompress_zip_num - local_free_uncompress_zip_num;
                if (unzip_num < 0) {
                    unzip_num = 0;
                }

                int free_compress_zip_num = (int) SpHelper.get("free_compress_zip_num", 0);
                int local_free_compress_zip_num = (int) SpHelper.get("local_free_compress_zip_num", 0);
                int zip_num = free_compress_zip_num - local_free_compress_zip_num;
                if (zip_num < 0) {
                    zip_num = 0;
                }
                // With both allowances at 0 the text is "解锁全部功能". Otherwise exactly one of the
                // four checks below matches. Example: unzip 3 and zip 0 shows "剩余解压3次", and both
                // remainders at 0 fall back to "解锁全部功能".
                if (free_uncompress_zip_num == 0 && free_compress_zip_num ==0) {
                    tvVipcontent.setText("解锁全部功能");
                }else {
                    if (unzip_num != 0 && zip_num != 0){
                        tvVipcontent.setText("剩余解压" + unzip_num + "次，压缩" + zip_num+"次");
                    }
                    if (unzip_num !=0 && zip_num ==0){
                        tvVipcontent.setText("剩余解压" + unzip_num + "次");
                    }
                    if (zip_num !=0 && unzip_num ==0){
                        tvVipcontent.setText("剩余压缩" + zip_num + "次");
                    }
                    if (unzip_num ==0 && zip_num ==0){
                        tvVipcontent.setText("解锁全部功能");
                    }
                }
                tvGocombo.setText(R.string.my_vip_btn);
            }

        } else {
            // Logged-out state disables pull-to-refresh, shows the login row and fixed membership
            // texts, and leaves the VIP icon as it was.
            swipeRefreshLayout.setEnabled(false);
            llLogin.setVisibility(View.VISIBLE);
            userinfo.setVisibility(View.GONE);
            tvViptitle.setText("开通会员");
            tvVipcontent.setText("登录可免费体验使用");
            tvGocombo.setText("立即开通");
        }

    }

    /**
     * Empty-data and load-error callbacks leave the screen unchanged.
     */
    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onLoadError() {
    }

    /**
     * The loaded goods list is ignored here, so the loadGoodList calls above do not change this
     * screen.
     */
    @Override
    public void onGoodListLoaded(GoodListBean data) {
    }
}
