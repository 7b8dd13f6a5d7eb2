/*
 * Settings screen built from plain findViewById calls. initView routes the back arrow, three item
 * rows and the logout text to one listener, and onItemClicked dispatches on the view id. The cache
 * size comes from walking the internal and external cache directories with sizeOf, and it is
 * recomputed after deleteContents empties them. Logout is a network call tracked in a
 * CompositeDisposable. However the call ends, finishLogout clears the stored user data, posts a
 * LogoutEvent on RxBus and closes the screen, while onDestroy disposes anything still running.
 */
package cn.zalmevex.zip.allround.ui.my.activity;

import android.view.View;
import android.widget.TextView;

import java.io.File;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.permissionset.PermissionSettingActivity;
import cn.misatix.recover.business.ad.mvp.personalad.PersonalAdSetActivity;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.ApiClient;
import cn.zalmevex.zip.allround.FileSizeFormatter;
import cn.zalmevex.zip.allround.MyPageMshdPresenter;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.RequestSigner;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import io.reactivex.disposables.CompositeDisposable;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Settings: personalized ads, app permissions, clearing the cache (size shown), and logging out
 * (only while logged in, after a confirmation).
 */
public class AppSetMshdActivity extends BaseActivity<Object> {

    public TextView tvCacheSize;
    public TextView tvLogout;
    public BaseHitDialog logoutDialog;
    /**
     * Holds the logout request so onDestroy can dispose it. An activity destroyed mid-request
     * therefore never reaches finishLogout.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.acty_app_set;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("设置");
        tvCacheSize = findViewById(R.id.tv_cache_size);
        tvLogout = findViewById(R.id.tv_logout);
        // One listener serves all five views so the branching stays in onItemClicked. A new
        // clickable row needs both a registration here and an id branch there.
        ViewClickListener listener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onItemClicked(v);
            }
        };
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(listener);
        findViewById(R.id.ll_item_personal_ad).setOnClickListener(listener);
        findViewById(R.id.ll_item_permission).setOnClickListener(listener);
        findViewById(R.id.ll_item_clear_cache).setOnClickListener(listener);
        tvLogout.setOnClickListener(listener);
    }

    @Override
    public void initEventAndData() {
        showCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so coming back after a login or logout
        // elsewhere shows or hides the button without rebuilding the screen.
        tvLogout.setVisibility(AdSwitchUtil.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    public final void onItemClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_item_personal_ad) {
            startActivity(PersonalAdSetActivity.class);
        } else if (id == R.id.ll_item_permission) {
            startActivity(PermissionSettingActivity.class);
        } else if (id == R.id.ll_item_clear_cache) {
            // Both directories are emptied but kept, and the size is read again afterwards.
            // Anything that could not be deleted still shows in the total, and the toast appears
            // regardless.
            deleteContents(getCacheDir());
            deleteContents(getExternalCacheDir());
            showCacheSize();
            showToast("清除成功");
        } else if (id == R.id.tv_logout) {
            showLogoutDialog();
        }
    }

    public final void showCacheSize() {
        // Sums both trees in bytes on the main thread; for example, 1000 bytes internal plus 24
        // external gives 1024 before formatting. A null external cache dir adds 0.
        tvCacheSize.setText(FileSizeFormatter.formatFileSize(sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir())));
    }

    public final void showLogoutDialog() {
        // The dialog and its listener are built on the first tap and reused after that.
        if (logoutDialog == null) {
            logoutDialog = new BaseHitDialog(this, "确定退出登录吗？", "取消", "确定");
            logoutDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    logoutDialog.dismiss();
                    logout();
                }

                @Override
                public void onCancel() {
                    logoutDialog.dismiss();
                }
            });
        }
        logoutDialog.show();
    }

    /** Ends the session on the server; the user is forgotten here whatever the server says. */
    public final void logout() {
        // The WeChat and QQ authorizations are removed before the request, so they are gone even
        // if the server call fails.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        showLoadingDialog();
        disposables.add(ApiClient.getInstance().getApis()
                .logout(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<BaseResponse<Object>>(null) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finishLogout();
                    }

                    @Override
                    public void onComplete() {
                        finishLogout();
                    }
                }));
    }

    public final void finishLogout() {
        dismissLoadingDialog();
        MyPageMshdPresenter.clearUserData();
        RxBus.getInstance().post(new LogoutEvent());
        showToast("已退出登录");
        finish();
    }

    /**
     * Recursive byte count: null or missing gives 0, a file gives its length, and a directory
     * gives the sum of its children. A directory whose listing returns null counts as 0. Example:
     * a.txt of 1000 bytes plus sub/b.bin of 24 bytes gives 1024.
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Subdirectories are emptied first because File.delete removes only empty directories. A
        // child that still cannot be deleted is left in place and the loop moves on.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending logout request so its callbacks do not reach a finished activity.
        disposables.clear();
        super.onDestroy();
    }
}
