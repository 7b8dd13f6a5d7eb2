package cn.zalmevex.zip.allround;

import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipListUpdataEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the "压缩" tab page: lists the folder of made archives and its sub-folders,
 * unpacks an archive for preview, copies, moves and deletes, and asks for the storage permission.
 * The compress-confirm screen (ComfirZipMshdActivity) writes its archive with zip / encryptZip.
 */
public class ZipPresenter extends FileTaskPresenter<ZipContract.ZipView> {

    /** The page lists its folder again when a compress screen reports a new archive. */
    @Override
    public void attachView(ZipContract.ZipView view) {
        super.attachView(view);
        addSubscription(RxBus.getInstance().observe(ZipListUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.reloadCurrentPath(), Throwable::printStackTrace));
    }

    /**
     * Lists folder: newest first when newestFirst is set (the page's root), else folders first
     * by name. A folder that is gone sends the page back to its root.
     */
    public void loadFiles(File folder, boolean newestFirst) {
        runTask(() -> {
            if (newestFirst && !folder.exists()) {
                folder.mkdirs();
            }
            return folder.isDirectory() ? listFolder(folder, newestFirst) : null;
        }, list -> {
            if (list == null) {
                mView.resetToRoot();
                return;
            }
            mView.showFileList(list);
            mView.onDirectoryChanged(folder.getAbsolutePath());
            if (list.isEmpty()) {
                mView.onSearchEmpty();
            }
        });
    }

    /** Unpacks the archive for preview; unzipActivity (the unzip screen) is not needed by the preview. */
    public void openArchive(String path, String unzipActivity) {
        unpackForPreview(path, null, tmp -> mView.showTmpUnZipSuc(path, tmp, false), p -> mView.showNeedPsd(p));
    }

    public void unzipWithPassword(String path, String password) {
        unpackForPreview(path, password, tmp -> mView.showTmpUnZipSuc(path, tmp, true), p -> mView.showNeedPsd(p));
    }

    public void copyFiles(List<String> paths, String toPath) {
        copyPaths(paths, toPath, copies -> mView.showCopyFiles(copies));
    }

    public void moveFiles(List<String> paths, String toPath) {
        movePaths(paths, toPath, moved -> mView.showMoveFiles(moved));
    }

    public void deleteFiles(List<String> paths) {
        deletePaths(paths, () -> mView.showDelFile());
    }

    public void registerReadWritePermission(View view) {
        requestStoragePermission(view, () -> mView.showRegisteReadWritePermissionSucc(view), () -> {
            mView.showRegisteReadWritePermissionErro(view);
            mView.onPermissionDenied();
        });
    }

    /** Writes paths into outputPath as format (zip, 7z, tar, jar, xpi); zipName is the shown name. */
    public void zip(List<String> paths, String outputPath, String format, String zipName) {
        encryptZip(paths, outputPath, null, format, zipName);
    }

    /** Same as zip, encrypted with password (zip formats AES-256, 7z AES-256 with hidden names). */
    public void encryptZip(List<String> paths, String outputPath, String password, String format, String zipName) {
        final List<String> sources = new ArrayList<>(paths);
        mView.showLoadingCustomMsgDialog("正在压缩 " + zipName + "...");
        addSubscription(Observable.fromCallable(() -> ArchiveWriter.write(sources, outputPath, password, format, 5, 0, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (mView != null) {
                        mView.dismissLoadingCustomDialog();
                        mView.onZipSuccess(path);
                    }
                }, error -> {
                    if (mView != null) {
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("压缩失败：" + error.getMessage());
                    }
                }));
    }
}
