/*
 * Gates camera and storage actions behind runtime permissions, and runs a file-list export through
 * RxJava. A click handler first checks the permission. If it is already held, the view is told at
 * once; otherwise a hint popup is shown and the system request is started. The request's result
 * handler closes the popup and then reports either a grant or a permanent refusal. Attaching a
 * view also subscribes to user-info update events, so the view refreshes on the main thread. Every
 * subscription is registered through addSubscribe from the base presenter.
 */
package cn.zalmevex.zip.allround;

import android.Manifest;

import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.daltaro.zld.zip.zipcommonlib.widget.permission.PermissionApplyHintPop;
import cn.misatix.data.pictool.R;
import cn.misatix.data.pictool.core.FileBean;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * @description 拍照存储权限
 */
public class CameraStoragePresenter extends BasePresenter<CameraStorageContract.View> implements CameraStorageContract.Presenter {

    /**
     * Both hint popups are created lazily on first use and reused afterwards, and the request
     * callbacks null-check them before dismissing.
     */
    public PermissionApplyHintPop cameraHintPop;
    public PermissionApplyHintPop storageHintPop;

    @Override
    public void attachView(CameraStorageContract.View view) {
        super.attachView(view);
        // The subscription is added after the base attach, and events are moved to the main thread
        // before refreshUserInfo is called on the view.
        initRxJava();
    }

    public final void initRxJava() {
        addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> view.refreshUserInfo()));
    }

    public void showCameraHint() {
        if (cameraHintPop == null) {
            cameraHintPop = new PermissionApplyHintPop(view.getViewContext(),
                    PermissionUtils2.getCameraHintText());
        }
        // The popup is shown before the request starts, so it stays up while the system dialog is
        // open; the request's onNext dismisses it.
        cameraHintPop.showPopupWindow();
        requestCameraMultVideoPermission();
    }

    public void showStorageHint() {
        if (storageHintPop == null) {
            storageHintPop = new PermissionApplyHintPop(view.getViewContext(),
                    PermissionUtils2.getStorageHintText());
        }
        storageHintPop.showPopupWindow();
        requestStoragePermission();
    }

    @Override
    public void onStorageClick() {
        // When the permission is already granted, the popup and the request are both skipped and
        // the view is notified directly.
        if (PermissionUtils2.hasStoragePermission()) {
            view.onStoragePermissionGranted();
        } else {
            showStorageHint();
        }
    }

    @Override
    public void onCameraClick() {
        if (PermissionUtils2.hasCameraPermission()) {
            view.onCameraPermissionGranted();
        } else {
            showCameraHint();
        }
    }

    /**
     * 动态权限申请
     */
    public final void requestCameraMultVideoPermission() {
        // Only CAMERA is requested. A grant notifies the view. A denial for which Android would no
        // longer show a rationale, as after the user chose not to be asked again, shows a refusal
        // message. Any other denial only closes the popup.
        addSubscribe(rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxTransformers.<PermissionResult>applySchedulers())
                .subscribeWith(new RxObserver<PermissionResult>(view) {
                    @Override
                    public void onNext(PermissionResult permissionResult) {
                        if (cameraHintPop != null) {
                            cameraHintPop.dismiss();
                        }
                        if (permissionResult.granted) {
                            //全部允许权限
                            view.onCameraPermissionGranted();
                        } else if (!permissionResult.shouldShowRequestPermissionRationale) {
                            DateUtils.showPermissionRefused(view.getViewContext(), view.getViewContext()
                                    .getResources().getString(R.string.permission_refuse_camera));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    public final void requestStoragePermission() {
        // Read and write storage are requested together and handled as one result, so granted here
        // means both were allowed; the denial branches mirror the camera request with a
        // storage-specific message.
        addSubscribe(rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxTransformers.<PermissionResult>applySchedulers())
                .subscribeWith(new RxObserver<PermissionResult>(view) {
                    @Override
                    public void onNext(PermissionResult permissionResult) {
                        if (storageHintPop != null) {
                            storageHintPop.dismiss();
                        }
                        if (permissionResult.granted) {
                            //全部允许权限
                            view.onStoragePermissionGranted();
                        } else if (!permissionResult.shouldShowRequestPermissionRationale) {
                            DateUtils.showPermissionRefused(view.getViewContext(), view.getViewContext()
                                    .getResources().getString(R.string.permission_refuse_write_and_read));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    public void exportFileList(final List<FileBean> list) {
        // The loading dialog is shown first and closed in onNext once the export has
        // produced a path, or in onError if the export fails.
        view.showLoadingDialog();
        // The observable emits the output PDF path once, after FileBeanExporter has written the
        // list to that path.
        Observable<String> listObservable = Observable.create(emitter -> {
            String outPdfPath = FileNames.outPdfPath();
            FileBeanExporter.export(outPdfPath, list);
            emitter.onNext(outPdfPath);
        });
        // If the export throws, Observable.create routes the exception to onError, which closes
        // the dialog and passes the error on to RxObserver.
        addSubscribe(listObservable.compose(RxTransformers.<String>applySchedulers())
                .subscribeWith(new RxObserver<String>(null) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        new StringBuilder().append("data:").append(path);
                        // The view receives the same path the list was exported to.
                        view.onExportComplete(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        super.onError(e);
                    }
                }));
    }
}
