/*
 * Shares, deletes or recovers the previewed photo off the main thread with Rx, then reports to the
 * view on the main thread. A plain photo file is used or copied directly. A photo stored as a byte
 * range inside a cache file goes through writeOut, which both share and recover use. Every
 * callback rechecks mView, because the view may detach before the background work ends.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import io.reactivex.Observable;

/**
 * Share, delete and recover of the previewed photo. A photo file is copied as it is; a photo
 * inside a cache file (IMAGECACHE) is written out from its byte range first. Recovered photos go
 * to Pictures/文件中心 on shared storage, where the gallery finds them.
 */
public class PhotoPreviewPresenter extends BasePresenter<PhotoPreviewContract.PreviewView>
        implements PhotoPreviewContract.Presenter {

    public static final String SAVE_DIR_NAME = "文件中心";

    /**
     * Only builds the path; writeOut creates the folder when it is missing.
     */
    public static File getSaveDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                SAVE_DIR_NAME);
    }

    /** Shares the photo (a cache photo is written to the app's cache folder first). */
    @Override
    public void shareImage(ImageInfo imageInfo) {
        if (mView == null || imageInfo == null) {
            return;
        }
        Context context = mView.getViewContext();
        // A plain photo is shared at once on the calling thread, with no copy made.
        if (imageInfo.getImageType() != ImageType.IMAGECACHE) {
            File file = new File(imageInfo.getImgPath());
            FileOpenUtils.shareImages(context, Collections.singletonList(file));
            mView.onUriReceived(Uri.fromFile(file));
            return;
        }
        // A cache photo is first written to cache/share under a name stamped with the current
        // milliseconds, so repeated shares do not reuse one name.
        File dir = new File(context.getCacheDir(), "share");
        addSubscription(Observable.fromCallable(() -> writeOut(imageInfo, dir, "share_" + System.currentTimeMillis()))
                .compose(RxTransformers.<File>ioToMain())
                .subscribe(file -> {
                    // The view may have been detached while the file was being written.
                    if (mView != null) {
                        FileOpenUtils.shareImages(mView.getViewContext(), Collections.singletonList(file));
                        mView.onUriReceived(Uri.fromFile(file));
                    }
                }, error -> {
                    if (mView != null) {
                        mView.showToast("分享失败");
                    }
                }));
    }

    /** Deletes the photo file; a photo inside a cache file cannot be deleted on its own. */
    @Override
    public void deleteImage(ImageInfo imageInfo) {
        if (mView == null || imageInfo == null) {
            return;
        }
        // A cache photo is only a slice of a larger file, and deleting that file would remove more
        // than this photo.
        if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
            mView.showToast("缓存中的照片无法单独删除");
            return;
        }
        final String path = imageInfo.getImgPath();
        // The application context keeps the background scan from holding on to the activity.
        final Context context = mView.getViewContext().getApplicationContext();
        addSubscription(Observable.fromCallable(() -> {
            // Also counts as deleted when the file is already gone, for example when it was
            // removed elsewhere.
            boolean deleted = FileRenamer.deleteFile(path) || !new File(path).exists();
            if (deleted) {
                // The rescan lets the media store drop its entry for the removed path.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            }
            return deleted;
        }).compose(RxTransformers.<Boolean>ioToMain()).subscribe(deleted -> {
            if (mView == null) {
                return;
            }
            if (deleted) {
                mView.showToast("删除成功");
                mView.onFinishRequested();
            } else {
                mView.showToast("删除失败");
            }
        }, error -> {
            if (mView != null) {
                mView.showToast("删除失败");
            }
        }));
    }

    /** Copies (or writes out) the photo into getSaveDir(); answers onRecoverFinished. */
    @Override
    public void recoverImage(ImageInfo imageInfo) {
        if (mView == null || imageInfo == null) {
            return;
        }
        // The loading dialog is dismissed in both the success and the error branch.
        mView.showLoadingDialog();
        addSubscription(Observable.fromCallable(() -> {
            File dir = getSaveDir();
            if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                return writeOut(imageInfo, dir, "recover_" + System.currentTimeMillis()).getPath();
            }
            File src = new File(imageInfo.getImgPath());
            File dest = FileRecoverPresenter.uniqueFile(dir, src.getName());
            // A failed copy is turned into an exception, so the error branch shows the save-failed
            // toast.
            if (!FileRenamer.copyFile(src.getPath(), dest.getPath())) {
                throw new IOException("copy failed: " + src);
            }
            return dest.getPath();
        }).compose(RxTransformers.<String>ioToMain()).subscribe(path -> {
            if (mView != null) {
                mView.dismissLoadingDialog();
                mView.onRecoverFinished(path);
            }
        }, error -> {
            if (mView != null) {
                mView.dismissLoadingDialog();
                mView.showToast("保存失败");
            }
        }));
    }

    /** Writes the cache photo's bytes to dir/name.<suffix> (suffix from its first bytes). */
    static File writeOut(ImageInfo imageInfo, File dir, String name) throws IOException {
        // A null range is turned into an IOException, so the callers' error branches run.
        byte[] bytes = CacheImageDecoder.readRange(imageInfo.getImgPath(), imageInfo.getHeadIndex(),
                imageInfo.getTailIndex());
        if (bytes == null) {
            throw new IOException("unreadable range of " + imageInfo.getImgPath());
        }
        // The stored suffix wins; the header is sniffed only when that suffix is UNKNOWN, and jpg
        // is used if the header gives no answer either.
        ImageSuffix suffix = imageInfo.getImageSuffix() != ImageSuffix.UNKNOWN
                ? imageInfo.getImageSuffix() : ImageSuffix.fromHeader(bytes);
        String ext = suffix == ImageSuffix.UNKNOWN ? "jpg" : suffix.getSuffix();
        // This fails only when the folder is absent and mkdirs cannot create it.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = FileRecoverPresenter.uniqueFile(dir, name + "." + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
