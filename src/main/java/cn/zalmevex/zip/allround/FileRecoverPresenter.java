/*
 * Carries out storage-permission requests and file work for the scanned-file screen. Input lists
 * may hold paths, Files, FileSelectBeans or ImageInfos; pathsOf turns them into path strings, and
 * selectedOf keeps only ticked entries for handleFiles. Move, copy, delete and save all go through
 * runInBackground, which shows the loading dialog, runs the work and then calls back only while a
 * view is attached. Every path written or removed is passed to the media scanner, so galleries see
 * the change.
 */
package cn.zalmevex.zip.allround;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * File work of the scanned-file screen: storage permission, move, copy, delete, share, and
 * recover/export (copies into Documents/文件中心). The file work runs on an io thread; results
 * come back to the view on the main thread.
 */
public class FileRecoverPresenter extends BasePresenter<RecoverCallbacks.ResultCallback> {

    /** Folder under the public Documents folder that recovered and exported files go to. */
    public static final String SAVE_DIR_NAME = "文件中心";

    /**
     * Operation codes read by handleFiles. deleteFiles passes its op argument through unchanged,
     * so it can also recover or share.
     */
    public static final int OP_RECOVER = 1;
    public static final int OP_DELETE = 2;
    public static final int OP_SHARE = 3;

    /** Folders the screen scans. */
    public List<String> pathList = new ArrayList<>();

    @Override
    public void attachView(RecoverCallbacks.ResultCallback view) {
        super.attachView(view);
        view.onSetupUi();
    }

    /**
     * null becomes a new empty list, so readers need no null check; a non-null list is kept as
     * given.
     */
    public void setPathList(List<String> pathList) {
        this.pathList = pathList == null ? new ArrayList<>() : pathList;
    }

    /** Where recovered and exported files are written: Documents/文件中心 on shared storage. */
    public static File getSaveDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                SAVE_DIR_NAME);
    }

    /**
     * Asks for read access to shared storage. Answers onStorageReady when it is there; on Android
     * 11+ (all-files access is granted in system settings) opens that settings page and answers
     * onPermissionDenied; before that asks for the storage permissions.
     */
    public void requestStoragePermission() {
        if (mView == null) {
            return;
        }
        // With full access already held, the view is answered at once and nothing is asked.
        if (FileShareUtil.hasFullStorageAccess()) {
            mView.onStorageReady();
            return;
        }
        // Asking needs an Activity; a view whose context is not one ends as denied.
        Activity activity = activity();
        if (activity == null) {
            mView.onPermissionDenied();
            return;
        }
        // On Android 11 and later the grant happens on a system settings page outside the app, so
        // this call answers onPermissionDenied right away. A later call sees the grant through
        // hasFullStorageAccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app handles the app-specific settings page, the general all-files-access
                // page is opened instead.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            }
            mView.onPermissionDenied();
            return;
        }
        addSubscription(new PermissionHelper(activity)
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(result -> {
                    // The view may have detached while the permission dialog was open.
                    if (mView == null) {
                        return;
                    }
                    if (result.granted) {
                        mView.onStorageReady();
                    } else {
                        mView.onPermissionDenied();
                    }
                }, error -> {
                    if (mView != null) {
                        mView.onPermissionDenied();
                    }
                }));
    }

    /** Moves the files (paths, FileSelectBeans or ImageInfos) into the folder. */
    public void moveToFolder(List<?> files, String targetDir) {
        // Paths are resolved before the task starts. Entries that give no path are dropped here.
        final List<String> sources = pathsOf(files);
        runInBackground(() -> {
            List<String> moved = new ArrayList<>();
            List<String> targets = new ArrayList<>();
            for (String src : sources) {
                // The destination keeps the source name: moving "/a/b.jpg" to "/x" gives
                // "/x/b.jpg".
                String dest = new File(targetDir, new File(src).getName()).getPath();
                // Only successful moves are recorded. moved and targets grow together, so each
                // index pairs a source with its destination.
                if (FileRenamer.moveFile(src, dest)) {
                    moved.add(src);
                    targets.add(dest);
                }
            }
            scanMedia(targets);
            // The two lists travel as one result: index 0 holds the old paths and index 1 the new
            // ones.
            List<List<String>> result = new ArrayList<>();
            result.add(moved);
            result.add(targets);
            return result;
        }, result -> {
            // The old paths leave the screen through onFilesDeleted. The new ones are reported
            // through showMoveFiles, and the count comes from the destinations.
            mView.showToast("已移动" + result.get(1).size() + "个文件");
            mView.onFilesDeleted(result.get(0));
            mView.showMoveFiles(result.get(1));
            mView.showDelFile();
            mView.onOperateFinished();
        });
    }

    /** Copies the files into the folder (an existing file of the same name is replaced). */
    public void copyToFolder(List<?> files, String targetDir) {
        final List<String> sources = pathsOf(files);
        runInBackground(() -> {
            List<String> targets = new ArrayList<>();
            for (String src : sources) {
                // Unlike saveToDocuments, no free name is looked for, so the destination takes the
                // source's exact name.
                String dest = new File(targetDir, new File(src).getName()).getPath();
                if (FileRenamer.copyFile(src, dest)) {
                    targets.add(dest);
                }
            }
            scanMedia(targets);
            return targets;
        }, targets -> {
            mView.showToast("已复制" + targets.size() + "个文件");
            mView.showCopyFiles(targets);
            mView.onOperateFinished();
        });
    }

    /** Deletes the files; answers onFilesDeleted with the deleted paths, then showDelFile. */
    public void deleteItems(List<?> files) {
        final List<String> sources = pathsOf(files);
        runInBackground(() -> {
            List<String> deleted = new ArrayList<>();
            for (String src : sources) {
                // A file that is already gone also counts as deleted, so the screen drops it too.
                if (FileRenamer.deleteFile(src) || !new File(src).exists()) {
                    deleted.add(src);
                }
            }
            // Scanning the removed paths lets the media store forget them.
            scanMedia(deleted);
            return deleted;
        }, deleted -> {
            mView.showToast("已删除" + deleted.size() + "个文件");
            mView.onFilesDeleted(deleted);
            mView.showDelFile();
            mView.onDeleteFinished();
        });
    }

    /** Copies the files into getSaveDir(); type 0 recovers, 1 exports (the same copy). */
    public void recoverItems(List<FileSelectBean> files, int type) {
        // type only changes the wording of the failure toast: 0 says "恢复", anything else "导出".
        saveToDocuments(pathsOf(files), type);
    }

    public void exportFiles(List<FileSelectBean> files, int type) {
        saveToDocuments(pathsOf(files), type);
    }

    /** Recovers the ticked files among the list. */
    public void recoverFiles(List<FileSelectBean> files) {
        handleFiles(files, OP_RECOVER);
    }

    public void deleteFiles(List<FileSelectBean> files, int op) {
        handleFiles(files, op);
    }

    /** Reports the ticked files among the list (showSelectedFiles). */
    public void onSelectionChanged(List<FileSelectBean> files) {
        if (mView != null) {
            mView.showSelectedFiles(selectedOf(files));
        }
    }

    /**
     * Runs an operation on the ticked files of the list: 1 recover/export, 2 delete, 3 share.
     * With nothing ticked only a toast is shown.
     */
    public void handleFiles(List<FileSelectBean> files, int op) {
        if (mView == null) {
            return;
        }
        // A null list, null entries, unticked entries and entries without a file are left out.
        List<FileSelectBean> selected = selectedOf(files);
        if (selected.isEmpty()) {
            mView.showToast("请先选择文件");
            return;
        }
        // showOperateFiles is sent for every op, before the op-specific callback. An unknown op
        // gets only this one.
        mView.showOperateFiles(selected, op);
        switch (op) {
            case OP_RECOVER:
                mView.showRecoverFiles(selected);
                // Type 1 is passed here, so a failed recover shows the "导出" wording.
                recoverItems(selected, 1);
                break;
            case OP_DELETE:
                mView.showDeleteFiles(selected);
                deleteItems(selected);
                break;
            case OP_SHARE:
                mView.showShareFiles(selected);
                // Sharing runs on the calling thread, with no loading dialog and no media scan.
                List<File> shared = new ArrayList<>();
                for (FileSelectBean bean : selected) {
                    shared.add(bean.getFile());
                }
                FileShareUtil.shareFiles(mView.getViewContext(), shared);
                break;
            default:
                break;
        }
    }

    private void saveToDocuments(List<String> sources, int type) {
        if (mView == null) {
            return;
        }
        // An empty list stops with a toast before any background work or dialog.
        if (sources.isEmpty()) {
            mView.showToast("请先选择文件");
            return;
        }
        final File dir = getSaveDir();
        runInBackground(() -> {
            List<String> saved = new ArrayList<>();
            for (String src : sources) {
                // uniqueFile keeps earlier saves from being overwritten. A second "a.jpg" is saved
                // as "a(1).jpg".
                File dest = uniqueFile(dir, new File(src).getName());
                if (FileRenamer.copyFile(src, dest.getPath())) {
                    saved.add(dest.getPath());
                }
            }
            scanMedia(saved);
            return saved;
        }, saved -> {
            // With nothing copied, the screen gets a failure toast and onExportCanceled. Otherwise
            // it gets the folder and the count of saved files.
            if (saved.isEmpty()) {
                mView.showToast((type == 0 ? "恢复" : "导出") + "失败");
                mView.onExportCanceled();
                return;
            }
            mView.showFilePath(dir.getPath());
            mView.onSaveSuccess(saved.size());
        });
    }

    /** dir/name, or dir/name(1).ext, name(2).ext ... when taken. */
    public static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        // dot > 0 treats a name that starts with its only dot as having no extension, so
        // ".nomedia" becomes ".nomedia(1)". For "b.tar.gz" only the last part counts:
        // "b.tar(1).gz".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // The loop counts up from 1 and stops at the first free name: with "a.jpg" and "a(1).jpg"
        // taken it returns "a(2).jpg". The file is not created here.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }

    private <T> void runInBackground(Callable<T> work, Consumer<T> done) {
        // Without a view nothing runs, and done is never called.
        if (mView == null) {
            return;
        }
        mView.showLoadingDialog();
        addSubscription(Observable.fromCallable(work)
                .compose(RxTransformers.<T>ioToMain())
                .subscribe(result -> {
                    // If the view has detached, the result is dropped. The work itself has still
                    // been done.
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        done.accept(result);
                    }
                }, error -> {
                    // Any exception from the work ends here with a generic toast, and done is not
                    // called.
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        mView.showToast("操作失败");
                    }
                }));
    }

    private void scanMedia(List<String> paths) {
        // After detach the scan falls back to the app context, so work that finishes late is still
        // scanned. Using the application context keeps the scan from holding an Activity.
        Context context = mView == null ? AppContext.getContext() : mView.getViewContext();
        if (context == null || paths.isEmpty()) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[0]), null, null);
    }

    private Activity activity() {
        Context context = mView == null ? null : mView.getViewContext();
        // Returns null both when no view is attached and when its context is not an Activity.
        return context instanceof Activity ? (Activity) context : null;
    }

    private static List<FileSelectBean> selectedOf(List<FileSelectBean> files) {
        List<FileSelectBean> selected = new ArrayList<>();
        if (files != null) {
            for (FileSelectBean bean : files) {
                // A ticked bean with no file is skipped, so callers can use getFile() on every
                // result.
                if (bean != null && bean.isSelected() && bean.getFile() != null) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    /** Paths of a list of paths, Files, FileSelectBeans or ImageInfos. */
    static List<String> pathsOf(List<?> items) {
        List<String> paths = new ArrayList<>();
        if (items == null) {
            return paths;
        }
        // Order is kept. Nulls, other types, FileSelectBeans without a file and empty strings are
        // skipped.
        for (Object o : items) {
            String path = null;
            if (o instanceof String) {
                path = (String) o;
            } else if (o instanceof File) {
                path = ((File) o).getPath();
            } else if (o instanceof FileSelectBean && ((FileSelectBean) o).getFile() != null) {
                path = ((FileSelectBean) o).getFile().getPath();
            } else if (o instanceof ImageInfo) {
                path = ((ImageInfo) o).getImgPath();
            }
            if (path != null && !path.isEmpty()) {
                paths.add(path);
            }
        }
        return paths;
    }
}
