/*
 * Drives the format conversion screen. An add-picture tap opens the album directly or only after a
 * storage permission flow. That flow shares one hint popup and a persisted refusal flag between
 * checkStoragePermission and requestStoragePermission. The flow gathers the two permission results
 * by counting them before it decides. convert decodes the picked image, saves it again in the
 * chosen Bitmap.CompressFormat and emits the saved path or -1. onConvertFinished tells those apart
 * by type, a thrown error goes to onConvertError, and both clear the loading dialog that convert
 * shows.
 */
package cn.misatix.data.pictool.mvp.format;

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

public class FormatPresenterImpl extends BasePresenter<FormatContract.View2> implements FormatContract.Presenter {
    /**
     * Created by the first request that gets past the refusal check and reused after that; the
     * first permission result dismisses it.
     */
    public PermissionApplyHintPop permissionHintPop;

    @Override
    public void onAddPicClicked() {
        if (PermissionUtils2.hasStoragePermission()) {
            view.openAlbum();
        } else {
            checkStoragePermission();
        }
    }

    public void checkStoragePermission() {
        // Defaults to false; requestStoragePermission sets it to true after any denial.
        boolean refusePermission = (boolean) SpHelper.get("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Gives up only when read access is missing and a refusal was stored; otherwise the popup
        // shows and the request runs again.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && refusePermission) {
            ServiceUrlProvider.showMessage(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
        } else {
            if (permissionHintPop == null) {
                permissionHintPop = new PermissionApplyHintPop(view.getViewContext(), PermissionUtils2.getStorageHintText());
            }
            permissionHintPop.show();
            requestStoragePermission();
        }
    }

    public final void requestStoragePermission() {
        // Requests read and write storage; requestEach emits one result per permission, and the
        // observer below keeps running totals across both results.
        addSubscription(rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxTransformers.ioToMain())
                .subscribeWith(new RxObserver<PermissionResult>(view) {
                    private int results;
                    private boolean allGranted = true;
                    private boolean anyPermanentlyDenied;

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PermissionResult response) {

                        // The popup is dismissed on the first result, before the second one
                        // arrives.
                        if (permissionHintPop != null) {
                            permissionHintPop.dismiss();
                        }

                        results++;
                        // allGranted starts true and is ANDed, while anyPermanentlyDenied starts
                        // false and is ORed. Example: read granted and write permanently denied
                        // gives false and true, so only the flag is stored.
                        allGranted &= response.granted;
                        anyPermanentlyDenied |= response.permanentlyDenied;
                        // 2 is the number of permissions requested above; the first result is
                        // folded in and then returns early. Adding a permission to the request
                        // means raising this threshold.
                        if (results < 2) {
                            return;
                        }

                        if (allGranted) {
                            view.openAlbum();
                        } else if (anyPermanentlyDenied) {
                            SpHelper.put("is_refuse_write_permission", true);
                        } else {
                            ServiceUrlProvider.showMessage(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SpHelper.put("is_refuse_write_permission", true);
                        }
                    }
                }));
    }


    /**
     * The directory and save path are built on the calling thread when convert is called, and the
     * lambda captures them. The name is a millisecond timestamp plus the input name with its
     * extension removed by FileNameUtil, followed by outputSuffix.
     */
    public void convert(final Context context, final String inputPath, final String outputSuffix, final Bitmap.CompressFormat format) {
        view.showLoadingDialog();
        String dir = AppPaths.SAVE_DIR;
        FileRenamer.ensureDir(dir);
        String savePath = dir + File.separator + "转格式_" + System.currentTimeMillis() + "_" + FileNameUtil.removeExtension(FileNameUtil.getFileName(inputPath)) + outputSuffix;
        addSubscription(Observable.create((ObservableEmitter<Object> emitter) -> {
            convertImage(inputPath, savePath, format, emitter);
        }).compose(RxTransformers.ioToMain())
                .subscribe((Object o) -> {
                    onConvertFinished(context, o);
                }, this::onConvertError));
    }

    /**
     * A false from ImageUtils.save becomes -1. Because the method declares throws Exception, an
     * exception raised while decoding or saving reaches the emitter's error path.
     */
    public static void convertImage(String inputPath, String savePath, final Bitmap.CompressFormat format, ObservableEmitter<Object> emitter) throws Exception {
        Bitmap bitmap = ImageUtils.getBitmap(inputPath);
        boolean b = ImageUtils.save(bitmap, savePath, format);
        if (b) {
            emitter.onNext(savePath);
        } else {
            emitter.onNext(-1);
        }
        emitter.onComplete();
    }

    private void onConvertFinished(Context context, Object o) throws Exception {
        view.dismissLoadingDialog();
        // Only a String counts as success, so the -1 from a failed save ends at the failure toast.
        if (o instanceof String) {
            view.showToast("转格式成功，请前往相册查看");
            String filePath = (String) o;
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(filePath))));
            // The scan-file broadcast asks the media scanner to index the new file so gallery apps
            // can list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        } else {
            view.showToast("转格式失败");
        }
    }

    /**
     * Clears the dialog and shows the failure toast; the throwable is not logged.
     */
    private void onConvertError(Throwable throwable) throws Exception {
        view.dismissLoadingDialog();
        view.showToast("转格式失败");
    }
}
