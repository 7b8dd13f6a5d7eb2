/*
 * Handles storage permission and the resize work for the picture-size screen.
 * requestStoragePermission either calls back onPermissionGranted at once or, after checking a
 * stored refusal flag, shows a hint popup and asks for read and write access. resizeAndSave builds
 * an output path in the app's save folder, then decodes, scales and writes the image as JPEG
 * inside an Observable. It reports the outcome to the view when the value arrives.
 */
package cn.misatix.data.pictool.mvp.size;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.daltaro.zld.zip.zipcommonlib.widget.permission.PermissionApplyHintPop;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import cn.zalmevex.zip.allround.PermissionResult;
import cn.zalmevex.zip.allround.PermissionUtils2;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.SpHelper;
import cn.misatix.data.pictool.R;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

public class PicSizePresenter extends BasePresenter<PicSizeContract.View2> implements PicSizeContract.Presenter {

    /**
     * Created on the first request and reused after that; dismissed as soon as any permission
     * result arrives.
     */
    public PermissionApplyHintPop permissionHintPop;

    @Override
    public void requestStoragePermission() {

        if (PermissionUtils2.hasStoragePermission()) {
            mView.onPermissionGranted();
            return;
        }
        checkAndRequestPermission();
    }

    /**
     * If read access is missing and a refusal was recorded earlier, only the refusal hint is shown
     * and no system prompt is made; otherwise the hint popup appears and the request starts.
     */
    public void checkAndRequestPermission() {
        // Set to true by requestReadWritePermission whenever a permission is denied.
        boolean isRefused = (boolean) SpHelper.get("is_refuse_write_permission", false);

        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefused) {
            ServiceUrlProvider.showPermissionRefuseHint(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        if (permissionHintPop == null) {
            permissionHintPop = new PermissionApplyHintPop(mView.getViewContext(), PermissionUtils2.getStorageHintText());
        }
        permissionHintPop.showPopupWindow();
        requestReadWritePermission();

    }


    /**
     * The current milliseconds in the output name keep repeated saves of the same source apart.
     */
    public void resizeAndSave(Context context, String filePath, int targetWidth, int targetHeight) {
        mView.showLoadingDialog();
        String basePath = AppPaths.savePath;

        FileRenamer.createOrExistsDir(basePath);
        String targetFilePath = basePath + File.separator + "改尺寸_" + System.currentTimeMillis()
                + "_" + FileNameUtil.getFileName(FileNameUtil.getFileName(filePath));
        // The emitter yields either the output path as a String or -1, and onResizeResult tells
        // them apart by type; an exception from decoding or saving goes to showResizeError
        // instead.
        addSubscribe(Observable.create(emitter ->
                resizeAndSaveImage(filePath, targetWidth, targetHeight, targetFilePath, emitter))
                .compose(RxTransformers.applySchedulers())
                .subscribe(o -> onResizeResult(context, o)
                        , throwable -> showResizeError(throwable)));
    }

    /**
     * Both outcomes close the loading dialog before showing their toast.
     */
    private void onResizeResult(Context context, Object o) throws Exception {
        mView.dismissLoadingDialog();
        if (o instanceof String) {
            mView.showToast("修改尺寸成功，请前往相册查看");
            //刷新相册
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File((String) o))));
            // The scan-file broadcast asks the media scanner to index the new file so it appears
            // in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File((String) o))));
        } else {
            mView.showToast("修改尺寸失败");
        }
    }

    private void showResizeError(Throwable throwable) throws Exception {
        mView.dismissLoadingDialog();
        mView.showToast("修改尺寸失败");
    }

    /**
     * Emits exactly one value and then completes. ImageUtils.scale stretches to the exact size
     * given, so the ratio is kept only because the screen derived one side from the other; the
     * output is always JPEG, whatever the input format.
     */
    public static void resizeAndSaveImage(String inputPath, int targetWidth, int targetHeight, String outputPath, ObservableEmitter emitter) throws Exception {
        Bitmap bitmap = ImageUtils.getBitmap(inputPath);
        boolean result = ImageUtils.save(ImageUtils.scale(bitmap, targetWidth, targetHeight), outputPath, Bitmap.CompressFormat.JPEG);
        if (result) {
            emitter.onNext(outputPath);
        } else {
            emitter.onNext(-1);
        }
        emitter.onComplete();
    }

    /**
     * requestEach delivers one result per permission, so onNext can run twice; grantHandled makes
     * sure onPermissionGranted fires at most once.
     */
    public final void requestReadWritePermission() {
        addSubscribe(rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(new RxObserver<PermissionResult>(mView) {

                    private boolean grantHandled;

                    @Override
                    public void onNext(PermissionResult permission) {
                        if (permissionHintPop != null) {
                            permissionHintPop.dismiss();
                        }
                        if (permission.granted) {
                            if (!grantHandled) {
                                grantHandled = true;
                                PicSizePresenter.this.mView.onPermissionGranted();
                            }
                        } else if (permission.shouldShowRationale) {
                            // Denied while the system would still prompt again: only the refusal
                            // flag is stored.
                            SpHelper.put("is_refuse_write_permission", true);
                        } else {
                            // Denied with no rationale, meaning the system will not prompt again:
                            // the hint is shown and the flag is stored, so later requests go
                            // straight to the hint.
                            ServiceUrlProvider.showPermissionRefuseHint(PicSizePresenter.this.mView.getViewContext(), PicSizePresenter.this.mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SpHelper.put("is_refuse_write_permission", true);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }


                }));
    }
}
