package cn.zalmevex.zip.allround;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PaySuccessEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.VideoAdCompleteEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the compress-confirm screen: writes the archive (ArchiveWriter: zip / jar / xpi
 * with zip4j, 7z / tar with 7-Zip-JBinding; password, compression level, volumes) behind a
 * progress dialog whose "取消" asks the screen to confirm (the screen then cancels through
 * ZipManager.cancelZip). Also asks for the storage permission, re-reads the user after a payment,
 * and passes on payment and reward-video events. Attaching the screen makes it bind its data.
 */
public class ComfirZipPresenter extends FileTaskPresenter<ComfirZipContract.ZipView> {

    public ProgressDialog progressDialog;

    @Override
    public void attachView(ComfirZipContract.ZipView view) {
        super.attachView(view);
        view.bindZipData();
        addSubscription(RxBus.getInstance().observe(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.hideVipIcons(), Throwable::printStackTrace));
        addSubscription(RxBus.getInstance().observe(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.hideVipIcons(), Throwable::printStackTrace));
        addSubscription(RxBus.getInstance().observe(VideoAdCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.onVerifiedAction(), Throwable::printStackTrace));
    }

    @Override
    public void detachView() {
        dismissProgress();
        super.detachView();
    }

    public void requestReadWritePermission(View view) {
        requestStoragePermission(view, () -> mView.showRegisteReadWritePermissionSucc(view), () -> {
        });
    }

    /**
     * @param level   compression level 1 (fastest) to 9 (smallest)
     * @param sfxSize volume size in MB, 0 for one file
     */
    public void zip(List<String> paths, String outputPath, String format, String zipName, int level, int sfxSize) {
        zipWithPassword(paths, outputPath, null, format, zipName, level, sfxSize);
    }

    public void zipWithPassword(List<String> paths, String outputPath, String password, String format,
                                String zipName, int level, int sfxSize) {
        final List<String> sources = new ArrayList<>(paths);
        showProgress(zipName);
        addSubscription(Observable.fromCallable(() -> ArchiveWriter.write(sources, outputPath, password, format,
                                level, sfxSize, this::postProgress))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    dismissProgress();
                    if (mView != null) {
                        mView.onZipSuccess(path);
                    }
                }, error -> {
                    dismissProgress();
                    if (mView != null && !(error instanceof ArchiveWriter.CancelledException)) {
                        mView.onZipFailed(error.getMessage() == null ? "压缩失败" : error.getMessage());
                    }
                }));
    }

    /** Reloads the user after returning from the pay page; a new VIP loses the VIP marks. */
    public void checkPayResult() {
        addSubscription(ApiClient.getInstance().getApis()
                .getUserDetail(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        PreferenceUtils.saveUserDetail(user);
                        if (AdSwitchUtil.isVip()) {
                            SpHelper.put("pay_back_success", 0);
                            RxBus.getInstance().post(new UpdataUserInfoEvent());
                        }
                    }
                }));
    }

    private void showProgress(String zipName) {
        dismissProgress();
        progressDialog = new ProgressDialog(mView.getViewContext());
        progressDialog.setTitle("正在压缩");
        progressDialog.setMessage(zipName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
        });
        progressDialog.show();
        // set after show so that the tap does not close the dialog: the screen asks first
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (mView != null) {
                mView.showCloseProgressClick();
            }
        });
    }

    private void postProgress(int percent) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (progressDialog != null) {
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(percent);
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
