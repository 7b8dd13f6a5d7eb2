package cn.zalmevex.zip.allround;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetAdBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.UpdateServiceConfigEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;

/**
 * Home-tab presenter: loads the banners, opens a banner's jump URL and asks for the storage or
 * media permission a menu entry needs, answering through the view's permission callbacks. It
 * refreshes the VIP entry when the user changes and the service entry when its config changes.
 */
public class MainPagePresenter extends BasePresenter<AdContract.AdView> {

    public AllFilesPermissionDialog allFilesDialog;

    @Override
    public void attachView(AdContract.AdView view) {
        super.attachView(view);
        addSubscription(RxBus.getInstance().observe(LoginEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> mView.updataUserInfoView()));
        addSubscription(RxBus.getInstance().observe(LogoutEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> mView.updataUserInfoView()));
        addSubscription(RxBus.getInstance().observe(UpdataUserInfoEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> mView.updataUserInfoView()));
        // The view's hideProgress sets the service entry from the stored config.
        addSubscription(RxBus.getInstance().observe(UpdateServiceConfigEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> mView.hideProgress()));
    }

    /**
     * 加载首页banner
     */
    public void loadAds() {
        addSubscription(ApiClient.getInstance().getApis()
                .getAdList(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> list) {
                        if (mView != null) {
                            mView.showAds(list);
                        }
                    }
                }));
    }

    /**
     * Opens a banner's jump URL with whatever handles it (a browser for web addresses, the app
     * itself for its own links).
     */
    public void openJumpUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show(activity, "无法打开该链接");
        }
    }

    /**
     * Pictures and videos: the media read permissions from Android 13 on, the storage permission
     * before.
     */
    public void requestMediaPermission(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(view, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            requestPermissions(view, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * All files: from Android 11 on the all-files access (without it a dialog leads to its system
     * page), before that the storage permission.
     */
    public void requestReadWritePermission(View view) {
        if (AppRatingHelper.isAndroid11OrLater()) {
            if (FeatureSwitch.hasAllFilesAccess()) {
                mView.showRegisteReadWritePermissionSucc(view);
            } else {
                showAllFilesDialog();
            }
        } else {
            requestPermissions(view, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public final void requestPermissions(View view, String... permissions) {
        addSubscription(new PermissionHelper(mView.getViewContext())
                .requestEachCombined(permissions)
                .observeOn(MainThreadScheduler.get())
                .subscribe(result -> {
                    if (mView == null) {
                        return;
                    }
                    if (result.granted) {
                        mView.showRegisteReadWritePermissionSucc(view);
                    } else {
                        mView.showRegisteReadWritePermissionErro(view);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.showRegisteReadWritePermissionErro(view);
                    }
                }));
    }

    public final void showAllFilesDialog() {
        if (allFilesDialog == null) {
            allFilesDialog = new AllFilesPermissionDialog(mView.getViewContext(),
                    "为了正常浏览、压缩和解压手机中的文件，请在设置中允许“所有文件访问权限”。");
        }
        allFilesDialog.setOnDialogClickListener(new AllFilesPermissionDialog.AllFilesPermissionDialogListener() {
            @Override
            public void onConfirm() {
                FeatureSwitch.openAllFilesSettings(mView.getViewContext());
            }

            @Override
            public void onCancel() {
            }
        });
        allFilesDialog.show();
    }
}
