/*
 * Drives the compress screen behind its view. An add-picture tap either opens the album at once or
 * first goes through a storage permission flow. That flow shares one hint popup and a persisted
 * refusal flag between checkStoragePermission and requestStoragePermission. Once the flag is true,
 * later taps show only a message for as long as read access is not granted. compress re-encodes
 * the chosen file and emits either the saved path or -1, and onCompressFinished tells the two
 * apart by type; anything thrown goes to onCompressError instead.
 */
package cn.misatix.data.pictool.mvp.compress;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import java.io.FileOutputStream;

public class CompressPresenterImpl extends BasePresenter<CompressContract.View2> implements CompressContract.Presenter {
    /**
     * Created by the first request that gets past the refusal check and reused after that; it is
     * dismissed when the combined permission result arrives.
     */
    public PermissionApplyHintPop permissionHintPop;

    /**
     * Skips the permission flow entirely when PermissionUtils2 already reports storage access.
     */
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
        // Both conditions are needed to give up: after a past refusal, if read access is now
        // granted, the popup still shows and the request runs again.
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
        // requestEach emits one result per permission, and the reduce keeps the first one that was
        // not granted, or the last if both were granted, so onNext runs once. Example: read
        // granted and write denied yields the write result; read denied and write granted yields
        // the read result.
        addSubscription(rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .reduce((PermissionResult a, PermissionResult b) -> a.granted ? b : a).toObservable()
                .compose(RxTransformers.ioToMain())
                .subscribeWith(new RxObserver<PermissionResult>(view) {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PermissionResult response) {

                        if (permissionHintPop != null) {
                            permissionHintPop.dismiss();
                        }

                        // A permanent denial only stores the flag; any other denial also shows the
                        // refusal message.
                        if (response.granted) {
                            view.openAlbum();
                        } else if (response.permanentlyDenied) {
                            SpHelper.put("is_refuse_write_permission", true);
                        } else {
                            ServiceUrlProvider.showMessage(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SpHelper.put("is_refuse_write_permission", true);
                        }
                    }
                }));
    }

    /**
     * Re-encodes the file as JPEG under a byte limit derived from quality, which the activity
     * passes as a value from 0.0 to 1.0.
     */
    public void compress(final Context context, final File file, final float quality) {
        // Shown before subscribing; onCompressFinished and onCompressError both dismiss it.
        view.showLoadingDialog();
        addSubscription(Observable.create((ObservableEmitter<Object> emitter) -> {
            String dir = AppPaths.SAVE_DIR;
            FileRenamer.ensureDir(dir);
            // The millisecond timestamp gives each run a distinct name unless two runs start
            // within the same millisecond; the name from FileNameUtil.getFileName follows it.
            String savePath = dir + File.separator + "压缩_" + System.currentTimeMillis() + "_" + FileNameUtil.getFileName(file.getPath());

            // The limit is a share of the original size: a 2,000,000-byte file at quality 0.8 asks
            // compressByQuality for at most 1,600,000 bytes. The cast drops the fraction.
            long maxSize = (long) (file.length() * quality);
            byte[] jpeg = ImageUtils.compressByQuality(ImageUtils.getBitmap(file), maxSize);
            // The output is always JPEG, whatever the input format was. The bytes of the quality
            // found are written as they are: decoding them and saving at quality 100 would undo it.
            boolean b = jpeg.length > 0;
            if (b) {
                try (FileOutputStream out = new FileOutputStream(savePath)) {
                    out.write(jpeg);
                }
            }
            // An empty result skips the write above and reports -1 instead of a path.
            if (b) {
                emitter.onNext(savePath);
            } else {
                emitter.onNext(-1);
            }
            // Anything thrown above, such as a FileOutputStream failure, skips this and reaches
            // onCompressError through Observable.create.
            emitter.onComplete();
        }).compose(RxTransformers.ioToMain())
                .subscribe((Object o) -> {
                    onCompressFinished(context, o);
                }, this::onCompressError));
    }

    /**
     * Only a String counts as success, so the -1 from an empty encode ends at the failure toast.
     */
    private void onCompressFinished(Context context, Object o) throws Exception {
        view.dismissLoadingDialog();
        if (o instanceof String) {
            view.showToast("压缩成功，请前往相册查看");
            String filePath = (String) o;
            // The scan-file broadcast asks the media scanner to index the new file so gallery apps
            // can list it.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(filePath))));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        } else {
            view.showToast("压缩失败");
        }
    }

    /**
     * Prints the stack trace, then clears the dialog and shows the failure toast.
     */
    private void onCompressError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        view.dismissLoadingDialog();
        view.showToast("压缩失败");
    }
}
