/*
 * Turns the search screen's row list into actions. It counts ticked rows, passes the ticked subset
 * back for export or delete, copies confirmed files into the save folder, and deletes confirmed
 * files. attachView calls onReady right after attaching, so the view reads its arguments while
 * mView is already set. The copy and delete work runs inside Observable.fromCallable composed with
 * ioToMain and registered through addSubscription. Each result handler checks mView first, because
 * the view may have detached while the work was running.
 */
package cn.misatix.data.recover.core.mvp.reccover.search;

import android.content.Context;
import android.media.MediaScannerConnection;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.FileRecoverPresenter;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.RxTransformers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Selection counting, recover/export and delete of the search screen. Recovered and exported files
 * are copied into Documents/文件中心 (FileRecoverPresenter.getSaveDir), deleted ones removed from
 * storage, on an io thread.
 */
public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    @Override
    public void attachView(SearchContract.View view) {
        super.attachView(view);
        // Runs after super.attachView, so any presenter call the view makes from onReady already
        // finds mView set.
        view.onReady();
    }

    @Override
    public void onFilesSelected(List<FileSelectBean> files) {
        if (mView != null) {
            // Only the count reaches the view; for example, 3 ticked rows out of 10 give
            // updateSelectState(3).
            mView.updateSelectState(selectedOf(files).size());
        }
    }

    @Override
    public void onExportRequested(List<FileSelectBean> files) {
        if (mView != null) {
            // Only ticked rows are passed, and the list is empty when none is ticked, so the view
            // decides how to react to an empty selection.
            mView.onRecoverClick(selectedOf(files));
        }
    }

    @Override
    public void onDeleteRequested(List<FileSelectBean> files) {
        if (mView != null) {
            mView.onDeleteRequested(selectedOf(files));
        }
    }

    /** Copies the files into the save folder; keyType 0 words it "恢复", others "导出". */
    @Override
    public void onRecoverConfirmed(List<FileSelectBean> files, int keyType) {
        // Null or empty input, or no attached view, returns without showing loading or starting
        // work.
        if (mView == null || files == null || files.isEmpty()) {
            return;
        }
        final List<File> sources = new ArrayList<>();
        for (FileSelectBean bean : files) {
            // Null beans and beans without a file are left out, so the copy loop never sees a null
            // source.
            if (bean != null && bean.getFile() != null) {
                sources.add(bean.getFile());
            }
        }
        final String label = keyType == 0 ? "恢复" : "导出";
        // The context is read on the calling thread, while mView is known to be attached, and is
        // then used inside the background callable.
        final Context context = mView.getViewContext();
        mView.showLoading();
        mView.showLoadingDialog();
        addSubscription(Observable.fromCallable(() -> {
            File dir = FileRecoverPresenter.getSaveDir();
            List<String> saved = new ArrayList<>();
            for (File src : sources) {
                // Each copy gets its own destination from uniqueFile in the save folder; how name
                // clashes are handled is up to uniqueFile.
                File dest = FileRecoverPresenter.uniqueFile(dir, src.getName());
                // A copy that fails is left out of saved, so the toast and onSelectionReset count
                // only files that were written.
                if (FileRenamer.copyFile(src.getPath(), dest.getPath())) {
                    saved.add(dest.getPath());
                }
            }
            if (!saved.isEmpty() && context != null) {
                // Passes the new paths to the media scanner; the null arguments mean no MIME types
                // and no completion listener.
                MediaScannerConnection.scanFile(context.getApplicationContext(),
                        saved.toArray(new String[0]), null, null);
            }
            return saved;
        }).compose(RxTransformers.<List<String>>ioToMain()).subscribe(saved -> {
            if (mView == null) {
                return;
            }
            mView.hideLoading();
            mView.dismissLoadingDialog();
            if (saved.isEmpty()) {
                mView.showToast(label + "失败");
                return;
            }
            // For example, keyType 0 with 3 of 4 copies succeeding shows "成功恢复3个文件，已保存到" plus the
            // folder path, then calls onSelectionReset(3).
            mView.showToast("成功" + label + saved.size() + "个文件，已保存到" + FileRecoverPresenter.getSaveDir().getPath());
            mView.onSelectionReset(saved.size());
        }, error -> {
            if (mView != null) {
                mView.hideLoading();
                mView.dismissLoadingDialog();
                mView.showToast(label + "失败");
            }
        }));
    }

    /** Deletes the files from storage on an io thread; answers onFilesDeleted with those gone. */
    @Override
    public void deleteFiles(List<FileSelectBean> files) {
        if (mView == null || files == null || files.isEmpty()) {
            return;
        }
        // Works on a copy, so later changes to the caller's list do not affect the background
        // loop.
        final List<FileSelectBean> targets = new ArrayList<>(files);
        mView.showLoadingDialog();
        addSubscription(Observable.fromCallable(() -> {
            List<FileSelectBean> deleted = new ArrayList<>();
            for (FileSelectBean bean : targets) {
                File file = bean.getFile();
                // A file counts as deleted when delete succeeds or when it no longer exists
                // afterwards, so a file already gone is still reported back to the view.
                if (file != null && (file.delete() || !file.exists())) {
                    deleted.add(bean);
                }
            }
            return deleted;
        }).compose(RxTransformers.<List<FileSelectBean>>ioToMain()).subscribe(deleted -> {
            if (mView == null) {
                return;
            }
            mView.dismissLoadingDialog();
            mView.showToast("已删除" + deleted.size() + "个文件");
            mView.onFilesDeleted(deleted);
        }, error -> {
            if (mView != null) {
                mView.dismissLoadingDialog();
                mView.showToast("删除失败");
            }
        }));
    }

    /**
     * A null list gives an empty result, and null beans are skipped.
     */
    private static List<FileSelectBean> selectedOf(List<FileSelectBean> files) {
        List<FileSelectBean> selected = new ArrayList<>();
        if (files != null) {
            for (FileSelectBean bean : files) {
                if (bean != null && bean.isSelected()) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }
}
