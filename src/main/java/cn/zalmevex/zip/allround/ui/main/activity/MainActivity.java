/*
 * Runs the app's main screen: four bottom tabs (home, unzip, zip, my) each show a fragment, and
 * all four live in one container and are switched by hiding and showing them. MainPresenter does
 * the loading and checking and reports back through the MainContract.MainView callbacks here, such
 * as update status, VIP coupon data, share requests and storage-permission results. Launch and new
 * intents first pass a privacy-consent gate, then VIEW or SEND URIs go to the presenter for
 * import, while a tab index from the launch extras is applied on the next onResume. A Handler loop
 * runs a once-per-second countdown on a promotion banner. A JSON record in SpHelper limits how
 * often the home VIP coupon dialog appears.
 */
package cn.zalmevex.zip.allround.ui.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodsDetailForeverBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.file.ImportFileEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.UpdateHintDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.FeedBackActivity;
import cn.zalmevex.zip.allround.ActivityHelper;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.ApkDownloadTask;
import cn.zalmevex.zip.allround.AndroidDataHelper;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileOpenHelper;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.HomeVipDialog;
import cn.zalmevex.zip.allround.InducePraiseDialog;
import cn.zalmevex.zip.allround.MainContract;
import cn.zalmevex.zip.allround.MainPresenter;
import cn.zalmevex.zip.allround.PermissionDialog;
import cn.zalmevex.zip.allround.PopupDialog;
import cn.zalmevex.zip.allround.PrivacyDialog;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.StoragePermissionUtil;
import cn.zalmevex.zip.allround.TipDialog;
import cn.zalmevex.zip.allround.ToastUtil2;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.UpdateDownloadBean;
import cn.zalmevex.zip.allround.VipDialogUtil;
import cn.zalmevex.zip.allround.ui.main.fragment.MainPageMshdFragment;
import cn.zalmevex.zip.allround.ui.main.fragment.MyPageMshdFragment;
import cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity;
import cn.zalmevex.zip.allround.ui.other.WelMshdActivity;
import cn.misatix.file.manager.ui.activity.ImportActivity;
import cn.zalmevex.zip.allround.ui.main.fragment.UnzipPageMshdFragment;
import cn.misatix.file.manager.ui.fragment.ZipPageFragment;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面，底部 Tab 切换各功能 Fragment
 */
public class MainActivity extends BaseActivity<MainPresenter>
        implements MainContract.MainView {
    /**
     * Acts only once the user is VIP: hides the promotion banner and clears isVipPromoShowing so
     * later tab clicks do not show it again, and dismisses the praise dialog if one was ever
     * created.
     */
    @Override
    public void onVipChanged() {
        if (AdSwitchUtil.isVip()) {
            isVipPromoShowing = false;
            fv_vip_xf.setVisibility(View.GONE);
            if (praiseDialog != null) {
                praiseDialog.dismiss();
            }
        }
    }

    /**
     * Statuses 2 through 5 are stored under update_status and any other status is stored as -1.
     * Only 3, 4 and 5 open the update dialog. For example, status 2 stores 2 and shows nothing,
     * and status 1 stores -1.
     */
    @Override
    public void onUpdateChecked(SoftUpdateBean bean) {
        if (bean.getStatus() == 2 || bean.getStatus() == 3
                || bean.getStatus() == 4
                || bean.getStatus() == 5) {
            SpHelper.put("update_status", bean.getStatus());
        } else {
            SpHelper.put("update_status", -1);
        }
        if (bean.getStatus() == 3 || bean.getStatus() == 4
                || bean.getStatus() == 5) {
            showUpdateDialog(activity, bean);
        }
    }

    /**
     * Intent extra read by handleLaunchIntent. A value of 0 to 3 picks home, unzip, zip or my on
     * the next onResume, and a missing value gives -1, which selects nothing.
     */
    public static final String TAB_EXTRA_KEY = "key_for_tab";

    /**
     * Passed to StoragePermissionUtil.requestPermission and matched again in onActivityResult.
     * There the returned tree URI gets a persistable grant and the deferred tab click is replayed.
     */
    public static final int REQUEST_CODE_PICK_FILE = 1001;

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.ll_container_bottom)
    public LinearLayout llContainerBottom;


    /**
     * Used when home style is not 2. With style 2, initFragments hides this tab and shows
     * llTabHome1 in its place.
     */
    @BindView(R.id.tv_tab_home)
    public TextView tvTabHome;
    @BindView(R.id.iv_tab_home)
    public ImageView ivTabHome;
    @BindView(R.id.ll_tab_home)
    public LinearLayout llTabHome;
    /**
     * Alternate home tab, made visible only for home style 2. The first-run guide also clicks it
     * programmatically.
     */
    @BindView(R.id.ll_tab_home1)
    public LinearLayout llTabHome1;

    @BindView(R.id.tv_tab_zip)
    public TextView tvTabZip;
    @BindView(R.id.iv_tab_zip)
    public ImageView ivTabZip;
    @BindView(R.id.ll_tab_zip)
    public LinearLayout llTabZip;

    @BindView(R.id.tv_tab_unzip)
    public TextView tvTabUnzip;
    @BindView(R.id.iv_tab_unzip)
    public ImageView ivTabUnzip;
    @BindView(R.id.ll_tab_unzip)
    public LinearLayout llTabUnzip;

    @BindView(R.id.tv_tab_my)
    public TextView tvTabMy;
    @BindView(R.id.iv_tab_my)
    public ImageView ivTabMy;
    @BindView(R.id.ll_tab_my)
    public LinearLayout llTabMy;

    /**
     * deselectAllTabs walks only the direct children of this row, so each tab layout must be a
     * direct child for its selection to be cleared.
     */
    @BindView(R.id.ll_container_tab)
    public LinearLayout llContainerTab;

    /**
     * First-run overlay, shown while the preference is_show_gudie is true. Tapping it clears that
     * flag for good.
     */
    @BindView(R.id.iv_guide)
    public ImageView iv_guide;

    /**
     * Promotion countdown banner. tv_time inside it shows the remaining time as HH:MM:SS.
     */
    @BindView(R.id.fv_vip_xf)
    public FrameLayout fv_vip_xf;
    @BindView(R.id.tv_time)
    public TextView tv_time;

    /**
     * Set either from the VIP expiry time in initEventAndData or from onVipCountdown, then
     * decremented once per tick by countdownHandler message 0.
     */
    public int countdownSeconds = 0; // 限时优惠剩余秒数
    public int secondsPerMinute = 60;
    /**
     * Derived as 60 * 60 = 3600. The next line gives 24 * 3600 = 86400.
     */
    public int secondsPerHour = 60 * secondsPerMinute;
    public int secondsPerDay = 24 * secondsPerHour;

    /**
     * Message 0 is one tick: decrement, render and reschedule itself 1000 ms later. Message 1
     * hides the banner and ends the promotion. The chain keeps going only while each tick
     * reschedules the next one.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    countdownSeconds--; // 倒计时减少 1 秒

                    // Hours are taken modulo a day, so only the part under 24 h shows. Example:
                    // 3724 s gives hours 3724 % 86400 / 3600 = 1, minutes 3724 % 3600 / 60 = 2,
                    // seconds 3724 % 60 = 4, and displays "01:02:04". At 90000 s, 90000 % 86400 =
                    // 3600, so it shows 01 hours.
                    int hours = countdownSeconds % secondsPerDay / secondsPerHour; // 计算剩余小时数
                    int minutes = countdownSeconds % secondsPerHour / secondsPerMinute; // 计算剩余分钟数
                    int seconds = countdownSeconds % secondsPerMinute; // 计算剩余秒数

                    // Returning here also skips the reschedule below, so if the view is not bound
                    // the countdown chain stops for good.
                    if (tv_time == null) {
                        return;
                    }
                    // Each part is zero-padded to two digits. A value of 7 becomes "07" and 12
                    // stays "12".
                    tv_time.setText(hours >= 10 ? "" + hours : "0" + hours);
                    tv_time.append(":");
                    tv_time.append(minutes >= 10 ? "" + minutes : "0" + minutes);
                    tv_time.append(":");
                    tv_time.append(seconds >= 10 ? "" + seconds : "0" + seconds);

                    // When the count reaches zero or below, message 1 is posted instead of another
                    // tick, so the banner hides.
                    if (countdownSeconds > 0) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000); // 每秒更新一次
                    } else {
                        countdownHandler.sendEmptyMessage(1);
                    }
                    break;
                // Also posted by showHomeVipDialog, which hides the banner whenever the coupon
                // dialog opens.
                case 1:
                    fv_vip_xf.setVisibility(View.GONE);
                    isVipPromoShowing = false;
                    break;
            }
        }
    };

    /**
     * The visible fragment. switchFragment hides it, onActivityResult forwards results to it, and
     * onKeyDown and onVipCountdown compare against it. It must be set by initFragments before any
     * switch happens.
     */
    public BaseFragment currentFragment;
    public ZipPageFragment zipFragment;
    public UnzipPageMshdFragment unzipFragment;
    public MainPageMshdFragment homeFragment;
    public MyPageMshdFragment myFragment;

    public PermissionDialog storagePermissionDialog;
    public PopupDialog popupDialog;
    public HomeVipDialog homeVipDialog;
    public InducePraiseDialog praiseDialog;
    public PrivacyDialog privacyDialog;
    public BaseHitDialog refusePermissionDialog;
    public TipDialog tipDialog;
    /**
     * True while a promotion countdown is live. The zip and home1 tab clicks check it to decide
     * whether to show the banner again. It is cleared by the close button, by becoming VIP and by
     * the countdown ending.
     */
    public boolean isVipPromoShowing = false;
    /**
     * The tab view whose click waits on storage or directory permission. It is replayed by the
     * shortcuts in requestStoragePermission or after the picker result in onActivityResult.
     */
    public View pendingClickView;

    /**
     * 缓存点击的 Tab
     */
    public int pendingTabIndex = -1;

    // 记录最后一次 onResume 的时间戳
    public long lastResumeTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * handleLaunchIntent runs first. It reads the tab extra, may redirect to the welcome page and
     * finish when privacy was not accepted, and otherwise imports any shared file. The update
     * check result comes back through onUpdateChecked.
     */
    @Override
    public void initPage() {
        StatusBarUtils.applyStatusBar(this);
        // 处理从其他 Activity 跳转过来带入的 Tab 参数
        handleLaunchIntent();
        updateStatusBar(true);

        presenter.checkSoftUpdate();

        // When the feature switch is off, the unzip tab is removed from the bar entirely, and
        // onVipCountdown returns early as well.
        if (AdSwitchUtil.isFeatureDisabled()) {
            llTabUnzip.setVisibility(View.GONE);
        } else {
            llTabUnzip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onShowAdView(BaseActivity activity, ImageView view, ViewGroup group, ViewGroup group1, int i) {

    }

    /**
     * The index is also stored in pendingTabIndex, so the next onResume selects the same tab once
     * more and then resets it to -1. An index outside 0 to 3 only makes the bottom bar visible.
     */
    @Override
    public void onTabSelected(int tab) {
        llContainerBottom.setVisibility(View.VISIBLE);
        this.pendingTabIndex = tab;
        switch (tab) {
            case 0:
                deselectAllTabs();
                selectTab(llTabHome);
                switchFragment(homeFragment);
                break;
            case 1:
                deselectAllTabs();
                selectTab(llTabUnzip);
                switchFragment(unzipFragment);
                break;
            case 2:
                deselectAllTabs();
                selectTab(llTabZip);
                switchFragment(zipFragment);
                break;
            case 3:
                deselectAllTabs();
                selectTab(llTabMy);
                switchFragment(myFragment);
                break;
        }
    }

    @Override
    public void onPraiseRequested(int style) {
        showPraiseDialog();
    }

    /**
     * Handles only the unzip and zip tab ids, which are LinearLayouts, so the casts hold. A view
     * with any other id falls to default and nothing happens.
     */
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_unzip:
                deselectAllTabs();
                selectTab((LinearLayout) v);
                switchFragment(unzipFragment);
                updateStatusBar(true);
                break;
            case R.id.ll_tab_zip:
                deselectAllTabs();
                selectTab((LinearLayout) v);
                switchFragment(zipFragment);
                updateStatusBar(true);
                break;
            default:
                break;
        }
    }

    public final void init() {
        initFragments();
    }

    /**
     * Fragments are created before anything else, because the guide click and the promotion setup
     * below assume the tab views and fragments exist.
     */
    @Override
    public void initEventAndData() {
        init();
        presenter.loadCustomerService();
        Boolean isShowPromotionView = (Boolean) SpHelper.get("is_show_promotion_view", false);
        // The banner appears only when the feature is on, the user is not VIP and the stored
        // expiry lies in the future. For example, an expiry 90000 ms ahead gives countdownSeconds
        // = 90.
        if (!AdSwitchUtil.isFeatureDisabled() && !AdSwitchUtil.isVip()
                && AdSwitchUtil.getVipExpireTime() > System.currentTimeMillis()) {
            isVipPromoShowing = true;
            countdownSeconds = (int) ((AdSwitchUtil.getVipExpireTime() - System.currentTimeMillis()) / 1000);
            fv_vip_xf.setVisibility(View.VISIBLE);
            countdownHandler.sendEmptyMessage(0);
        }
        Boolean isShow = (Boolean) SpHelper.get("is_show_gudie", true);
        if (isShow) {
            iv_guide.setVisibility(View.VISIBLE);
            iv_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing the guide is permanent. The goods-detail request, which the else
                    // branch sends at once, is only sent after the guide is closed.
                    SpHelper.put("is_show_gudie", false);
                    iv_guide.setVisibility(View.GONE);
                    presenter.loadGoodsDetail("1");
                    // For home style 2, llTabHome1 is clicked 200 ms later, which runs the full
                    // onViewClicked path for that tab.
                    if (AdSwitchUtil.getHomeStyle() == 2) {
                        llTabHome1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llTabHome1.performClick();
                            }
                        }, 200);

                    }
                }
            });
        } else {
            iv_guide.setVisibility(View.GONE);
            presenter.loadGoodsDetail("1");
        }
    }

    @Override
    public void inject() {
        presenter = new MainPresenter();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    /**
     * An ImportFileEvent is posted on RxBus before ImportActivity starts. The same event is also
     * posted when an intent import throws.
     */
    @Override
    public void openImportPage(String json) {
        RxBus.getInstance().post(new ImportFileEvent());
        startActivity(ImportActivity.class);
    }

    @Override
    public void onShowPopup() {
        showPopupDialog();
    }

    /**
     * Any existing tick chain is removed before a new one starts. Two chains at once would each
     * decrement, and the count would drop two seconds per second. The banner is shown only on the
     * tab that acts as home for the current style: unzip for style 1, home for style 2.
     */
    @Override
    public void onVipCountdown(int countdown) {
        if (AdSwitchUtil.isFeatureDisabled()) {
            return;
        }
        isVipPromoShowing = true;
        countdownSeconds = countdown;
        if (AdSwitchUtil.getHomeStyle() == 1 && currentFragment == unzipFragment) {
            fv_vip_xf.setVisibility(View.VISIBLE);
        }
        if (AdSwitchUtil.getHomeStyle() == 2 && currentFragment == homeFragment) {
            fv_vip_xf.setVisibility(View.VISIBLE);
        }

        if (countdownSeconds > 0) {
            countdownHandler.removeMessages(0);
            countdownHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onBottomVisibilityChanged(boolean visible) {
        setBottomVisible(visible);
    }

    /**
     * Hide and show go in one transaction. commitAllowingStateLoss lets the switch run after the
     * state has been saved without throwing, at the cost of losing it on restore. currentFragment
     * is updated at once even though the commit runs later.
     */
    public final void switchFragment(BaseFragment targetFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .hide(currentFragment)  // 隐藏当前 Fragment
                .show(targetFragment)   // 显示目标 Fragment
                .commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

    /**
     * 处理 Activity 启动时的数据
     */
    public final void handleLaunchIntent() {
        // When extras are absent, pendingTabIndex keeps its current value. When the key is absent,
        // it becomes -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pendingTabIndex = bundle.getInt(TAB_EXTRA_KEY, -1);
        }
        handleIntentData(getIntent());
    }

    /**
     * Privacy consent is checked before any import. Without it, the welcome page opens and this
     * activity finishes. VIEW takes the data URI and SEND takes EXTRA_STREAM, and URIs containing
     * "mainActy" are ignored.
     */
    public final void handleIntentData(Intent intent) {
        if (!(Boolean) SpHelper.get("is_agree_privacy", false)) {
            // 如果没有同意隐私政策，直接跳转到同意隐私政策页面
            startActivity(WelMshdActivity.class);
            finish();
            return;
        }
        try {
            if (intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW")) {
                Uri uri = intent.getData();
                if (uri.toString().contains("mainActy")) return;
                presenter.importFile(uri);
            } else if (intent.getAction() != null && intent.getAction().equals("android.intent.action.SEND")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri.toString().contains("mainActy")) return;
                presenter.importFile(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RxBus.getInstance().post(new ImportFileEvent());
            showTipDialog();
            ToastUtil2.show(getViewContext(), e.getMessage());
        }
    }

    /**
     * All four fragments are added to fl_container in one transaction, with only zip shown.
     * currentFragment is then set to zip, so the later switchFragment calls have a non-null
     * fragment to hide. Those transactions queue after this commit.
     */
    public final void initFragments() {
        // 首页使用 MainPageMshdFragment
        homeFragment = MainPageMshdFragment.newInstance();
        unzipFragment = UnzipPageMshdFragment.getInstance();
        zipFragment = ZipPageFragment.newInstance();
        // 我的使用 MyPageMshdFragment
        myFragment = MyPageMshdFragment.newInstance();
        llTabZip.setSelected(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, homeFragment).hide(homeFragment);
        transaction.add(R.id.fl_container, unzipFragment).hide(unzipFragment);
        transaction.add(R.id.fl_container, myFragment).hide(myFragment);
        transaction.add(R.id.fl_container, zipFragment).show(zipFragment);
        transaction.commit();
        currentFragment = zipFragment;
        selectTab(llTabZip);
        switchFragment(zipFragment);

        // Home style 2 swaps the home tab for llTabHome1 and opens on the home fragment instead of
        // zip.
        if (AdSwitchUtil.getHomeStyle() == 2) {
            llTabHome.setVisibility(View.GONE);
            llTabHome1.setVisibility(View.VISIBLE);

            llTabZip.setSelected(false);
            selectTab(llTabHome1);
            switchFragment(homeFragment);
        }

        ActivityHelper.getInstance().registerActivity(activity);
    }

    /**
     * 点击底部 Tab 前的权限检查
     */
    public final void checkPermissionThenClick(View v) {
        // With storage permission already granted, the click goes through at once. Otherwise the
        // view is kept in pendingClickView so the click can be replayed once access is settled.
        if (StoragePermissionUtil.hasPermission(this)) {
            clickView(v);
        } else {
            pendingClickView = v;
            requestStoragePermission();
        }
    }


    /**
     * setSelected on a ViewGroup is passed down to its children, so each tab's icon and label are
     * cleared along with it.
     */
    public final void deselectAllTabs() {
        for (int i = 0; i < llContainerTab.getChildCount(); i++) {
            llContainerTab.getChildAt(i).setSelected(false);
        }
    }

    /**
     * 存储权限处理
     */
    public final void requestStoragePermission() {
        // Two shortcuts replay the pending click straight away: access is already granted, or the
        // explanation dialog should not be shown. Otherwise the dialog is created once and reused.
        if (AppRatingHelper.isStorageGranted()) {
            clickView(pendingClickView);
            return;
        }

        if (!AppRatingHelper.shouldShowPermissionDialog()) {
            clickView(pendingClickView);
            return;
        }

        if (storagePermissionDialog == null) {
            storagePermissionDialog = new PermissionDialog(this, new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    // The permission result comes back in onActivityResult with
                    // REQUEST_CODE_PICK_FILE. The pending click is replayed only there.
                    StoragePermissionUtil.requestPermission(activity, REQUEST_CODE_PICK_FILE);
                }

                @Override
                public void onCancel() {
                    // Cancelling only dismisses the dialog. The click is not replayed and
                    // pendingClickView keeps its value.
                    storagePermissionDialog.dismiss();
                }
            });
        }
        storagePermissionDialog.show();
    }

    /**
     * GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
     */
    public void setBottomVisible(boolean isVisible) {
        if (isVisible) {
            llContainerBottom.setVisibility(View.VISIBLE);
        } else {
            llContainerBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is reused, but its goods data and buy listener are set again on each call, so
     * buying uses the id of the latest bean.
     */
    public final void showHomeVipDialog(GoodsDetailForeverBean bean) {
        if (homeVipDialog == null) {
            homeVipDialog = new HomeVipDialog(this);
        }

        homeVipDialog.setGoodsDetail(bean);
        homeVipDialog.setOnBuyClickListener(new HomeVipDialog.OnBuyClickListener() {
            @Override
            public void onBuyClick() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_back", true);
                // The id is passed as a string and is_back is set to true for the package page.
                bundle.putString("key_for_good_id", "" + bean.getId());
                startActivity(ComboMshdActivity.class, bundle);

            }
        });
        homeVipDialog.show();
        // Message 1 hides the promotion banner and clears isVipPromoShowing while the coupon
        // dialog is up.
        countdownHandler.sendEmptyMessage(1);
    }

    @Override
    public void onShowInterstitial(BaseActivity activity, int position) {
        ActivityHelper.getInstance().showAd(activity, position);
    }

    public final void checkVipStatus() {
        AdSwitchUtil.isFeatureDisabled();
    }

    /**
     * The record in home_permanent_vip holds the first popup time (day_one_time), which is written
     * once and then copied forward, the last check time, the allowed count and the count used
     * today. The count resets when the day of the last check differs from today. A popup needs
     * day_coupon_eject_time seconds to have passed since the first one, and a count below the
     * allowed number.
     */
    public final void handleHomeVipCoupon(GoodsDetailForeverBean bean) {
        String json = (String) SpHelper.get("home_permanent_vip", "");
        // First run: the record is written with a count of 1 and the dialog is shown at once.
        if (json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("day_one_time", System.currentTimeMillis());
                jsonObject.put("day_two_time", System.currentTimeMillis());
                jsonObject.put("coupon_all_time", bean.getCoupon_expire_time());
                jsonObject.put("day_coupon_eject_num", bean.getDay_coupon_eject_num());
                jsonObject.put("all_day_coupon_eject_num", 1);
                SpHelper.put("home_permanent_vip", jsonObject.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            SpHelper.put("is_home_xf_dis", true);
            showHomeVipDialog(bean);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                long dayOneTime = jsonObject.optLong("day_one_time");
                long dayTwoTime = jsonObject.optLong("day_two_time");
                int day_coupon_eject_num = jsonObject.optInt("day_coupon_eject_num");// 可以弹窗的次数
                int all_day_coupon_eject_num = jsonObject.optInt("all_day_coupon_eject_num");// 记录用户已经弹窗的次数
                // 不是同一天则重新计数
                if (!FeatureSwitch.formatDay("" + dayTwoTime).equals(FeatureSwitch.formatDay("" + System.currentTimeMillis()))) {
                    // Example: allowed 2 and interval 3600 s. A check within an hour of the first
                    // popup sets home_permanent_vip_true. After that hour, the same day, the count
                    // goes from 1 to 2 and the dialog shows. A further check that day finds 2 < 2
                    // false and only rewrites the record. The next day the count resets to 0 and
                    // the dialog shows again.
                    all_day_coupon_eject_num = 0;
                }
                if (System.currentTimeMillis() - dayOneTime > bean.getDay_coupon_eject_time() * 1000) {
                    if (all_day_coupon_eject_num < day_coupon_eject_num) {
                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("day_one_time", dayOneTime);
                            jsonObject1.put("day_two_time", System.currentTimeMillis());// 此次切换的时间
                            jsonObject1.put("coupon_all_time", bean.getCoupon_expire_time());// 优惠券过期的时间
                            jsonObject1.put("day_coupon_eject_num", bean.getDay_coupon_eject_num());// 可以弹窗的次数
                            jsonObject1.put("all_day_coupon_eject_num", all_day_coupon_eject_num + 1);// 记录用户已经弹窗的次数
                            SpHelper.put("home_permanent_vip", jsonObject1.toString());
                            showHomeVipDialog(bean);
                            SpHelper.put("is_home_xf_dis", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Limit reached: the record is still rewritten with the current time and
                        // an unchanged count, so the day-change check compares against this latest
                        // visit.
                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("day_one_time", dayOneTime);
                            jsonObject1.put("day_two_time", System.currentTimeMillis());
                            jsonObject1.put("coupon_all_time", bean.getCoupon_expire_time());
                            jsonObject1.put("day_coupon_eject_num", bean.getDay_coupon_eject_num());
                            jsonObject1.put("all_day_coupon_eject_num", all_day_coupon_eject_num);
                            SpHelper.put("home_permanent_vip", jsonObject1.toString());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                } else {
                    SpHelper.put("home_permanent_vip_true", true);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.show();
    }

    /**
     * Nothing happens for a null bean, when the feature switch is off, or when zero popups per day
     * are allowed.
     */
    @Override
    public void onHomeVipCoupon(GoodsDetailForeverBean bean) {
        if (bean == null || AdSwitchUtil.isFeatureDisabled()) {
            return;
        }
        if (bean.getDay_coupon_eject_num() == 0) {
            return;
        }
        handleHomeVipCoupon(bean);

    }

    /**
     * Sharing is allowed for VIP users or when sharing is not limited. A single file under another
     * app's Android/data directory, when needsPermissionCheck holds, goes through
     * AndroidDataHelper. Otherwise openable extensions open in-app and anything else is handed to
     * another app. Two or more files, or an empty list, go to shareFiles.
     */
    @Override
    public void onShareFiles(BaseActivity activityInner, ArrayList<File> files) {
        if (AdSwitchUtil.isVip() || !AdSwitchUtil.isShareLimited()) {// 如果不限制分享或者已经是vip


            if (files.size() == 1) {// 如果只有一个文件需要分享

                if (AppRatingHelper.needsPermissionCheck() && files.get(0).getAbsolutePath().contains("Android/data")
                        && !files.get(0).getAbsolutePath().contains(getPackageName())) {
                    AndroidDataHelper.shareFile(activityInner, files.get(0).getAbsolutePath());
                    return;
                }
                if (FileTypeUtils.isOpenable(FileNameUtil.getExtension(files.get(0).getAbsolutePath()))) {
                    FileOpenHelper.openFile(activityInner, files.get(0));
                } else {
                    AppRatingHelper.openWithOtherApp(activityInner, files.get(0));
                }
            } else {
                AppRatingHelper.shareFiles(activityInner, files);
            }
        } else {
            // When sharing is restricted, a share-VIP-only setting with no login opens the login
            // page and logs the touch event. In every other restricted case the VIP dialog is
            // shown.
            if (AdSwitchUtil.isShareVipOnly() && !AdSwitchUtil.isLoggedIn()) {
                FeatureSwitch.openLoginPage(activityInner);
                UmengEventHelper.onEvent(MainActivity.this, "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "文件分享图标");
                return;
            }

            VipDialogUtil.showVipDialog(MainActivity.this, "该操作属于会员权限", "分享_免费个数不足");
        }
    }

    public final void showPrivacyDialog() {
        if (privacyDialog == null) {
            String userXy = "http://app.example/index/help/registerProtocol";
            String privacyXy = "http://app.example/index/help/privacyDetail";
            privacyDialog = new PrivacyDialog(this, userXy, privacyXy);
            // The dialog cannot be dismissed with back, so the user has to agree or disagree.
            privacyDialog.setBackCancelable(false);
        }

        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.OnDialogClickListener() {
            @Override
            public void onAgree() {
                privacyDialog.dismiss();
                SpHelper.put("is_agree_privacy", true);
                // Both answers run the storage permission check through the presenter with the
                // unzip label view. Disagreeing stores false and then finishes the activity.
                presenter.onCheckStoragePermission(tvTabUnzip);
            }

            @Override
            public void onDisagree() {
                privacyDialog.dismiss();
                SpHelper.put("is_agree_privacy", false);
                presenter.onCheckStoragePermission(tvTabUnzip);
                finish();
            }

            @Override
            public void onClose() {
                // 隐私政策对话框取消
            }
        });
        privacyDialog.show();
    }

    public final void showPopupDialog() {
        if (popupDialog == null) {
            popupDialog = new PopupDialog(this);
        }
        popupDialog.show();
    }


    /**
     * A new dialog is built on every call. On confirm, status 5 downloads the APK from
     * download_url in-app, and any other status opens the update page and closes the dialog unless
     * the status is 4. Cancel closes only for statuses other than 4 and 5, so those two stay on
     * screen.
     */
    public final void showUpdateDialog(Context context, SoftUpdateBean bean) {
        UpdateHintDialog dialog = new UpdateHintDialog(context, bean.getRemark());
        dialog.setStatus(bean.getStatus());
        dialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                if (bean.getStatus() == 5) {
                    UpdateDownloadBean mi = new UpdateDownloadBean();
                    mi.setUrl(bean.getDownload_url());
                    new ApkDownloadTask(context, mi).execute(bean.getDownload_url());
                } else {
                    ServiceUrlProvider.openUpdatePage(activity);
                    if (bean.getStatus() != 4) {
                        dialog.closeDialog();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (bean.getStatus() != 4 && bean.getStatus() != 5) {
                    dialog.closeDialog();
                }
            }
        });
        dialog.showDialog();
    }

    public final void showPraiseDialog() {
        if (praiseDialog == null) {
            praiseDialog = new InducePraiseDialog(this);
        }
        // The config is read again from the app config on each show. Confirming marks praise as
        // done through the inherited setPraiseDone.
        praiseDialog.setConfig(AdSwitchUtil.getAppConfig().getInduce_praise_config());
        praiseDialog.setListener(new InducePraiseDialog.PraiseDialogListener() {
            @Override
            public void onConfirm() {
                MainActivity.this.setPraiseDone(true);
            }

            @Override
            public void onCancel() {
                // 取消好评
            }
        });
        praiseDialog.show();
    }

    @Override
    public void openFeedback() {
        startActivity(FeedBackActivity.class);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the visible fragment first, including cancelled picks where data is
        // null, so fragments that start their own requests still receive them.
        currentFragment.onActivityResult(requestCode, resultCode, data);
        // 用户取消选择时返回 null
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_FILE) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                // Only the read and write bits actually granted in the returned flags are
                // persisted. For example, flags with READ only give a read-only persistable grant.
                activity.getContentResolver().takePersistableUriPermission(treeUri,
                        data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // 继续执行被拦截的点击操作
                if (pendingClickView != null) {
                    clickView(pendingClickView);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses within 300 ms of the last onResume are dropped, as are presses while
        // finishing. Otherwise ServiceUrlProvider shows the exit dialog.
        if (System.currentTimeMillis() - lastResumeTime < 300) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }

        ServiceUrlProvider.showExitDialog((AppCompatActivity) activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is always consumed here, so the default back handling never runs for
        // it. Each fragment's own state decides the action, and onBackPressed is called explicitly
        // only as the last option.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentFragment == zipFragment) {
                if (zipFragment.isEditMode()) {
                    zipFragment.setEditMode(false); // 退出编辑模式
                } else {
                    onBackPressed(); // 不在编辑模式，退出
                }
            } else if (currentFragment == unzipFragment) {
                if (unzipFragment.isEditMode()) {
                    unzipFragment.setEditMode(false); // 退出编辑模式
                } else if (unzipFragment.pathAdapter.getData().size() > 1) {
                    unzipFragment.navigateUp(); // 返回上一级目录
                } else {
                    onBackPressed(); // 退出应用
                }
            } else {
                onBackPressed(); // 退出应用
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the privacy and import handling runs again. The tab extra is read solely by
        // handleLaunchIntent, from the launch intent.
        super.onNewIntent(intent);
        handleIntentData(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause time is recorded only when the inherited shouldRecordPauseTime allows it.
        if (shouldRecordPauseTime()) {
            setPauseTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This timestamp drives the 300 ms back-press guard in onBackPressed.
        lastResumeTime = System.currentTimeMillis();
        // 恢复被选中的哪个 Tab
        switch (pendingTabIndex) {
            case 0:// 首页
                deselectAllTabs();
                selectTab(llTabHome);
                switchFragment(homeFragment);
                pendingTabIndex = -1;
                break;
            case 1:// 解压
                deselectAllTabs();
                selectTab(llTabUnzip);
                switchFragment(unzipFragment);
                pendingTabIndex = -1;
                break;
            case 2:// 压缩
                deselectAllTabs();
                selectTab(llTabZip);
                switchFragment(zipFragment);
                pendingTabIndex = -1;
                break;
            case 3:// 我的
                deselectAllTabs();
                selectTab(llTabMy);
                switchFragment(myFragment);
                pendingTabIndex = -1;
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.ll_tab_home, R.id.ll_tab_unzip, R.id.ll_tab_zip, R.id.ll_tab_my, R.id.ll_tab_home1, R.id.fv_vip_xf, R.id.iv_dis})
    public void onViewClicked(View view) {
        // Repeated fast taps are dropped before any branch runs, which also guards the close
        // button and the package-page button.
        if (isFastClick()) {
            return;
        }
        int id = view.getId();
        // The close button hides the banner for this session and stores is_show_promotion_view as
        // false.
        if (id == R.id.iv_dis) {
            // 取消限时优惠
            isVipPromoShowing = false;
            fv_vip_xf.setVisibility(View.GONE);
            SpHelper.put("is_show_promotion_view", false);
            return;
        }
        if (id == R.id.fv_vip_xf) {
            // 打开套餐页
            startActivity(ComboMshdActivity.class,
                    ComboMshdActivity.buildArguments(false, true, "首页_促销倒计时按钮"));
            return;
        }
        // The banner is hidden for the home, unzip and my tabs. It is shown again only on zip for
        // style 1 and on home1 for style 2 while a promotion is live. The home tabs pass false to
        // updateStatusBar and all other tabs pass true.
        if (id == R.id.ll_tab_home) { // 如果点击的是首页
            fv_vip_xf.setVisibility(View.GONE);
            deselectAllTabs();
            selectTab(llTabHome);
            switchFragment(homeFragment);
            updateStatusBar(false);
        } else if (id == R.id.ll_tab_zip) {
            if (AdSwitchUtil.getHomeStyle() == 1 && isVipPromoShowing) {
                fv_vip_xf.setVisibility(View.VISIBLE);
            }

            deselectAllTabs();
            selectTab((LinearLayout) view);
            switchFragment(zipFragment);
            updateStatusBar(true);
        } else if (id == R.id.ll_tab_unzip) {
            fv_vip_xf.setVisibility(View.GONE);
            deselectAllTabs();
            selectTab((LinearLayout) view);
            switchFragment(unzipFragment);
            updateStatusBar(true);
        } else if (id == R.id.ll_tab_my) {
            // 我的
            fv_vip_xf.setVisibility(View.GONE);
            deselectAllTabs();
            selectTab((LinearLayout) view);
            switchFragment(myFragment);
            updateStatusBar(true);
        } else if (id == R.id.ll_tab_home1) {
            fv_vip_xf.setVisibility(View.GONE);
            if (AdSwitchUtil.getHomeStyle() == 2 && isVipPromoShowing) {
                fv_vip_xf.setVisibility(View.VISIBLE);
            }
            deselectAllTabs();
            selectTab(llTabHome1);
            switchFragment(homeFragment);
            updateStatusBar(false);
        }
    }

    /**
     * Only this layout and its direct children are selected. Nothing else is cleared here, so
     * callers run deselectAllTabs first.
     */
    public final void selectTab(LinearLayout tabLayout) {
        tabLayout.setSelected(true); // 设置自身选中状态
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(true);
        }
    }

    /**
     * Created once, but the listener is set again on each call so that confirm retries the
     * permission check with the latest view. Cancel only dismisses.
     */
    public void showRefusePermissionDialog(View v) {
        if (refusePermissionDialog == null) {
            refusePermissionDialog = new BaseHitDialog(activity, getString(R.string.permission_write_and_read), "不允许", "允许");
        }

        refusePermissionDialog.setCanceledOnTouchOutside(false);
        refusePermissionDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                refusePermissionDialog.dismiss();
                // 确定
                presenter.onCheckStoragePermission(v);
            }

            @Override
            public void onCancel() {
                refusePermissionDialog.dismiss();
                // 取消
            }
        });
        refusePermissionDialog.show();
    }


    @Override
    public void showRegisteReadWritePermissionErro(View v) {
        showRefusePermissionDialog(v);
    }

    /**
     * After a grant, recent and all files are loaded. When needsPermissionCheck holds, directory
     * access is checked before the tab click goes through. Otherwise the click runs at once.
     */
    @Override
    public void showRegisteReadWritePermissionSucc(View v) {
        presenter.loadRecentFiles();
        presenter.loadAllFiles();
        if (AppRatingHelper.needsPermissionCheck()) {
            // 需要先检查目录访问权限
            checkPermissionThenClick(v);
        } else {
            clickView(v);
        }
    }
}
