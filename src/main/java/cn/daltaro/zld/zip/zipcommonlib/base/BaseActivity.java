package cn.daltaro.zld.zip.zipcommonlib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.lang.reflect.Modifier;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.zalmevex.zip.allround.BaseView;
import cn.zalmevex.zip.allround.MvpPresenter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every screen: sets the layout, binds the views, creates and attaches the presenter, then
 * runs the init hooks the screens override, in this order: initWindow / setupWindow,
 * inject / createPresenter / initPresenter, beforeInit, initStatusBar / setStatusBar /
 * initContentView, initParams, initLayout, initPage, initPageView, bindViews, setupViews,
 * initBeforeData, initData, initView, initViews, initWidget, initViewAndData, showContent,
 * initEventAndData, onSetupFinished, onPageReady.
 */
public abstract class BaseActivity<P> extends AppCompatActivity implements BaseView {
    public P mPresenter;
    public P presenter;
    public BaseActivity<P> mActivity;
    public BaseActivity<P> activity;
    public BaseActivity<P> hostActivity;
    public BaseActivity<P> activityContext;
    public Context mContext;
    public Context context;
    public Unbinder mUnbinder;
    public ProgressDialog loadingDialog;
    public long lastClickTime;
    public long pauseTime;
    public long leaveTime;
    public boolean praiseDone;
    public boolean goPraise;
    /** Subscriptions of helpers bound to this screen, disposed when it is destroyed. */
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = activity = hostActivity = activityContext = this;
        mContext = context = this;
        initWindow();
        setupWindow();
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        inject();
        createPresenter();
        initPresenter();
        if (mPresenter == null) {
            mPresenter = presenter;
        }
        presenter = mPresenter;
        if (mPresenter instanceof MvpPresenter) {
            ((MvpPresenter<Object>) mPresenter).attachView(this);
        }
        beforeInit();
        initStatusBar();
        setStatusBar();
        initContentView();
        initParams();
        initLayout();
        initPage();
        initPageView();
        bindViews();
        setupViews();
        initBeforeData();
        initData();
        // Screens that declare initView() final call it themselves from initEventAndData; the base
        // runs it for the others.
        if (!isFinalMethod("initView")) {
            initView();
        }
        initViews();
        initWidget();
        initViewAndData();
        showContent();
        initEventAndData();
        onSetupFinished();
        onPageReady();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter instanceof MvpPresenter) {
            ((MvpPresenter<?>) mPresenter).detachView();
        }
        dismissLoadingDialog();
        mCompositeDisposable.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    public boolean isFinalMethod(String name) {
        try {
            return Modifier.isFinal(getClass().getMethod(name).getModifiers());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void initWindow() {
    }

    public void beforeInit() {
    }

    public void initStatusBar() {
    }

    public void initContentView() {
    }

    public void inject() {
    }

    public void createPresenter() {
    }

    public void initPresenter() {
    }

    public void initPage() {
    }

    public void bindViews() {
    }

    public void setupViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEventAndData() {
    }

    public void setupWindow() {
    }

    public void setStatusBar() {
    }

    public void initParams() {
    }

    public void initLayout() {
    }

    public void initPageView() {
    }

    public void initViews() {
    }

    public void initWidget() {
    }

    public void showContent() {
    }

    public void initBeforeData() {
    }

    public void initViewAndData() {
    }

    public void onSetupFinished() {
    }

    public void onPageReady() {
    }

    /** Called when a reward or insert ad at this location finished (shown, skipped or failed). */
    public void onAdRewardResult(int location) {
    }

    public void onInsertAdFinished(int location) {
        onAdRewardResult(location);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void navigateTo(Class<?> cls) {
        startActivity(cls, null);
    }

    public void navigateToWithExtras(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingCustomMsgDialog("加载中...");
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingCustomDialog() {
        dismissLoadingDialog();
    }

    /** The loading dialog that back and outside touches do not close. */
    public void showLoadingDialogOfNoCancelable() {
        showLoadingCustomMsgDialogOfNoCancelable("加载中...");
    }

    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {
        showLoadingCustomMsgDialog(msg);
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
        }
    }

    public void dismissLoadingDialogOfNoCancelable() {
        dismissLoadingDialog();
    }

    /** Progress dialog of a long task, shown with the task's message. */
    public void showWheelProgressDialog(int progress, String msg) {
        showLoadingCustomMsgDialogOfNoCancelable(msg);
    }

    /** Closes the progress dialog of a long task (the loading dialog). */
    public void closeWheelProgressDialog() {
        dismissLoadingDialog();
    }

    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Dark status-bar icons (for light pages) when true. */
    public void setStatusBarDarkFont(boolean dark) {
        updateStatusBar(dark);
    }

    public void setStatusBarLightMode(boolean light) {
        updateStatusBar(light);
    }

    /** The user was sent off to praise the app; the result comes back in onPraiseResult. */
    public void goPraise(boolean go) {
        setGoPraise(go);
    }

    public void onPraiseResult(boolean done) {
        setPraiseDone(done);
    }

    /** A click is dropped while the loading dialog is up or right after another click. */
    public boolean isClickBlocked() {
        return (loadingDialog != null && loadingDialog.isShowing()) || isFastClick();
    }

    /** True when called again within half a second of the last call. */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** Light (dark-icon) status bar for light pages. */
    public void updateStatusBar(boolean light) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public void setPraiseDone(boolean praiseDone) {
        this.praiseDone = praiseDone;
    }

    public void setGoPraise(boolean goPraise) {
        this.goPraise = goPraise;
    }

    public boolean isGoPraise() {
        return goPraise;
    }

    public void saveLeaveTime(long time) {
        this.leaveTime = time;
    }

    /** The pause time is kept only while the user went off to praise the app. */
    public boolean shouldRecordPauseTime() {
        return goPraise;
    }

    public void setPauseTime(long time) {
        this.pauseTime = time;
    }
}
