/*
 * Drives a file manager's bottom operation bar and its overflow menu: each button checks the
 * current selection, asks for all-files access on API 30 and later where needed, and opens the
 * matching popup or dialog. Confirmed copy, move, delete, rename and recover results go to a
 * FileOpListener, while zip and unzip start an activity and share posts an RxBus event. Selection
 * items may be String paths, FileSelectBean or ImageInfo, and every handler turns each item into a
 * path the same way. setup must run first, since it stores the activity, view, shared selection
 * list and listener that the show methods read, and it also subscribes to login and user-info
 * events that refresh the view. Copy and move go through showTargetFolderPopup, then
 * showCopyMoveDialog, and, when a destination name already exists, showConvertDialog, before the
 * listener is called.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.disposables.CompositeDisposable;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.file.ShareFileEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.widget.FileManagerOpView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File operation panel component
 * Handles file operations: copy, move, delete, rename, share, unzip, zip, recover, details
 */
public class FileOperationPanel {

    /**
     * Last panel built by createInstance; each call replaces it, and nothing in this class clears
     * it.
     */
    public static FileOperationPanel instance;

    /**
     * Host used for strings, toasts, dialogs, activity starts and the CompositeDisposable that
     * holds the event subscriptions; it is set only by setup.
     */
    public BaseActivity activity;
    public FileManagerOpView opView;
    /**
     * The caller's own list is stored by reference, so handlers read its contents at tap time and
     * see any later changes. It may mix String paths, FileSelectBean and ImageInfo items; an item
     * of any other type yields an empty path.
     */
    public List selectedFiles;
    /**
     * May be null; the dialog confirm handlers check it before calling, and skip the callback
     * then.
     */
    public FileOpListener listener;

    /**
     * Dialog fields are rebuilt on every show call, except permissionDialog, which is created once
     * and then reused.
     */
    public BaseHitDialog copyMoveDialog;
    public BaseHitDialog deleteDialog;
    public BaseHitDialog recoverDialog;
    public BaseHitDialog permissionDialog;
    public BaseHitDialog convertDialog;

    /**
     * Dialog of showRenameDialog, where the typed text is the complete new name, extension
     * included.
     */
    public InputDialog renameDialog;
    public InputDialog folderInputDialog; // 新建文件夹和重命名共用
    
    // 弹窗
    public TargetFolderPopup targetFolderPopup; // 移动复制目标选择弹窗
    public OpMorePopup moreMenuPopup; // 更多菜单弹窗
    public FileDetailPopup detailPopup; // 文件详情弹窗

    /**
     * 文件操作监听器
     */
    public interface FileOpListener {
        /**
         * 确认移动回调
         * @param files 移动的文件列表
         * @param targetPath 目标路径
         */
        void onMove(List files, String targetPath);

        /**
         * 确认复制回调
         * @param files 复制的文件列表
         * @param targetPath 目标路径
         */
        void onCopy(List files, String targetPath);

        /**
         * 确认删除回调
         * @param files 删除的文件列表
         */
        void onDelete(List files);

        /**
         * 重命名完成回调
         * @param newName 新名称
         */
        void onRename(String newName);

        /**
         * 确认恢复回调
         * @param files 恢复的文件列表
         */
        void onRecover(List files);

    }

    /**
     * Replaces the static instance with a fresh panel that has no activity, view or listener yet;
     * setup must be called on it before any show method.
     */
    public static FileOperationPanel createInstance() {
        return instance = new FileOperationPanel();
    }

    /**
     * 初始化并连接到 FileManagerOpView
     * @param activity 宿主 Activity
     * @param opView 文件操作视图
     * @param selectedFiles 当前选中的文件列表
     * @param listener 操作监听器
     */
    public void setup(BaseActivity activity, FileManagerOpView opView, List selectedFiles, FileOpListener listener) {
        this.selectedFiles = selectedFiles;
        this.activity = activity;
        this.opView = opView;
        this.listener = listener;
        // Share visibility follows AdSwitchUtil.isShareHidden. Only when sharing is hidden does
        // the host package name choose scheme 2 or 3 for the view.
        boolean shareHide = AdSwitchUtil.isShareHidden();
        opView.setShareVisible(!shareHide); // true 显示分享，false 隐藏分享
        if (AdSwitchUtil.isShareHidden()){
            String packageName= activity.getPackageName();// 获取当前应用的包名
            // The switch has no default, so a package name not listed leaves the view's scheme as
            // it was. The scheme set here is later handed to the more-menu popup through
            // opView.getScheme().
            switch (packageName){
                case "cn.daltaro.zld.compression.unzip":
                case "cn.yunzhimi.zip.fileunzip":
                case "cn.zalmevex.unzipmaster":
                case "cn.zhixiaohui.unzip.rar":
                    opView.setScheme(2);
                    break;
                case "cn.daltaro.zld.zipviewer":
                case "cn.zhixiaohui.zipfiles":
                case "cn.yunzhimi.zipfile.compress":
                case "cn.zalmevex.zip.allround":
                    opView.setScheme(3);
                    break;

            }
        }

        // Every bar handler first rejects an empty selection with an operation-specific toast.
        // Copy, move and delete additionally require all-files access on API 30 and later, and
        // open the permission dialog when it is missing.
        opView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onCopy() {
                // Copy operation
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_copy_file));
                } else {
                    // From Android 11 (API 30), broad file editing needs the
                    // MANAGE_EXTERNAL_STORAGE grant, which Environment.isExternalStorageManager
                    // reports.
                    if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                        showPermissionDialog();
                    } else {
                        // false puts the popup in copy mode; the folder picked there is passed on
                        // to showCopyMoveDialog.
                        showTargetFolderPopup(activity, false);
                    }
                }
            }

            @Override
            public void onMore() {
                // More menu
                showMoreMenu();
            }

            @Override
            public void onMove() {
                // Move operation
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_move_file));
                } else {
                    if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                        showPermissionDialog();
                    } else {
                        // true puts the popup in move mode, so confirmation ends in
                        // listener.onMove instead of onCopy.
                        showTargetFolderPopup(activity, true);
                    }
                }
            }

            @Override
            public void onDelete() {
                // Delete operation
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_hit_del));
                } else {
                    if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                        showPermissionDialog();
                    } else {
                        // The shared list is passed, so the dialog's count and the onDelete
                        // payload are the same items.
                        showDeleteDialog(selectedFiles);
                    }
                }
            }

            // Every selected item is validated before anything starts: the first one that is not
            // an archive, or that is a later volume of a split RAR, stops the whole action with a
            // toast, and no activity is opened.
            @Override
            public void onUnzip() {
                // Unzip operation
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_unzip));
                } else {
                    // Implement unzip confirmation
                    List list = new ArrayList();
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        String path = "";
                        if (selectedFiles.get(i) instanceof String) {
                            path = (String) selectedFiles.get(i);
                        } else if (selectedFiles.get(i) instanceof FileSelectBean) {
                            path = ((FileSelectBean) selectedFiles.get(i)).getFile().getPath();
                        } else if (selectedFiles.get(i) instanceof ImageInfo) {
                            path = ((ImageInfo) selectedFiles.get(i)).getImgPath();
                        }
                        // The archive test looks only at the extension taken from the path, not at
                        // the file's contents.
                        if (!FileTypeUtils.isArchive(FileNameUtil.getExtension(path))) {
                            activity.showToast(activity.getString(R.string.toast_no_is_zip));
                            return;
                        }
                        String name = FileNameUtil.getFileName(path);
                        // For split RAR sets only the first volume may be opened: "a.part1.rar",
                        // "a.part01.rar" and "a.part001.rar" pass, while "a.part2.rar" is refused.
                        // A plain "a.rar" skips the volume test.
                        if (name.endsWith(".rar")) {
                            if (name.contains(".part")) {
                                if (!name.endsWith(".part1.rar") && !name.endsWith(".part01.rar") && !name.endsWith(".part001.rar")) {
                                    //是分卷的rar包但不是第一卷
                                    activity.showToast(activity.getString(R.string.toast_no_is_zip));
                                    return;
                                }
                            }
                        }
                        // Each path is passed through ServiceUrlProvider.convertPath before it is
                        // collected; the list is then joined into one string for the confirm
                        // screen.
                        list.add(ServiceUrlProvider.convertPath(path));
                    }
                    Bundle BundleExtra = new Bundle();
                    // ComfirUnzipMshdActivity receives the joined paths as one string under this
                    // key.
                    BundleExtra.putString("key_unzip_path", PathJoiner.join(list));
                    activity.startActivity(ComfirUnzipMshdActivity.class, BundleExtra);
                }
            }

            // A directory anywhere in the selection cancels the whole share with a toast, even
            // after earlier items were accepted. The collected files are posted as a
            // ShareFileEvent on RxBus, so the share itself is carried out by whoever subscribes to
            // that event.
            @Override
            public void onShare() {
                // Share operation
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_share));
                } else {
                    ArrayList<File> list = new ArrayList<>();
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        String path = "";
                        if (selectedFiles.get(i) instanceof String) {
                            path = (String) selectedFiles.get(i);
                        } else if (selectedFiles.get(i) instanceof FileSelectBean) {
                            path = ((FileSelectBean) selectedFiles.get(i)).getFile().getPath();
                        } else if (selectedFiles.get(i) instanceof ImageInfo) {
                            path = ((ImageInfo) selectedFiles.get(i)).getImgPath();
                        }
                        if (new File(path).isDirectory()) {
                            activity.showToast(activity.getString(R.string.toast_no_is_file));
                            return;
                        }
                        list.add(new File(path));
                    }
                    RxBus.getDefault().post(new ShareFileEvent(activity, list));
                }
            }

            // Unlike unzip, zip runs no type check and keeps the paths exactly as extracted,
            // without convertPath, so files and folders can both be selected.
            @Override
            public void onZip() {
                // Zip operation
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_zip));
                } else {
                    List paths = new ArrayList();
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        String path = "";
                        if (selectedFiles.get(i) instanceof String) {
                            path = (String) selectedFiles.get(i);
                        } else if (selectedFiles.get(i) instanceof FileSelectBean) {
                            path = ((FileSelectBean) selectedFiles.get(i)).getFile().getPath();
                        } else if (selectedFiles.get(i) instanceof ImageInfo) {
                            path = ((ImageInfo) selectedFiles.get(i)).getImgPath();
                        }
                        paths.add(path);
                    }
                    Bundle bundle = new Bundle();
                    // ComfirZipActivity receives the joined paths under this key.
                    bundle.putString("key_zip_path", PathJoiner.join(paths));
                    activity.startActivity(ComfirZipActivity.class, bundle);
                }
            }
        });

        // Relies on activity having been set above, because the subscriptions are stored in its
        // CompositeDisposable.
        subscribeEvents();
    }

    /**
     * Each call adds another pair of subscriptions, held by the activity until it is destroyed.
     */
    public final void subscribeEvents() {
        // Both streams are observed on the main thread because their handlers redraw the operation
        // view.
        CompositeDisposable managerDisposable = activity.mCompositeDisposable;
        managerDisposable.add(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(data -> {
                    onUserInfoUpdated((UpdataUserInfoEvent) data);
                }));

        managerDisposable.add(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(data -> {
                    onLogin((LoginEvent) data);
                }));
    }

    /**
     * The event's contents are not read; any user-info update simply redraws the view.
     */
    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        refreshOpView();
    }

    /**
     * As with user-info updates, a login only redraws the view, and the event's fields are unused.
     */
    private void onLogin(LoginEvent event) throws Exception {
        refreshOpView();
    }

    /**
     * Called by the target-folder popup once a folder is picked. It forwards the mode and the
     * folder to the copy/move confirmation.
     */
    private void showCopyMoveDialogDeferred(boolean isMove, String targetFolder) {
        showCopyMoveDialog(isMove, targetFolder);
    }

    /**
     * 打开系统的「所有文件访问权限」页面（Android 11+）
     */
    public final void openManageAllFilesSettings() {
        // Opens the system screen where the user can grant all-files access, scoped to this app by
        // the "package:" URI. The result is not awaited; the next copy, move or delete tap checks
        // isExternalStorageManager again.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Reached from showCopyMoveDialog when a destination name already exists. On confirm, each
     * selected item whose destination exists and is a different path has that destination deleted.
     * The listener then receives the whole selection. Copying "/a/x.txt" into "/b" deletes
     * "/b/x.txt" first, while moving "/b/x.txt" into "/b" deletes nothing because both paths are
     * equal.
     */
    public final void showConvertDialog(boolean isMove, String copyMovePath) {
        convertDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_covert), activity.getString(R.string.cancel), activity.getString(R.string.sure));
        convertDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                convertDialog.dismiss();
                //覆盖
                for (Object o : selectedFiles) {
                    String path = "";
                    if (o instanceof String) {
                        path = (String) o;
                    } else if (o instanceof FileSelectBean) {
                        path = ((FileSelectBean) o).getFile().getPath();
                    } else if (o instanceof ImageInfo) {
                        path = ((ImageInfo) o).getImgPath();
                    }
                    // The destination is the target folder, a separator and the source's file
                    // name: folder "/sdcard/Docs" and source "/x/y/report.pdf" give
                    // "/sdcard/Docs/report.pdf".
                    String toFilePath = copyMovePath + File.separator + FileNameUtil.getFileName(path);
                    // File.equals compares pathnames, so the same-file case is caught only when
                    // both strings spell the path the same way.
                    if (FileExistsChecker.exists(toFilePath) && !new File(toFilePath).equals(new File(path))) {
                        FileDeleter.delete(toFilePath);
                        // Glide's memory cache is cleared on the calling UI thread. Its disk cache
                        // is cleared on a new thread, one thread for each overwritten file.
                        com.bumptech.glide.Glide.get(activity).clearMemory(); // 将缓存清掉需要在子线程
                        new Thread(() -> {
                            clearCache();
                        }).start();
                    }
                }
                // isMove chooses which listener method receives the result; the folder path is
                // passed on unchanged.
                if (isMove) {
                    if (listener != null) {
                        listener.onMove(selectedFiles, copyMovePath);
                    }
                } else {
                    if (listener != null) {
                        listener.onCopy(selectedFiles, copyMovePath);
                    }
                }
            }

            private void clearCache() {
                com.bumptech.glide.Glide.get(activity).clearDiskCache();
            }

            @Override
            public void onCancel() {
                convertDialog.dismiss();
            }
        });
        convertDialog.show();
    }

    /**
     * Works on the list passed in, which shadows the field. Its size is shown in the message, and
     * the same list goes to onDelete; this class does not delete anything itself.
     */
    public final void showDeleteDialog(List selectedFiles) {
        deleteDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_del_file), null, null);
        deleteDialog.setDialogType(1);
        // The count is turned into a string before it is formatted into the message, e.g. three
        // items give "3".
        deleteDialog.setContent(activity.getString(R.string.toast_del_file_length, selectedFiles.size() + ""));
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                if (listener != null) {
                    listener.onDelete(selectedFiles);
                }
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Title and content are the same message with the move or copy label filled in. On confirm,
     * the first selected item whose destination name exists hands control to showConvertDialog and
     * returns, so the listener is then called from there; with no clash, the listener is called
     * directly here.
     */
    public final void showCopyMoveDialog(boolean isMove, String copyMovePath) {
        copyMoveDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_copy_or_move, activity.getString(isMove ? R.string.move : R.string.copy)), null, null);
        copyMoveDialog.setDialogType(1);
        copyMoveDialog.setContent(activity.getString(R.string.toast_copy_or_move, activity.getString(isMove ? R.string.move : R.string.copy)));
        copyMoveDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // The target-folder popup stays open while this dialog is up and closes only on
                // confirm; cancel leaves it open so another folder can be picked.
                targetFolderPopup.dismiss();
                copyMoveDialog.dismiss();
                //选择是否覆盖
                for (Object o : selectedFiles) {
                    String path = "";
                    if (o instanceof String) {
                        path = (String) o;
                    } else if (o instanceof FileSelectBean) {
                        path = ((FileSelectBean) o).getFile().getPath();
                    } else if (o instanceof ImageInfo) {
                        path = ((ImageInfo) o).getImgPath();
                    }
                    String toFilePath = copyMovePath + File.separator + FileNameUtil.getFileName(path);
                    // Any existing destination counts here, including the source itself when the
                    // target is its own folder; showConvertDialog then leaves that path alone.
                    if (FileExistsChecker.exists(toFilePath)) {
                        // Only one overwrite prompt is shown, however many names clash.
                        showConvertDialog(isMove, copyMovePath);
                        return;
                    }
                }
                if (isMove) {
                    if (listener != null) {
                        listener.onMove(selectedFiles, copyMovePath);
                    }
                } else {
                    if (listener != null) {
                        listener.onCopy(selectedFiles, copyMovePath);
                    }
                }
            }

            @Override
            public void onCancel() {
                copyMoveDialog.dismiss();
            }
        });
        copyMoveDialog.show();
    }

    /**
     * Serves both new folder (isAddFolder true) and rename that keeps the extension. In both cases
     * the clash check and any new folder use the parent folder of copyMovePath.
     */
    public final void showFolderInputDialog(boolean isAddFolder, String copyMovePath) {
        folderInputDialog = new InputDialog(activity, activity.getString(R.string.dialog_title_newfolder), null, null);
        MyXeditText input = folderInputDialog.getEditText();
        if (isAddFolder) {
            folderInputDialog.setTitle(activity.getString(R.string.dialog_title_newfolder));
            input.setHint(activity.getString(R.string.edit_hit_def));
        } else {
            folderInputDialog.setTitle(activity.getString(R.string.dialog_title_rename));
            // For rename, the box shows the name without its extension, e.g. "report.pdf" shows
            // "report"; the extension is added back on confirm.
            input.setText(FileNameUtil.getFileNameWithoutExtension(new File(copyMovePath).getName()));
        }
        // Same input filters as showRenameDialog, taken from ServiceUrlProvider.
        input.setFilters(ServiceUrlProvider.getInputFilters());
        folderInputDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                // The text is trimmed, so whitespace-only input counts as empty and keeps the
                // dialog open.
                String newFolderName = input.getText().toString().trim();
                if (TextUtils.isEmpty(newFolderName)) {
                    activity.showToast(activity.getString(R.string.toast_edit_empty));
                    return;
                }

                // rename
                if (selectedFiles.size() > 1) {
                    // With more than one item selected, confirm returns silently and the dialog
                    // stays open.
                    return;
                }
                new StringBuilder().append("rename:").append(copyMovePath);
                // Paths that ServiceUrlProvider.needsDocumentFile flags are renamed through the
                // Storage Access Framework instead of java.io.File. The new display name is the
                // typed name, a dot and the old extension. This branch runs no sibling clash
                // check, and onRename still fires at the end after a success.
                if (ServiceUrlProvider.needsDocumentFile(copyMovePath)) {
                    DocumentFile newFile = StoragePermissionUtil.getDocumentFile(AppContext.getContext(), copyMovePath);
                    ContentResolver resolver = AppContext.getContext().getContentResolver();
                    boolean renamed = false;
                    try {
                        // renameDocument returns the new document URI, or null when the rename did
                        // not happen; a thrown exception also leaves renamed false.
                        renamed = DocumentsContract.renameDocument(resolver, newFile.getUri(), newFolderName + "." + FileNameUtil.getExtension(copyMovePath)) != null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog closes before the result toast, whether the rename worked or not.
                    folderInputDialog.dismissDialog();
                    if (!renamed) {
                        activity.showToast(activity.getString(R.string.toast_rename_fail));
                        return;
                    }
                    activity.showToast(activity.getString(R.string.toast_rename_suc));
                } else {
                    // The parent folder is needed both for the clash check and for building the
                    // new path.
                    File fileDirectory = new File(copyMovePath).getParentFile();
                    File[] siblings = fileDirectory == null ? null : fileDirectory.listFiles();
                    // With no parent, or a parent whose listing fails, a toast is shown and the
                    // dialog stays open.
                    if (siblings == null) {
                        activity.showToast("操作失败");
                        return;
                    }
                    List fileList = Arrays.asList(siblings);
                    for (int i = 0; i < fileList.size(); i++) {
                        // The clash check compares the typed name plus the original extension, or
                        // the bare name for a directory or a file without one. Renaming "/d/a.txt" to "b" looks for a
                        // sibling "b.txt". A match with the renamed entry itself is allowed, so
                        // keeping the same name passes.
                        if (((File) fileList.get(i)).getName().equals(newFolderName + (new File(copyMovePath).isDirectory() || TextUtils.isEmpty(FileNameUtil.getExtension(copyMovePath)) ? "" : "." + FileNameUtil.getExtension(copyMovePath)))) {
                            if (!copyMovePath.equals(((File) fileList.get(i)).getPath())) {
                                ToastUtil.show(activity.getString(R.string.toast_filename_repetition));
                                return;
                            }
                        }
                    }
                    // The dialog closes only after the clash check has passed.
                    folderInputDialog.dismissDialog();
                    if (isAddFolder) {
                        // The new folder is created inside the parent folder under the typed name,
                        // with no extension added.
                        FileRenamer.createDir(fileDirectory.getPath() + File.separator + newFolderName);
                        activity.showToast(activity.getString(R.string.toast_new_folder));
                    } else {
                        if (new File(copyMovePath).isDirectory()) {
                            // Directories take the typed name as it is.
                            FileRenamer.rename(copyMovePath, newFolderName);
                        } else {
                            // Files get their original extension back: "/d/a.txt" renamed to "b"
                            // becomes "/d/b.txt", while "/d/README" renamed to "b" becomes "/d/b".
                            // toFile is built by the same rule, so the media broadcasts point at
                            // the renamed file.
                            String toFile = fileDirectory.getAbsolutePath() + File.separator + newFolderName + (TextUtils.isEmpty(FileNameUtil.getExtension(copyMovePath)) ? "" : "." + FileNameUtil.getExtension(copyMovePath));
                            FileRenamer.rename(copyMovePath, newFolderName + (TextUtils.isEmpty(FileNameUtil.getExtension(copyMovePath)) ? "" : "." + FileNameUtil.getExtension(copyMovePath)));
                            // Both broadcasts carry the renamed file's URI, so the media index can
                            // pick up the new path.
                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(toFile))));
                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(toFile))));
                        }
                        activity.showToast(activity.getString(R.string.toast_rename_suc));
                    }
                }

                // Reached after a successful SAF rename, a new folder, or a local rename. The
                // listener gets the typed text, which has no extension.
                if (listener != null) {
                    listener.onRename(newFolderName);
                }
            }

            @Override
            public void onCancel() {
                folderInputDialog.dismissDialog();
            }
        });
        folderInputDialog.showDialog();
    }

    /**
     * Builds a new details popup each time and passes it the path, a folder icon and the icon
     * FileIconUtils picks for the path.
     */
    public final void showFileDetail(String copyMovePath) {
        detailPopup = new FileDetailPopup(activity);
        detailPopup.setPopupGravity(81);
        detailPopup.setFileInfo(copyMovePath,
                R.mipmap.common_folder,
                FileIconUtils.getFileIconResource(copyMovePath));
        detailPopup.showPopupWindow();
    }

    /**
     * Built once and reused on later calls; its click listener is set again each time it is shown.
     */
    public final void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new BaseHitDialog(activity, "由于Android 11及以上系统限制， 文件编辑需要授予文件管理权限!请前往设置。", "取消", "去设置");
        }
        permissionDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                permissionDialog.dismiss();
                // Closes the prompt before leaving for the system settings screen.
                openManageAllFilesSettings();
            }

            @Override
            public void onCancel() {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    /**
     * Builds a new popup on every call. The single-selection flag and the view's scheme are passed
     * to the popup before it is shown. Each entry checks the selection again when tapped.
     */
    public final void showMoreMenu() {
        moreMenuPopup = new OpMorePopup(activity);
        moreMenuPopup.setPopupGravity(53);
        moreMenuPopup.setBackgroundColor(0);
        // 是否只选中了一个文件
        if (selectedFiles != null && selectedFiles.size() == 1) {
            moreMenuPopup.setSingleSelected(true);
        } else {
            moreMenuPopup.setSingleSelected(false);
        }
        // Passes on the scheme chosen in setup.
        moreMenuPopup.setScheme(opView.getScheme());
        moreMenuPopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                // 复制
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_copy_file));
                } else {
                    if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                        showPermissionDialog();
                    } else {
                        showTargetFolderPopup(activity, false);
                    }
                }
            }

            @Override
            public void onMove() {
                // 移动
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_move_file));
                } else {
                    if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                        showPermissionDialog();
                    } else {
                        showTargetFolderPopup(activity, true);
                    }
                }
            }

            // Full-name rename: with exactly one item selected, it opens showRenameDialog, where
            // the user edits the name together with its extension.
            @Override
            public void onRenameFullName() {
                // 重命名
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_rename));
                } else {
                    if (selectedFiles.size() > 1) {
                        activity.showToast(activity.getString(R.string.rename_only_one_file));
                    } else {
                        String path = "";
                        Object o = selectedFiles.get(0);
                        if (o instanceof String) {
                            path = (String) o;
                        } else if (o instanceof FileSelectBean) {
                            path = ((FileSelectBean) o).getFile().getPath();
                        } else if (o instanceof ImageInfo) {
                            path = ((ImageInfo) o).getImgPath();
                        }
                        showRenameDialog(path);
                    }
                }
            }

            // Recovery of the selection: when SaveConfirmUtil.isConfirmEnabled is true a counted
            // confirmation comes first; otherwise the listener receives the selection at once.
            @Override
            public void onSave() {
                // 保存 / 恢复
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_save));
                } else {
                    if (SaveConfirmUtil.isConfirmEnabled()) {
                        showRecoverDialog(selectedFiles);
                    } else {
                        listener.onRecover(selectedFiles);
                    }
                }
            }

            // Unlike onRenameFullName, this path goes through the folder input dialog, which keeps the
            // original extension.
            @Override
            public void onRename() {
                // 重命名（保留扩展名）
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_rename));
                } else {
                    if (selectedFiles.size() > 1) {
                        activity.showToast(activity.getString(R.string.rename_only_one_file));
                        return;
                    }
                    String path = "";
                    Object o = selectedFiles.get(0);
                    if (o instanceof String) {
                        path = (String) o;
                    } else if (o instanceof FileSelectBean) {
                        path = ((FileSelectBean) o).getFile().getPath();
                    } else if (o instanceof ImageInfo) {
                        path = ((ImageInfo) o).getImgPath();
                    }
                    showFolderInputDialog(false, path);
                }
            }

            // Details need exactly one item selected. When AdSwitchUtil.isVipRequired is true and
            // the user is not VIP, a membership dialog is shown instead of the details.
            @Override
            public void onDetail() {
                // 详情
                if (CollectionUtils.isEmpty(selectedFiles)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_detail));
                } else {
                    if (selectedFiles.size() > 1) {
                        activity.showToast(activity.getString(R.string.detail_only_one_file));
                    } else {
                        if (!AdSwitchUtil.isVip() && AdSwitchUtil.isVipRequired()) {
                            VipDialogUtil.showVipDialog(activity, "该操作属于会员权限", "分享_免费个数不足");
                            return;
                        }
                        String path = "";
                        Object o = selectedFiles.get(0);
                        if (o instanceof String) {
                            path = (String) o;
                        } else if (o instanceof FileSelectBean) {
                            path = ((FileSelectBean) o).getFile().getPath();
                        } else if (o instanceof ImageInfo) {
                            path = ((ImageInfo) o).getImgPath();
                        }
                        showFileDetail(path);
                    }
                }
            }
        });
        moreMenuPopup.showPopupWindow(opView);
    }

    /**
     * Same flow as showDeleteDialog: it uses the list passed in, shows its size, and on confirm
     * passes the same list to onRecover.
     */
    public final void showRecoverDialog(List selectedFiles) {
        recoverDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_recover_file), null, null);
        recoverDialog.setDialogType(1);
        recoverDialog.setContent(activity.getString(R.string.toast_recover_file_length, selectedFiles.size() + ""));
        recoverDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                recoverDialog.dismiss();
                if (listener != null) {
                    listener.onRecover(selectedFiles);
                }
            }

            @Override
            public void onCancel() {
                recoverDialog.dismiss();
            }
        });
        recoverDialog.show();
    }

    /**
     * Uses the activity passed in for the popup, not the field. Its folder list is refreshed
     * before it is shown, and a picked folder goes with isMove to showCopyMoveDialogDeferred.
     */
    public final void showTargetFolderPopup(BaseActivity activity, boolean isMove) {
        targetFolderPopup = new TargetFolderPopup(activity);
        targetFolderPopup.setPopupGravity(81);
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        // Any number of picks can open confirmations while the popup is open; each one builds a
        // new copyMoveDialog.
        targetFolderPopup.setOnFolderSelectedListener(path -> showCopyMoveDialogDeferred(isMove, path));
        targetFolderPopup.showPopupWindow();
    }

    /**
     * Rename in which the user edits the complete name. The box starts with the full file name, so
     * the extension can be changed or dropped.
     */
    public final void showRenameDialog(String copyMovePath) {
        renameDialog = new InputDialog(activity, activity.getString(R.string.rename), null, null);
        MyXeditText input = renameDialog.getEditText();
        renameDialog.setTitle(activity.getString(R.string.dialog_title_rename));
        // The box starts with the full name, e.g. "/d/a.txt" shows "a.txt".
        input.setText(FileNameUtil.getFileName(new File(copyMovePath).getName()));
        input.setFilters(ServiceUrlProvider.getInputFilters());
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String newFolderName = input.getText().toString().trim();
                if (TextUtils.isEmpty(newFolderName)) {
                    activity.showToast(activity.getString(R.string.toast_edit_empty));
                    return;
                }
                // With more than one item selected, confirm returns silently and the dialog stays
                // open.
                if (selectedFiles.size() > 1) {
                    return;
                }
                File fileDirectory = new File(copyMovePath).getParentFile();
                // The typed text already carries any extension, so siblings are compared with it
                // exactly. Renaming "/d/a.txt" to "b.txt" is refused when "/d/b.txt" exists, while
                // typing "a.txt" again passes because that match is the file itself.
                if (!(fileDirectory == null) && !(fileDirectory.listFiles() == null)) {
                    if (!(fileDirectory.listFiles() == null)) {
                        List fileList = Arrays.asList(fileDirectory.listFiles());
                        for (int i = 0; i < fileList.size(); i++) {
                            if (((File) fileList.get(i)).getName().equals(newFolderName)) {
                                if (!copyMovePath.equals(((File) fileList.get(i)).getPath())) {
                                    ToastUtil.show(activity.getString(R.string.toast_filename_repetition));
                                    return;
                                }
                            }
                        }
                    }
                    // The dialog closes only once the clash check has passed.
                    renameDialog.dismissDialog();
                    if (new File(copyMovePath).isDirectory()) {
                        FileRenamer.rename(copyMovePath, newFolderName);
                    } else {
                        // The path sent to the media scanner is the typed name, which already
                        // carries any extension, inside the parent folder.
                        String toFile = fileDirectory.getAbsolutePath() + File.separator + newFolderName;

                        FileRenamer.rename(copyMovePath, newFolderName);
                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(toFile))));
                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(toFile))));
                    }
                    activity.showToast(activity.getString(R.string.toast_rename_suc));
                    if (listener != null) {
                        listener.onRename(newFolderName);
                    }
                } else {
                    // Reached when the parent folder is missing or cannot be listed; the dialog
                    // stays open.
                    activity.showToast(activity.getString(R.string.toast_rename_fail));
                }
            }

            @Override
            public void onCancel() {
                renameDialog.dismissDialog();
            }
        });
        renameDialog.showDialog();
    }
    
    /**
     * Called by the login and user-info subscriptions; it does nothing while opView is unset.
     */
    public final void refreshOpView() {
        if (opView != null) {
            opView.refresh();
        }
    }
}
