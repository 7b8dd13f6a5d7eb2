/*
 * Turns the clicks on a bottom bar and on its overflow popup into file actions on a shared list of
 * selected paths: move, copy, delete, rename, new folder, detail, share, zip, unzip and save to
 * album. Each handler first checks the selection, then the storage permission (all-files access on
 * API 30 and up, runtime read/write below). It then opens a chain of popups and dialogs that ends
 * in a FileOpListener callback, a started activity or a posted ShareFileEvent. Copy and move run
 * targetFolderPopup, then the confirm dialog, then an overwrite dialog if a name collides, then
 * the listener. Sharing runs the share-way popup, then either a direct ShareFileEvent or the
 * zip-name dialog and createZipFile. attach must run before anything else, because it sets the
 * activity, bar, listener and permission helper that the other methods use.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.disposables.CompositeDisposable;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import com.bumptech.glide.Glide;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.file.ShareFileEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePicPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.daltaro.zld.zip.zipcommonlib.widget.permission.PermissionApplyHintPop;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.widget.FileManagerPicOpView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 文件管理操作辅助类（删除、覆盖、重命名、复制、移动、分享、详情、保存到相册）
 */
public class FileActionHelper {

    /**
     * Static slot for a shared helper; newInstance returns a fresh object and does not store it
     * here.
     */
    public static FileActionHelper instance;
    /**
     * Held by reference from attach, so handlers see whatever the caller's list holds at click
     * time, not a copy taken at attach time.
     */
    public List<String> selectedPaths; //选中的文件路径
    public ShareWaySelecPopup shareWaySelecPopup;
    /**
     * Supplies every dialog, toast and started activity; its mCompositeDisposable also owns the
     * event subscriptions made in subscribeEvents.
     */
    public BaseActivity activity;
    /**
     * Rebuilt on each showDeleteDialog call; kept in a field so the anonymous click listener can
     * dismiss it.
     */
    public BaseHitDialog deleteDialog;
    public BaseHitDialog convertDialog;
    public BaseHitDialog manageStorageDialog;
    public BaseHitDialog copyMoveDialog;
    /**
     * Bar whose clicks attach routes; it is also the anchor and style source for the overflow
     * popup, and refreshView redraws it.
     */
    public FileManagerPicOpView bottomOpView;
    /**
     * Created once and reused; showZipShareDialog resets its text and listener on every show.
     */
    public InputDialog2 zipNameDialog;
    public InputDialog newFolderDialog;
    public InputDialog renameDialog;
    /**
     * Created lazily by showPermissionHint and dismissed as soon as any permission result arrives.
     */
    public PermissionApplyHintPop permissionHintPop;
    public PermissionHelper permissionHelper;
    /**
     * Set by showTargetFolderPopup; the copy/move confirm dismisses it, so that confirm assumes
     * the popup was shown first.
     */
    public TargetFolderPopup targetFolderPopup;
    public OpMorePicPopup morePicPopup;
    public FileDetailPopup fileDetailPopup;
    /**
     * May be null; every call site checks it before calling, and the actual delete, move and copy
     * work is left to it.
     */
    public FileOpListener listener;

    /**
     * Returns a helper whose fields are all null; attach must be called before any other method.
     */
    public static FileActionHelper newInstance() {
        return new FileActionHelper();
    }

    /**
     * Only acts when storage permission is missing; showPermissionHint then chooses between a
     * refusal message and a new request.
     */
    public void ensureStoragePermission() {
        if (!PermissionUtils2.hasStoragePermission()) {
            // 说明没有权限，申请权限
            showPermissionHint();
        }
    }

    /* 初始化控件，设置监听 */
    public void attach(BaseActivity activity,
                       final FileManagerPicOpView bottomOpView, List<String> selectedPaths, final FileOpListener listener, final boolean isImage) {
        // References are stored before subscribeEvents runs, because that method reads
        // activity.mCompositeDisposable and would fail with activity unset.
        this.selectedPaths = selectedPaths;
        this.activity = activity;
        this.bottomOpView = bottomOpView;
        this.listener = listener;
        // Used by showPermissionHint to check the read permission and by
        // requestReadWritePermission to request both permissions.
        permissionHelper = new PermissionHelper(activity);
        subscribeEvents();
        // When AdPolicy is enabled, the bar style is picked by package name; any other package
        // keeps the bar's default style.
        if(AdPolicy.isEnabled()){
            switch (activity.getPackageName()){
                case "com.example.extractapp":
                    bottomOpView.setStyleType(2);
                    break;
                case "com.example.archiveapp":
                    bottomOpView.setStyleType(3);
                    break;
            }
        }
        // Handlers read the selectedPaths field, not the attach parameter, so reassigning the
        // field later changes what they act on.
        bottomOpView.setFileManagerBottomOpViewClickListener(new FileManagerPicOpView.OnBottomOpClickListener() {
            @Override
            public void onExtraAction() {
            }

            @Override
            public void onMore() {
                showMorePicPopup();
            }

            @Override
            public void onSaveToAlbum() {

                // The VIP check comes before the emptiness check, so a non-VIP user with no free
                // shares left sees the VIP dialog even with nothing selected.
                if (!AdPolicy.isVip() && AdPolicy.isShareFreeCountExhausted()) {
                    VipDialogUtil.showVipDialog(activity, "该操作属于会员权限", "分享_免费个数不足");
                    return;
                }
                if (CollectionUtils.isEmpty(FileActionHelper.this.selectedPaths)) {
                    activity.showToast("请选择要保存的文件");
                } else {
                    savePicsToAlbum();
                    // The analytics event is sent only after savePicsToAlbum returns, including
                    // when it stopped early on a directory.
                    UmengEventHelper.onEvent(activity, "Um_Event_EditButton_Click", "Um_Key_type", "保存相册");
                }
            }

            @Override
            public void onMove() {
                if (CollectionUtils.isEmpty(FileActionHelper.this.selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_move_file));
                } else {
                    // From API 30 (R) the all-files access right is required; without it, or
                    // without runtime permission below R, the user is sent to grant it and the
                    // move does not resume, so it must be tapped again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                        }else {
                            showTargetFolderPopup(activity, true);
                        }
                    } else {
                        if (!PermissionUtils2.hasStoragePermission()) {
                            ensureStoragePermission();
                        } else {
                            showTargetFolderPopup(activity, true);
                        }
                    }
                }
            }

            @Override
            public void onCopy() {
                // Same permission gating as onMove, but the target popup opens in copy mode
                // (isMove false).
                if (CollectionUtils.isEmpty(FileActionHelper.this.selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_copy_file));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                        }else {
                            showTargetFolderPopup(activity, false);
                        }
                    } else {
                        if (!PermissionUtils2.hasStoragePermission()) {
                            ensureStoragePermission();
                        } else {
                            showTargetFolderPopup(activity, false);
                        }
                    }
                }
            }

            @Override
            public void onZip() {
                if (CollectionUtils.isEmpty(FileActionHelper.this.selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_zip));
                } else {
                    // All paths are joined into one string by PathJoiner.join and passed to the
                    // zip confirmation screen under "key_zip_path".
                    Bundle bundle = new Bundle();
                    bundle.putString("key_zip_path", PathJoiner.join(FileActionHelper.this.selectedPaths));
                    activity.startActivity(ComfirZipActivity.class, bundle);
                }
            }

            @Override
            public void onShare() {
                if (CollectionUtils.isEmpty(FileActionHelper.this.selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_share));
                } else {
                    // In image mode a single non-directory file is shared at once; several files,
                    // or any folder, go through shareImages and its share-way popup. Example: one
                    // photo posts ShareFileEvent directly, two photos open the popup.
                    if (isImage) {
                        if (FileActionHelper.this.selectedPaths.size() == 1 && !FileRenamer.isDirectory(FileActionHelper.this.selectedPaths.get(0))) {
                            ArrayList<File> files = new ArrayList<>();
                            for (int i = 0; i < FileActionHelper.this.selectedPaths.size(); i++) {
                                // A zero-length file stops the whole share with a toast, and
                                // nothing is posted.
                                if (new File(FileActionHelper.this.selectedPaths.get(i)).length() == 0) {
                                    activity.showToast("文件大小为0,不能分享");
                                    return;
                                }
                                files.add(new File(FileActionHelper.this.selectedPaths.get(i)));
                            }
                            RxBus.getInstance().post(new ShareFileEvent(activity, files));
                        } else {
                            shareImages(FileActionHelper.this.selectedPaths);
                        }
                    } else {
                        // In file mode any directory or zero-length file stops the share with a
                        // toast. The event is posted only when every path passes, so [a.txt,
                        // folder] shares nothing.
                        ArrayList<File> files = new ArrayList<>();
                        for (int i = 0; i < FileActionHelper.this.selectedPaths.size(); i++) {
                            File file = new File(FileActionHelper.this.selectedPaths.get(i));
                            if (file.isDirectory()) {
                                activity.showToast(activity.getString(R.string.toast_no_is_file));
                                return;
                            }
                            if (file.length() == 0) {
                                activity.showToast("文件大小为0,不能分享");
                                return;
                            }
                            files.add(new File(FileActionHelper.this.selectedPaths.get(i)));
                        }
                        RxBus.getInstance().post(new ShareFileEvent(activity, files));
                    }

                }
            }

            @Override
            public void onUnzip() {
                if (CollectionUtils.isEmpty(FileActionHelper.this.selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_unzip));
                } else {
                    // Every path must have an archive extension per FileTypeUtils.isZipFile; the
                    // first one that fails stops the loop with a toast and no screen is opened.
                    for (int i = 0; i < FileActionHelper.this.selectedPaths.size(); i++) {
                        String type = FileNameUtil.getExtension(FileActionHelper.this.selectedPaths.get(i));
                        if (!FileTypeUtils.isZipFile(type)) {
                            activity.showToast(activity.getString(R.string.toast_no_is_zip));
                            return;
                        }
                        // 分卷rar只允许选择第一卷
                        String name = FileNameUtil.getFileName(FileActionHelper.this.selectedPaths.get(i));
                        // A multi-volume rar is accepted only as its first volume. Example:
                        // "x.part01.rar" and "x.rar" pass, "x.part2.rar" is rejected because it
                        // contains ".part" but matches none of the three first-volume endings.
                        if (name.endsWith(".rar") && name.contains(".part")
                                && !name.endsWith(".part1.rar") && !name.endsWith(".part01.rar") && !name.endsWith(".part001.rar")) {
                            activity.showToast(activity.getString(R.string.toast_no_is_zip));
                            return;
                        }
                    }
                    Bundle bundle = new Bundle();
                    // Joined the same way as for zipping, under "key_unzip_path", for the unzip
                    // confirmation screen.
                    bundle.putString("key_unzip_path", PathJoiner.join(FileActionHelper.this.selectedPaths));
                    activity.startActivity(ComfirUnzipMshdActivity.class, bundle);
                }
            }
        });
    }

    public final void openManageStorageSettings() {
        // The "package:" URI opens the all-files access page for this app alone; in the shown code
        // this is reached only through showManageStorageDialog, which is only called on API 30+
        // branches.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        activity.startActivity(intent);
    }

    //查看文件信息
    public final void showFileDetail(final String filePath) {
        // A new popup each call; the icon comes from FileIconUtils for the path, with the folder
        // mipmap passed alongside it.
        fileDetailPopup = new FileDetailPopup(activity);
        fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        fileDetailPopup.setFileInfo(filePath, R.mipmap.common_folder, FileIconUtils.getFileIconResource(filePath));
        fileDetailPopup.showPopupWindow();
    }

    /**
     * Login and profile events refresh the bottom bar on the main thread. Each call adds new
     * subscriptions, held by the activity until it is destroyed.
     */
    public final void subscribeEvents() {
        //添加事件监听
        CompositeDisposable disposableHolder = activity.mCompositeDisposable;
        // Calling subscribeEvents twice on the same activity, for example by attaching twice,
        // makes refreshView run once per subscription for each event.
        disposableHolder.add(RxBus.getInstance().toObservable(UpdataUserInfoEvent.class).o00OoOoo(MainThreadScheduler.mainThread()).
                o00ooo0O(FileActionHelper.this::onUserInfoUpdated));
        CompositeDisposable disposableHolder2 = activity.mCompositeDisposable;
        disposableHolder2.add(RxBus.getInstance().toObservable(LoginEvent.class).o00OoOoo(MainThreadScheduler.mainThread()).
                o00ooo0O(FileActionHelper.this::onLoginEvent));
    }

    /**
     * Both handlers ignore the event payload; any user-info or login change just redraws the bar.
     */
    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        refreshView();
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        refreshView();
    }

    public final void requestReadWritePermission() {
        // Both storage permissions are requested together. The outcome is saved under
        // "is_refuse_write_permission", which showPermissionHint reads on its next call.
        new CompositeDisposable().add(permissionHelper.requestPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(new RxObserver<PermissionResult>(null) {
                    @Override
                    public void onNext(PermissionResult fw) {
                        // The hint popup is dismissed on every outcome, so it shows only while the
                        // system prompt is pending.
                        if (permissionHintPop != null) {
                            permissionHintPop.dismissHint();
                        }
                        // Three outcomes: granted clears the refusal flag, denied sets it
                        // silently, and any other result shows the refusal message and also sets
                        // it.
                        if (fw.granted) {
                            // 申请成功
                            SpHelper.putValue("is_refuse_write_permission", false);
                        } else if (fw.denied) {
                            SpHelper.putValue("is_refuse_write_permission", true);
                        } else {
                            //申请失败
                            UiUtils.showMessage(activity, activity.getResources().getString(cn.daltaro.zld.zip.zipcommonlib.R.string.permission_refuse_write_and_read));
                            SpHelper.putValue("is_refuse_write_permission", true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    public void showPermissionHint() {
        // Defaults to false, so the first call always goes down the request path.
        boolean isRefuse = (boolean) SpHelper.getValue("is_refuse_write_permission", false);
        // Once refused, and while read permission is still missing, only a message is shown and no
        // new request is made. Example: first call flag false, so request; after a refusal flag
        // true, so message only.
        if (!permissionHelper.hasPermission("android.permission.READ_EXTERNAL_STORAGE") && isRefuse) {
            UiUtils.showMessage(activity, activity.getResources().getString(cn.daltaro.zld.zip.zipcommonlib.R.string.permission_refuse_write_and_read));
        } else {
            // Built once with the storage hint text and reused on later calls.
            if (permissionHintPop == null) {
                permissionHintPop = new PermissionApplyHintPop(activity, PermissionUtils2.getStorageHintText());
            }
            permissionHintPop.showPopupWindow();
            requestReadWritePermission();
        }
    }

    /**
     * 保存图片到相册
     */
    public final void savePicsToAlbum() {
        // Paths are handled in order; a directory stops the loop with a toast, but files already
        // copied before it stay in the album.
        for (String path : selectedPaths) {
            File file = new File(path);
            if (file.isDirectory()) {
                activity.showToast("请选择图片文件");
                return;
            }
            // The name comes from the current milliseconds and is bumped until unused. Example: if
            // img_1000.jpg exists the loop tries img_1001.jpg; the extension comes from
            // FileTypeUtils.getImageExtension.
            long stamp = System.currentTimeMillis();
            String toPath = AppPaths.PICTURE_DIR + File.separator + "img_" + stamp + "." + FileTypeUtils.getImageExtension(path);
            while (new File(toPath).exists()) {
                stamp++;
                toPath = AppPaths.PICTURE_DIR + File.separator + "img_" + stamp + "." + FileTypeUtils.getImageExtension(path);
            }
            // Media-scan broadcasts go out only for copies that succeeded, so gallery apps index
            // the new file; the success toast follows once the loop completes without hitting a
            // directory.
            if (FileRenamer.copyFile(path, toPath)) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                        Uri.fromFile(new File(toPath))));
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(toPath))));
            }
        }
        activity.showToast("保存成功");
    }


    //删除确认弹窗
    public final void showDeleteDialog(final List<String> list) {
        // The dialog only confirms; deletion itself is left to listener.onDeleted, which gets the
        // same list whose size is shown in the content.
        deleteDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_del_file), null, null);
        deleteDialog.setDialogType(1);
        deleteDialog.setContent(activity.getString(R.string.toast_del_file_length, list.size() + ""));
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                if (listener != null) {
                    listener.onDeleted(list);
                }
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

        });
        deleteDialog.show();
    }

    //覆盖确认弹窗
    public final void showConvertDialog(boolean isMove, String targetFilePath) {
        // Overwrite confirmation, reached from showCopyMoveDialog when a selected name already
        // exists in the target folder.
        convertDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_covert),
                activity.getString(R.string.cancel), activity.getString(R.string.sure));
        convertDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                convertDialog.dismiss();
                // Each same-named entry already in the target is deleted before the listener
                // copies or moves, unless it is the source itself. Example: copying /a/x.jpg to /b
                // deletes /b/x.jpg, while moving /b/x.jpg into /b keeps it.
                for (String path : selectedPaths) {
                    String filePath = targetFilePath + File.separator + FileNameUtil.getFileName(path);
                    if (FileExistsChecker.exists(filePath) && !new File(filePath).equals(new File(path))) {
                        FileDeleter.delete(filePath);
                        // The memory cache is cleared on the current thread and the disk cache on
                        // a new thread, because Glide requires disk-cache clearing off the main
                        // thread; this stops old thumbnails of overwritten images from being
                        // shown.
                        Glide.get(activity).clearMemory();
                        new Thread(this::clearGlideCache).start();
                    }
                }
                // The listener gets the whole selection, including paths that had no conflict.
                if (isMove) {
                    if (listener != null) {
                        listener.onMoved(selectedPaths, targetFilePath);
                    }
                } else {
                    if (listener != null) {
                        listener.onCopied(selectedPaths, targetFilePath);
                    }
                }
            }

            // 覆盖图片时 清理一下glide缓存
            private void clearGlideCache() {
                Glide.get(activity).clearDiskCache();
            }

            @Override
            public void onCancel() {
                convertDialog.dismiss();
            }
        });
        convertDialog.show();
    }

    //重命名、新建文件夹
    public final void showNewFolderOrRenameDialog(boolean isFolder, String filePath) {
        // One dialog serves both new-folder and rename-without-extension; the title and prefill
        // are set just below according to isFolder.
        newFolderDialog = new InputDialog(activity, activity.getString(R.string.dialog_title_newfolder), null, null);
        final MyXeditText editText = newFolderDialog.getEditText();
        if (isFolder) {
            newFolderDialog.setTitle(activity.getString(R.string.dialog_title_newfolder));
            editText.setHint(activity.getString(R.string.edit_hit_def));
        } else {
            newFolderDialog.setTitle(activity.getString(R.string.dialog_title_rename));
            // Rename prefills the base name only; the original extension is added back on confirm.
            editText.setText(FileNameUtil.getBaseName(new File(filePath).getName()));
        }
        editText.setFilters(UiUtils.getInputFilters());
        newFolderDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String path;
                String pathQuote;
                String editStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(editStr)) {
                    activity.showToast(activity.getString(R.string.toast_edit_empty));
                    return;
                }
                // Only a single selection proceeds; with more than one selected, confirm returns
                // and leaves the dialog open.
                if (selectedPaths.size() > 1) {
                    return;
                }
                // Names are checked against the parent of filePath, and a new folder is created in
                // that same parent, so in folder mode filePath must be an entry inside the
                // intended directory.
                File tfParent = new File(filePath).getParentFile();
                if (tfParent != null && tfParent.listFiles() != null) {
                    if (tfParent.listFiles() != null) {
                        List<File> list = Arrays.asList(tfParent.listFiles());
                        for (int i = 0; i < list.size(); i++) {
                            // For files the entered name is compared with the original extension
                            // appended, for directories it is compared bare; a match on filePath
                            // itself (keeping the same name) is allowed. Example: renaming
                            // /d/a.txt to "b" clashes if /d/b.txt exists.
                            if (list.get(i).getName().equals(editStr + (new File(filePath).isDirectory() ? "" : "." + FileNameUtil.getExtension(filePath)))) {
                                if (!filePath.equals(list.get(i).getPath())) {
                                    ToastUtil.show(activity.getString(R.string.toast_filename_repetition));
                                    return;
                                }
                            }
                        }
                    }
                    newFolderDialog.dismiss();
                    if (isFolder) {
                        // The directory is created under the parent, and the success toast is
                        // shown without checking whether creation worked.
                        FileRenamer.createDirectory(tfParent.getPath() + File.separator + editStr);
                        activity.showToast(activity.getString(R.string.toast_new_folder));
                    } else {
                        if (new File(filePath).isDirectory()) {
                            FileRenamer.rename(filePath, editStr);
                        } else {
                            // A file without an extension takes the new name as is; otherwise the
                            // extension is kept. Example: /d/a.txt with "b" gives pathQuote
                            // "b.txt" and path /d/b.txt. FileRenamer.rename receives only the new
                            // name, while the full path is used only for the scan broadcasts.
                            if (TextUtils.isEmpty(FileNameUtil.getExtension(filePath))) {
                                path = tfParent.getAbsolutePath() + File.separator + editStr;
                                pathQuote = editStr;
                            } else {
                                path = tfParent.getAbsolutePath() + File.separator + editStr + "." + FileNameUtil.getExtension(filePath);
                                pathQuote = editStr + "." + FileNameUtil.getExtension(filePath);
                            }
                            FileRenamer.rename(filePath, pathQuote);
                            // Scans are broadcast on the new path so the media index picks up the
                            // renamed file; directory renames send no broadcast.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                                    Uri.fromFile(new File(path))));
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(path))));
                        }
                        activity.showToast(activity.getString(R.string.toast_rename_suc));
                    }
                    // The listener receives the typed text without the extension, for both new
                    // folders and renames.
                    if (listener != null) {
                        listener.onRenamed(editStr);
                    }
                } else {
                    activity.showToast(activity.getString(R.string.toast_rename_suc));
                }
            }

            @Override
            public void onCancel() {
                newFolderDialog.dismiss();
            }
        });
        newFolderDialog.show();
    }

    public final void showManageStorageDialog() {
        // Built once and reused; its listener is set again on every show.
        if (manageStorageDialog == null) {
            manageStorageDialog = new BaseHitDialog(activity, "由于Android 11及以上系统限制， 文件编辑需要授予文件管理权限!请前往设置。", "取消", "去设置");
        }
        manageStorageDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                manageStorageDialog.dismiss();
                // Only the settings page is opened; the action that led here is not resumed
                // afterwards.
                openManageStorageSettings();
            }

            @Override
            public void onCancel() {
                manageStorageDialog.dismiss();
            }
        });
        manageStorageDialog.show();
    }

    public final void showPermissionDialog() {
        // Built once with the all-files hint text; confirm hands off to
        // FeatureSwitch.openAllFilesPermissionSettings and cancel does nothing here.
        if (permissionGuideDialog == null) {
            permissionGuideDialog = new AllFilesPermissionDialog(activity, PermissionUtils2.getAllFilesHintText());
        }
        permissionGuideDialog.setOnDialogClickListener(new AllFilesPermissionDialog.AllFilesPermissionDialogListener() {
            @Override
            public void onConfirm() {
                FeatureSwitch.openAllFilesPermissionSettings(activity);
            }

            @Override
            public void onCancel() {
            }
        });
        permissionGuideDialog.show();
    }

    /**
     * Holds the all-files permission dialog created lazily by showPermissionDialog.
     */
    public AllFilesPermissionDialog permissionGuideDialog;

    //输入zip文件名后打包分享
    public final void showZipShareDialog(final List<String> list) {
        // The default name is "Zip-" plus DateUtils.formatTimestamp of now; the text is reset on
        // each show, so a name edited earlier is not kept.
        String fileName = "Zip-" + DateUtils.formatTimestamp(System.currentTimeMillis());
        if (zipNameDialog == null) {
            zipNameDialog = new InputDialog2(activity, "确定分享吗？", "分享zip文件名：", "取消", "确定");
        }
        zipNameDialog.getEditText().setText(fileName);
        zipNameDialog.setOnDialogClickListener(new InputDialog2.SharePdfDialogListener() {
            @Override
            public void onConfirm() {
                // An empty trimmed name keeps the dialog open with a toast; otherwise the name
                // goes to zipAndShare without ".zip", which createZipFile appends.
                String pdfName = zipNameDialog.getEditText().getTrimmedString();
                if (!TextUtils.isEmpty(pdfName)) {
                    zipNameDialog.dismiss();
                    zipAndShare(list, pdfName);
                } else {
                    activity.showToast("文件名不能为空");
                }
            }

            @Override
            public void onCancel() {
                zipNameDialog.dismiss();
            }
        });
        zipNameDialog.show();

    }

    //复制、移动确认弹窗
    public final void showCopyMoveDialog(final boolean isMove, final String targetFilePath) {
        // Title and content use the same string, with the move or copy word filled in.
        copyMoveDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_copy_or_move,
                activity.getString(isMove ? R.string.move : R.string.copy)), null, null);
        copyMoveDialog.setDialogType(1);
        copyMoveDialog.setContent(activity.getString(R.string.toast_copy_or_move,
                activity.getString(isMove ? R.string.move : R.string.copy)));
        copyMoveDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // The folder popup is closed before any overwrite dialog opens, so the conflict
                // check runs after the target has been chosen.
                targetFolderPopup.dismiss();
                copyMoveDialog.dismiss();
                // The first name already present in the target hands the whole selection to
                // showConvertDialog. Example: moving [a, b] to /t where /t/b exists opens the
                // overwrite dialog, and confirming it deletes /t/b before onMoved gets [a, b].
                for (String path : selectedPaths) {
                    String filePath = targetFilePath + File.separator + FileNameUtil.getFileName(path);
                    if (FileExistsChecker.exists(filePath)) {
                        showConvertDialog(isMove, targetFilePath);
                        return;
                    }
                }
                if (isMove) {
                    if (listener != null) {
                        listener.onMoved(selectedPaths, targetFilePath);
                    }
                } else {
                    if (listener != null) {
                        listener.onCopied(selectedPaths, targetFilePath);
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

    public final void showMorePicPopup() {
        // Recreated each time, so the single-selection flag and the scheme reflect the current
        // state.
        morePicPopup = new OpMorePicPopup(activity);
        morePicPopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
        morePicPopup.setBackgroundColor(0);
        // A null selection and a multi-item selection both count as not single.
        if (selectedPaths != null && selectedPaths.size() == 1) {
            morePicPopup.setSingleSelected(true);
        } else {
            morePicPopup.setSingleSelected(false);
        }

        morePicPopup.setExtraOptionVisible(false);
        // The scheme is copied from the bottom bar so the popup matches the style chosen in
        // attach.
        morePicPopup.setScheme(bottomOpView.getScheme());

        morePicPopup.setOnMoreOpClickListener(new OpMorePicPopup.OnMoreOpClickListener() {
            // Same selection and permission gating as the bar's onMove.
            @Override
            public void onMove() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_move_file));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                        }else {
                            showTargetFolderPopup(activity, true);
                        }
                    } else {
                        if (!PermissionUtils2.hasStoragePermission()) {
                            ensureStoragePermission();
                        } else {
                            showTargetFolderPopup(activity, true);
                        }
                    }
                }
            }

            @Override
            public void onCopy() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_copy_file));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                        }else {
                            showTargetFolderPopup(activity, false);
                        }
                    } else {
                        if (!PermissionUtils2.hasStoragePermission()) {
                            ensureStoragePermission();
                        } else {
                            showTargetFolderPopup(activity, false);
                        }
                    }
                }
            }

            @Override
            public void onDelete() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_hit_del));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                        }else {
                            showDeleteDialog(selectedPaths);
                        }
                    } else {
                        if (!PermissionUtils2.hasStoragePermission()) {
                            ensureStoragePermission();
                        } else {
                            showDeleteDialog(selectedPaths);
                        }
                    }
                }
            }

            @Override
            public void onRenameFullName() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_rename));
                } else {
                    if (selectedPaths.size() > 1) {
                        activity.showToast(activity.getString(R.string.rename_only_one_file));
                    } else {
                        showRenameDialog(selectedPaths.get(0));
                    }
                }
            }

            @Override
            public void onRename() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_rename));
                } else {
                    if (selectedPaths.size() > 1) {
                        activity.showToast(activity.getString(R.string.rename_only_one_file));
                    } else {
                        showNewFolderOrRenameDialog(false, selectedPaths.get(0));
                    }
                }
            }

            @Override
            public void onDetail() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_detail));
                } else {
                    if (selectedPaths.size() > 1) {
                        activity.showToast(activity.getString(R.string.detail_only_one_file));
                    } else {
                        // Detail is gated by its own free count for non-VIP users, but shows the
                        // same VIP dialog strings as sharing.
                        if (!AdPolicy.isVip() && AdPolicy.isDetailFreeCountExhausted()) {
                            VipDialogUtil.showVipDialog(activity, "该操作属于会员权限", "分享_免费个数不足");
                        }else {
                            showFileDetail(selectedPaths.get(0));
                        }
                    }
                }
            }

            @Override
            public void onExtraAction() {

            }
            @Override
            public void onSecondExtraAction() {

            }
        });

        // Anchored to the bottom bar with the TOP|RIGHT gravity set above.
        morePicPopup.showPopupWindow(bottomOpView);
    }

    //分享多张图片
    public final void shareImages(final List<String> selectedPaths) {
        // The parameter shadows the selectedPaths field; the count and the zip path below use the
        // parameter.
        if (CollectionUtils.isEmpty(selectedPaths)) {
            activity.showToast("请先选择需要分享的图片");
            return;
        }
        // Built once with bottom gravity and reused; its listener and info are reset on every
        // call.
        if (shareWaySelecPopup == null) {
            shareWaySelecPopup = new ShareWaySelecPopup(activity);
            shareWaySelecPopup.setPopupGravity(Gravity.BOTTOM);
        }
        boolean isDi = false;
        int ti = 0;
        ArrayList<File> files = new ArrayList<>();
        // A directory adds its direct entry count (0 if listFiles returns null) and a file adds 1.
        // Example: [a.jpg, a folder with 5 entries] gives ti 6 and isDi true.
        for (int i = 0; i < selectedPaths.size(); i++) {
            File file = new File(selectedPaths.get(i));
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                ti += children == null ? 0 : children.length;
                isDi = true;
            } else {
                ti += 1;
            }
            if (file.length() == 0) {
                activity.showToast("文件大小为0,不能分享");
                return;
            }
            files.add(new File(this.selectedPaths.get(i)));
        }
        // The count label is shown in the popup next to the nine-image limit note.
        String num = "（含图片" + ti + "张）";
        boolean finalIsDi = isDi;
        int finalTi = ti;
        // Sharing as separate files is turned off when any folder is selected, which leaves only
        // the zip option.
        shareWaySelecPopup.setShareFilesEnabled(!finalIsDi);
        shareWaySelecPopup.setShareInfo(true, true, num, "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        shareWaySelecPopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.OnShareWaySelecClickListener() {
            @Override
            public void onShareFiles() {
                // More than nine counted images shows a toast suggesting zip instead of sharing.
                // Example: ti 10 gives the toast, ti 9 posts the event.
                if (finalTi > 9) {
                    activity.showToast("最大支持9张，建议使用zip方式分享");
                } else {
                    RxBus.getInstance().post(new ShareFileEvent(activity, files));
                }
            }

            @Override
            public void onShareZip() {
                // The zip route receives the parameter list, folders included, and continues in
                // showZipShareDialog.
                showZipShareDialog(selectedPaths);
            }
        });
        shareWaySelecPopup.showPopupWindow();
    }

    public final void showRenameDialog(final String path) {
        // Full-name rename: the prefill is the whole file name and the typed text becomes the new
        // name exactly, extension included.
        renameDialog = new InputDialog(activity, activity.getString(R.string.rename), null, null);
        final MyXeditText editText = renameDialog.getEditText();
        renameDialog.setTitle(activity.getString(R.string.dialog_title_rename));
        editText.setText(FileNameUtil.getFileName(new File(path).getName()));
        editText.setFilters(UiUtils.getInputFilters());
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String editStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(editStr)) {
                    activity.showToast(activity.getString(R.string.toast_edit_empty));
                    return;
                }
                // Same single-selection guard as the other rename dialog: with more than one
                // selected, confirm returns and leaves the dialog open.
                if (selectedPaths.size() > 1) {
                    return;
                }
                File tfParent = new File(path).getParentFile();
                if (tfParent != null && tfParent.listFiles() != null) {
                    if (tfParent.listFiles() != null) {
                        List<File> list = Arrays.asList(tfParent.listFiles());
                        for (int i = 0; i < list.size(); i++) {
                            // The clash check compares the exact typed name, since no extension is
                            // appended in this dialog; the file's own path is allowed.
                            if (list.get(i).getName().equals(editStr)) {
                                if (!path.equals(list.get(i).getPath())) {
                                    ToastUtil.show(activity.getString(R.string.toast_filename_repetition));
                                    return;
                                }
                            }
                        }
                    }
                    renameDialog.dismiss();
                    String pathQuote;
                    if (new File(path).isDirectory()) {
                        FileRenamer.rename(path, editStr);
                    } else {
                        // The full new path is built only for the scan broadcasts;
                        // FileRenamer.rename itself takes the bare new name.
                        pathQuote = tfParent.getAbsolutePath() + File.separator + editStr;
                        FileRenamer.rename(path, editStr);
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                                Uri.fromFile(new File(pathQuote))));
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(pathQuote))));
                    }
                    activity.showToast(activity.getString(R.string.toast_rename_suc));
                    if (listener != null) {
                        listener.onRenamed(editStr);
                    }
                } else {
                    activity.showToast(activity.getString(R.string.toast_rename_suc));
                }
            }

            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }

    //复制、移动目标文件夹选择弹窗
    public final void showTargetFolderPopup(final BaseActivity activity, final boolean isMove) {
        // A new popup per call, using the activity parameter rather than the field; the chosen
        // folder path is passed on to showCopyMoveDialog.
        targetFolderPopup = new TargetFolderPopup(activity);
        targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(targetFilePath -> {
            showCopyMoveDialog(isMove, targetFilePath);
        });
        targetFolderPopup.showPopupWindow();
    }

    //打包成zip后分享
    public void zipAndShare(List<String> selectedList, String pdfName) {
        // Only null is rejected here; an empty list still goes on to zipping.
        if (selectedList == null) {
            activity.showToast("请先选择需要分享的图片");
        } else {
            // The non-cancelable loading dialog is dismissed in both onNext and onError, so it
            // cannot stay on screen after the stream ends.
            activity.showLoadingDialogOfNoCancelable();
            // createZipFile runs inside map on the schedulers from RxTransformers.applySchedulers;
            // the resulting zip path is shared as a single-file ShareFileEvent.
            new CompositeDisposable().add(k34.just(selectedList).map(list -> createZipFile(pdfName, list))
                    .compose(RxTransformers.applySchedulers())
                    .subscribeWith(new RxObserver<String>(null) {
                        @Override
                        public void onNext(@NonNullAnnotation String s) {
                            activity.dismissLoadingDialogOfNoCancelable();
                            ArrayList<File> files = new ArrayList<>();
                            files.add(new File(s));
                            RxBus.getInstance().post(new ShareFileEvent(activity, files));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure only logs and dismisses the loading dialog; the user gets
                            // no toast.
                            super.onError(e);
                            e.printStackTrace();
                            activity.dismissLoadingDialogOfNoCancelable();
                        }
                    }));
        }


    }

    public static String createZipFile(String pdfName, List<String> list) throws Exception {
        // The output is tempDirPath + name + ".zip" with no separator added, so the zip only lands
        // inside the temp directory when tempDirPath ends with a separator.
        String toFile = TempShareFiles.tempDirPath();
        FileRenamer.createDirectory(toFile);
        List<String> tempList = new ArrayList<>();
        for (String name : list) {
            tempList.add(name);
        }
        String toName = toFile + pdfName + ".zip";
        // List过滤相同数据
        LinkedHashSet<String> set = new LinkedHashSet<>(tempList);
        ZipUtils.zip(new ArrayList<>(set), toName);
        return toName;
    }

    public final void refreshView() {
        // Null-safe, because the event subscriptions can fire while the bar reference is unset.
        if (bottomOpView != null) {
            bottomOpView.refresh();
        }
    }


    /**
     * The implementer performs delete, move and copy itself; the helper only confirms, deletes
     * conflicting targets on overwrite, and renames or creates folders before onRenamed.
     */
    public interface FileOpListener {
        void onDeleted(List<String> deletePathList);

        /**
         * targetPath is the folder chosen in the folder popup; on the overwrite path the clashing
         * entries there have already been deleted.
         */
        void onMoved(List<String> movePathList, String targetPath);

        void onCopied(List<String> copyPathList, String targetPath);

        void onRenamed(String renameStr);
    }

}
