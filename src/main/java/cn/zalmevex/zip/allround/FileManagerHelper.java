/*
 * Connects a file toolbar and its overflow popup to actions on the current selection of paths:
 * copy, move, delete, rename, new folder, unzip, zip, share, save to album and detail. init must
 * run first, because every other method reads the activity, op view, listener and selection list
 * that it stores. Each action first rejects an empty selection with a toast. Copy, move and delete
 * also check storage access: all-files access on Android 11 and later, read and write permissions
 * below that. The action then opens a dialog or popup. Copy, move and delete are finally handed to
 * FileOperationListener, while rename, new folder and save to album change files directly here.
 * Login and user-info events refresh the op view.
 */
package cn.zalmevex.zip.allround;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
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
import cn.daltaro.zld.zip.zipcommonlib.widget.permission.PermissionApplyHintPop;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.activity.PdfCompressActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps no selection of its own: every action reads the list given to init at the moment the
 * action runs.
 */
public class FileManagerHelper {
    public BaseActivity activity;
    public FileManagerOpView opView;
    /**
     * When true, zipping a lone path ending in ".pdf" opens the PDF compress screen instead of the
     * zip confirm screen.
     */
    public boolean pdfMode = false;
    public FileOperationListener listener;
    public void setPdfMode(boolean pdfModes){
        pdfMode = pdfModes;
    }

    /**
     * Receives the confirmed result of each dialog. This helper does not move, copy or delete
     * anything itself, apart from removing clashing targets once the user accepts an overwrite.
     */
    public interface FileOperationListener {
        /**
         * Called with the whole selection and the chosen folder, either straight after the
         * copy-or-move confirm or after the overwrite confirm.
         */
        void onMove(List<String> paths, String targetFolder);

        void onCopy(List<String> paths, String targetFolder);

        void onDelete(List<String> paths);

        /**
         * Gets the text the user typed. From showNewFolderOrRename this has no extension; from
         * showRenameDialog it is the full name.
         */
        void onRename(String newName);

    }

    /**
     * Built in init for the given activity and used for both the granted check and the runtime
     * request of storage permissions.
     */
    public PermissionHelper PermissionHelperInstance;
    public List<String> selectedPaths;
    public static FileManagerHelper instance;
    /**
     * Each of deleteDialog, copyOrMoveDialog, overwriteDialog, inputDialog and renameDialog is
     * rebuilt on every show and stored here, so the field holds the latest instance that its own
     * listener dismisses.
     */
    public BaseHitDialog deleteDialog;
    /**
     * Unlike most dialogs here, this one is built once on first use and then reused, with its
     * click listener replaced on each show.
     */
    public BaseHitDialog hitDialog;
    public BaseHitDialog copyOrMoveDialog;
    public BaseHitDialog overwriteDialog;
    public InputDialog inputDialog;
    public InputDialog renameDialog;
    public FileDetailPopup detailPopup;
    public TargetFolderPopup targetFolderPopup;
    public PermissionApplyHintPop permissionHintPop;
    /**
     * Built once and then reused, like hitDialog.
     */
    public AllFilesPermissionDialog allFilesDialog;
    public OpMorePopup opMorePopup;

    /**
     * Returns an unconfigured helper, and init must be called on it before any action can run.
     */
    public static FileManagerHelper create() {
        return new FileManagerHelper();
    }

    /**
     * selectedPaths stores the caller's list reference, so every action reads the selection as it
     * stands when the button is tapped. Each call to init adds a new pair of event subscriptions,
     * held by the activity until it is destroyed.
     */
    public void init(BaseActivity activity, FileManagerOpView opView, List<String> paths, FileOperationListener listener, String tag) {
        this.selectedPaths = paths;
        paths.toString();
        this.activity = activity;
        this.opView = opView;
        this.listener = listener;
        // Bound to the activity passed in here, so permission prompts appear over that screen.
        PermissionHelperInstance = new PermissionHelper(activity);
        subscribeEvents();
        // In simple mode, two specific package names switch the op view to scheme 2 or 3. Any
        // other package keeps whatever scheme the view already has.
        if (FeatureSwitch.isSimpleMode()) {
            switch (activity.getPackageName()) {
                case "cn.zhixiaohui.unzip.rar":
                    opView.setScheme(2);
                    break;
                case "cn.zhixiaohui.zipfiles":
                    opView.setScheme(3);
                    break;
                default:
                    break;
            }
        }
        // Bottom-bar handlers. Copy, move and delete share the same guard order: empty check, then
        // storage access, then the dialog or popup.
        opView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_copy_file));
                } else {
                    // On API 30 (R) and later only all-files access counts. Without it the
                    // explanation dialog is shown and the action stops, so the user must tap again
                    // after granting access in settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                            return;
                        }
                    } else {
                        // Below API 30, missing runtime permissions start the request flow and
                        // also end this tap.
                        if (!PermissionUtils2.checkWriteAndReadPermission()) {
                            ensureStoragePermission();
                            return;
                        }
                    }
                    // false selects copy mode, so the target-folder popup and the later dialogs
                    // treat the result as a copy.
                    showTargetFolder(activity, false);
                }


            }

            @Override
            public void onMore() {
                showOpMore();
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_move_file));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                            return;
                        }
                    } else {
                        if (!PermissionUtils2.checkWriteAndReadPermission()) {
                            ensureStoragePermission();
                            return;
                        }
                    }
                    // true selects move mode, and that flag travels through the folder popup to
                    // the confirm dialog and listener.onMove.
                    showTargetFolder(activity, true);
                }

            }

            /**
             * 删除
             */
            @Override
            public void onDelete() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_hit_del));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                            return;
                        }
                    } else {
                        if (!PermissionUtils2.checkWriteAndReadPermission()) {
                            ensureStoragePermission();
                            return;
                        }
                    }
                    // Passes the live selection, so the dialog's count and the later onDelete call
                    // both use this same list.
                    showDeleteDialog(selectedPaths);
                }

            }

            /**
             * 解压
             */
            @Override
            public void onUnzip() {
                new StringBuilder().append("tmpSelecList.size():").append(selectedPaths.size());

                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_unzip));
                } else {

                    // Every path must have an archive extension. The first path that fails stops
                    // the loop with a toast and nothing opens; for example [a.zip, b.txt] is
                    // refused at b.txt.
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if (!FileTypeUtils.isZip(FileNameUtil.getExtension(selectedPaths.get(i)))) {
                            activity.showToast(activity.getString(R.string.toast_no_is_zip));
                            return;
                        } else {
                            String fileName = FileNameUtil.getFileName(selectedPaths.get(i));

                            // only the first volume of a multi-part rar can be extracted
                            if (fileName.endsWith(".rar")
                                    && fileName.contains(".part")
                                    && !fileName.endsWith(".part1.rar")
                                    && !fileName.endsWith(".part01.rar")
                                    && !fileName.endsWith(".part001.rar")) {
                                // For example backup.part2.rar is refused here, while
                                // backup.part01.rar passes, and a plain archive.rar without
                                // ".part" passes as well.
                                activity.showToast(activity.getString(R.string.toast_no_is_zip));
                                return;
                            }
                        }
                    }

                    Bundle bundle = new Bundle();
                    // The confirm screen receives the whole selection as one string built by
                    // PathJoiner.join.
                    bundle.putString("key_unzip_path", PathJoiner.join(selectedPaths));

                    activity.startActivity(ComfirUnzipMshdActivity.class, bundle);
                    // Records an analytics event carrying the tag that was passed to init, right
                    // after the confirm screen is started.
                    UmengEventHelper.onEvent(activity, "Um_Event_Unzip_AckPageTrigger", "Um_Key_Frequency", tag);

                }
            }

            @Override
            public void onShare() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_share));
                } else {
                    // One directory or one zero-length file aborts the whole share. Nothing is
                    // posted unless every path passes.
                    ArrayList<File> shareList = new ArrayList<>();
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        File file = new File(selectedPaths.get(i));
                        if (file.isDirectory()) {
                            activity.showToast(activity.getString(R.string.toast_no_is_file));
                            return;
                        } else {
                            // File.length() also returns 0 for a path that does not exist, so
                            // missing files are blocked here as well.
                            if (file.length() == 0) {
                                activity.showToast("文件大小为0,不能分享");
                                return;
                            }
                            shareList.add(new File(selectedPaths.get(i)));
                        }
                    }
                    // Sharing itself is left to whichever subscriber handles ShareFileEvent on the
                    // bus.
                    RxBus.getDefault().post(new ShareFileEvent(activity, shareList));
                }
            }

            @Override
            public void onZip() {
                new StringBuilder().append("tmpSelecList.size():").append(selectedPaths.size());
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_zip));
                } else {
                    // The ".pdf" test is case-sensitive, so "Report.PDF" goes to the normal zip
                    // screen even in pdf mode, as does any selection of two or more files.
                    if (pdfMode && selectedPaths.size() == 1 && selectedPaths.get(0).endsWith(".pdf")){
                        activity.startActivity(PdfCompressActivity.class, PdfCompressActivity.createArgs(selectedPaths.get(0)));
                    } else {

                        Bundle bundle = new Bundle();

                        // Joins the paths into one string the same way as unzip, under the zip
                        // path key.
                        bundle.putString("key_zip_path", PathJoiner.join(selectedPaths));

                        activity.startActivity(ComfirZipActivity.class, bundle);
                    }

                }
            }
        });
    }

    /**
     * Both subscriptions go into the activity's composite disposable, so they end when that
     * container is disposed. Events are delivered on the main thread because refreshOpView touches
     * the view.
     */
    public final void subscribeEvents() {
        activity.mCompositeDisposable.add(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(MainThreadScheduler.mainThread()).subscribe(this::onUserInfoEvent));
        activity.mCompositeDisposable.add(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(MainThreadScheduler.mainThread()).subscribe(this::onLoginEvent));
    }

    /**
     * A login and a user-info update lead to the same refresh of the op view.
     */
    private void onLoginEvent(LoginEvent dataEvent) throws Exception {
        refreshOpView();
    }

    private void onUserInfoEvent(UpdataUserInfoEvent event) throws Exception {
        refreshOpView();
    }

    /**
     * Bridges the target-folder popup to the confirm step, carrying the move flag that was chosen
     * when the popup opened.
     */
    private void onTargetFolderSelected(boolean move, String targetFolder) {
        showCopyOrMoveDialog(move, targetFolder);
    }

    /**
     * Confirm sends the user to the all-files access settings page, and Cancel only closes the
     * dialog. The listener is set again on each call, but it always refers to the same hitDialog.
     */
    public final void showManageStorageDialog() {
        if (hitDialog == null) {
            hitDialog = new BaseHitDialog(activity, "由于Android 11及以上系统限制， 文件编辑需要授予文件管理权限!"
                    + "请前往设置。", "取消", "去设置");
        }

        hitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                hitDialog.dismiss();
                openAllFilesSettings();
            }

            @Override
            public void onCancel() {
                hitDialog.dismiss();

            }
        });

        hitDialog.show();
    }

    /**
     * Checks the permissions again before requesting, so calling it while they are already granted
     * does nothing.
     */
    public void ensureStoragePermission() {
        new StringBuilder().append("PermissionHelper.checkWriteAndReadPermission():")
                .append(PermissionUtils2.checkWriteAndReadPermission());
        if (!PermissionUtils2.checkWriteAndReadPermission()) {
            requestStoragePermission();
        }
    }

    /**
     * The stored refusal flag decides the path. If read permission is missing and the user refused
     * before, only a hint dialog about the refusal appears and no request is made. Otherwise the
     * hint popup is shown and the system request starts.
     */
    public void requestStoragePermission() {
        boolean isRefuse = (boolean) SpHelper.get("is_refuse_write_permission", false);
        if (!PermissionHelperInstance.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuse) {
            DateUtils.showHintDialog(activity, activity.getResources()
                    .getString(cn.daltaro.zld.zip.zipcommonlib.R.string.permission_refuse_write_and_read));
        } else {
            // The hint popup is built once with the storage hint text and reused on later
            // requests.
            if (permissionHintPop == null) {
                permissionHintPop = new PermissionApplyHintPop(activity, PermissionUtils2.getStorageHintText());
            }
            permissionHintPop.showPopupWindow();
            requestStoragePermissions();
        }
    }

    /**
     * Requests read and write permission together. requestEach delivers one PermissionResult per
     * permission, so onNext can run twice.
     */
    public final void requestStoragePermissions() {
        SubscriptionBag subscriptionBag = new SubscriptionBag();
        subscriptionBag.add(PermissionHelperInstance
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxTransformers.applySchedulers()).subscribeWith(new RxObserver<PermissionResult>(null) {
            @Override
            public void onNext(PermissionResult result) {
                // Each result closes the hint popup that was opened before the request.
                if (permissionHintPop != null) {
                    permissionHintPop.dismiss();
                }
                // The refusal flag is rewritten for each result, so the last result handled
                // decides it. For example, read granted and then write denied leaves it true.
                if (result.granted) {
                    SpHelper.put("is_refuse_write_permission", false);
                } else if (result.shouldShowRationale) {
                    SpHelper.put("is_refuse_write_permission", true);
                } else {
                    // A denial without rationale means the system will not ask again, so the hint
                    // dialog about the refusal is shown right away.
                    DateUtils.showHintDialog(activity, activity.getResources()
                            .getString(cn.daltaro.zld.zip.zipcommonlib.R.string.permission_refuse_write_and_read));
                    SpHelper.put("is_refuse_write_permission", true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are left to the base observer's handling.
                super.onError(e);
            }
        }));
    }


    /**
     * 保存到相册
     */
    public final void saveToAlbum() {
        // Each selected file is copied into the album folder as "img_" + current millis (raised
        // by one where needed so names stay distinct) + "." + suffix, for example
        // img_1700000000000.jpg. The folder is created on demand.
        long lastStamp = 0;
        // Works from the live selection, which the overflow popup only offers when every path is
        // an image or a video.
        for (String path : selectedPaths
        ) {
            String albumPath = AppPaths.ALBUM_PATH;
            // For example, a first file stamped 1700000000000 forces a second file in the same
            // millisecond to 1700000000001, while a later clock reading of 1700000000005 is used
            // as it is.
            long stamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
            lastStamp = stamp;
            String newName = albumPath + File.separator + "img_" + stamp + "." + FileTypeUtils.getSuffix(path);
            // Called before every copy, so the album folder exists even on the first file.
            FileRenamer.createDir(albumPath);
            FileRenamer.copyFile(path, newName);
            //通知系统相册更新
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                    Uri.fromFile(new File(newName))));
            // The scan request names the new copy, not the source, so the gallery indexes the
            // copied file.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(newName))));
        }
        // One toast for the whole batch, shown after every path has been processed.
        activity.showToast("保存成功");
    }

    /**
     * Builds a new popup on each call. The lambda captures the move flag, so the folder the user
     * picks is routed back with the same copy or move mode.
     */
    public final void showTargetFolder(BaseActivity context, boolean move) {
        targetFolderPopup = new TargetFolderPopup(context);
        targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(move);
        targetFolderPopup.setOnFolderSelectedListener(targetFolder -> onTargetFolderSelected(move, targetFolder));
        targetFolderPopup.showPopupWindow();
    }

    /**
     * Builds the overflow popup on each tap, with its enabled state computed from the selection as
     * it stands now.
     */
    public final void showOpMore() {
        opMorePopup = new OpMorePopup(activity);
        opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
        opMorePopup.setBackground(0);
        // The single-selection flag is set only when exactly one path is selected, and it is false
        // for zero paths or for two or more.
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        boolean enableSaveAsPdfJpg = true;
        // Save to album stays enabled only when every path is an image or a video. For example
        // [a.jpg, b.mp4] enables it, while [a.jpg, c.txt] disables it.
        for (String path : selectedPaths) {
            if (!FileTypeUtils.isImage(path) && !FileTypeUtils.isVideo(path)) {
                enableSaveAsPdfJpg = false;
            }
        }
        // An empty list leaves the loop's flag at true, so this separate check turns save to album
        // off.
        if (ListUtils.isEmpty(selectedPaths)) {
            enableSaveAsPdfJpg = false;
        }
        opMorePopup.setSaveAlbumEnabled(enableSaveAsPdfJpg);
        // Copies the op view's scheme so both menus show the same layout.
        opMorePopup.setScheme(opView.getScheme());
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {

            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_copy_file));
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                            return;
                        }
                    } else {
                        if (!PermissionUtils2.checkWriteAndReadPermission()) {
                            ensureStoragePermission();
                            return;
                        }
                    }

                    showTargetFolder(activity, false);
                }

            }

            @Override
            public void onSaveToAlbum() {
                // Without VIP status, and when the switch requires it, the VIP dialog opens and
                // the popup stays open. Otherwise the popup closes before the copies are made.
                if (!FeatureSwitch.isVip() && FeatureSwitch.isSaveAlbumNeedVip()) {
                    VipDialogUtil.showVipDialog(activity, "该操作属于会员权限",
                            "分享_免费个数不足");
                } else {
                    opMorePopup.dismiss();
                    saveToAlbum();
                }

            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_move_file));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            showManageStorageDialog();
                            return;
                        }
                    } else {
                        if (!PermissionUtils2.checkWriteAndReadPermission()) {
                            ensureStoragePermission();
                            return;
                        }
                    }
                    showTargetFolder(activity, true);
                }

            }

            // Opens the rename dialog that edits the full name, extension included, and it allows
            // only one selected file.
            @Override
            public void onRenameFullName() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_rename));
                } else {
                    if (selectedPaths.size() > 1) {
                        activity.showToast(activity.getString(R.string.rename_only_one_file));
                    } else {
                        showRenameDialog(selectedPaths.get(0));
                    }
                }
            }

            // Opens the rename dialog that edits the name without its extension, and it also
            // allows only one selected file.
            @Override
            public void onRename() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_rename));
                } else {

                    if (selectedPaths.size() > 1) {
                        activity.showToast(activity.getString(R.string.rename_only_one_file));
                    } else {
                        showNewFolderOrRename(false, selectedPaths.get(0));

                    }
                }
            }

            @Override
            public void onDetail() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    activity.showToast(activity.getString(R.string.toast_select_file_detail));
                } else {
                    if (selectedPaths.size() > 1) {
                        activity.showToast(activity.getString(R.string.detail_only_one_file));
                    } else {
                        // Detail is limited to one file and goes through the same VIP gate as save
                        // to album, each with its own switch.
                        if (!FeatureSwitch.isVip() && FeatureSwitch.isDetailNeedVip()) {
                            VipDialogUtil.showVipDialog(activity,
                                    "该操作属于会员权限", "分享_免费个数不足");
                        } else {
                            showFileDetail(selectedPaths.get(0));

                        }
                    }
                }
            }
        });
        // The popup is anchored to the op view, at the top right as set above.
        opMorePopup.showPopupWindow(opView);
    }


    /**
     * The copy-or-move word is filled into the confirm message. On confirm the target-folder popup
     * closes too, so both layers disappear at once.
     */
    public final void showCopyOrMoveDialog(boolean isMove, String path) {
        copyOrMoveDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_copy_or_move, isMove ? activity.getString(R.string.move) : activity.getString(R.string.copy)), null, null);
        copyOrMoveDialog.setDialogType(1);
        copyOrMoveDialog.setContent(activity.getString(R.string.toast_copy_or_move, isMove ? activity.getString(R.string.move) : activity.getString(R.string.copy)));
        copyOrMoveDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                targetFolderPopup.dismiss();
                copyOrMoveDialog.dismiss();
                for (String selectedPath : selectedPaths) {
                    // One name clash is enough to send the whole batch to the overwrite dialog.
                    // For example, copying /a/x.txt into /b while /b/x.txt exists goes there, and
                    // the listener is not called from this path.
                    if (FileExistsChecker.exists(path + File.separator + FileNameUtil.getFileName(selectedPath))) {
                        showOverwriteDialog(isMove, path);
                        return;
                    }
                }
                // With no clash the listener gets the full selection and the target folder.
                if (isMove) {
                    if (listener != null) {
                        listener.onMove(selectedPaths, path);
                    }
                } else {
                    if (listener != null) {
                        listener.onCopy(selectedPaths, path);
                    }
                }

            }

            @Override
            public void onCancel() {
                copyOrMoveDialog.dismiss();
            }
        });
        copyOrMoveDialog.show();
    }

    public final void showOverwriteDialog(boolean isMove, String path) {
        // Cancel only closes the dialog, so nothing is deleted and the listener is not called.
        overwriteDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_covert), activity.getString(R.string.cancel), activity.getString(R.string.sure));
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                overwriteDialog.dismiss();
                for (String selectedPath : selectedPaths) {
                    String targetPath = path + File.separator + FileNameUtil.getFileName(selectedPath);
                    if (FileExistsChecker.exists(targetPath) && !new File(targetPath).equals(new File(selectedPath))) {
                        FileDeleter.deleteFile(targetPath);
                        // Glide's memory cache is cleared here on the main thread, while the disk
                        // cache is cleared on a new thread because Glide forbids clearing it on
                        // the main thread. This stops old thumbnails from showing for the replaced
                        // names.
                        Glide.get(activity).clearMemory();
                        new Thread(() -> clearGlideCache()).start();
                    }
                }
                // The listener runs after the clashing targets are deleted, so it copies or moves
                // into free names.
                if (isMove) {
                    if (listener != null) {
                        listener.onMove(selectedPaths, path);
                    }
                } else {
                    if (listener != null) {
                        listener.onCopy(selectedPaths, path);
                    }
                }
            }

            // Runs on the background thread started above, never on the main thread.
            private void clearGlideCache() {
                Glide.get(activity).clearDiskCache();
            }

            @Override
            public void onCancel() {
                overwriteDialog.dismiss();
            }
        });
        overwriteDialog.show();
    }

    /**
     * One dialog serves both modes. For a rename it is prefilled with the name without its
     * extension, and for a new folder it shows a hint instead. Either way the new entry goes into
     * the parent folder of path.
     */
    public final void showNewFolderOrRename(boolean isNewFolder, String path) {
        inputDialog = new InputDialog(activity, activity.getString(R.string.dialog_title_newfolder), null, null);
        MyXeditText editText = inputDialog.getEditText();
        if (isNewFolder) {
            inputDialog.setTitle(activity.getString(R.string.dialog_title_newfolder));
            editText.setHint(activity.getString(R.string.edit_hit_def));
        } else {
            inputDialog.setTitle(activity.getString(R.string.dialog_title_rename));
            editText.setText(FileNameUtil.getFileNameNoExtension(new File(path).getName()));

        }
        editText.setFilters(DateUtils.getFileNameFilters());
        inputDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Input is trimmed, so text made only of spaces counts as empty and gets the
                // empty-input toast.
                String inputMsg = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(inputMsg)) {
                    // With more than one path selected, confirm returns silently and leaves the
                    // dialog open.
                    if (selectedPaths.size() > 1) {
                        return;
                    }
                    File currentFile = new File(path);
                    File parentFile = currentFile.getParentFile();
                    if (parentFile != null && parentFile.listFiles() != null) {
                        if (parentFile.listFiles() != null) {
                            List<File> fileList = Arrays.asList(parentFile.listFiles());
                            for (int i = 0; i < fileList.size(); i++) {
                                // Sibling names are compared with the typed text plus the original
                                // extension when path is a file. For example, renaming /d/a.txt to
                                // "b" is refused if /d/b.txt exists. The path inequality lets the
                                // file keep its own current name.
                                String msg = currentFile.isDirectory() ? "" : "." + FileNameUtil.getExtension(path);
                                if (fileList.get(i).getName().equals(inputMsg + msg) &&
                                        !path.equals(fileList.get(i).getPath())) {
                                    ToastUtils.show(activity.getString(R.string.toast_filename_repetition));
                                    return;
                                }

                            }

                        }
                        // The dialog closes only after the duplicate check has passed.
                        inputDialog.dismiss();
                        if (isNewFolder) {
                            // A new folder is created beside path, in the same parent folder.
                            String newName = parentFile.getPath() + File.separator + inputMsg;
                            FileRenamer.createDir(newName);
                            activity.showToast(activity.getString(R.string.toast_new_folder));
                        } else {
                            if (currentFile.isDirectory()) {
                                FileRenamer.rename(path, inputMsg);
                            } else {
                                String newFileName = null;
                                String newName;

                                // A file without an extension takes the typed name as it is, while
                                // a.txt renamed to "b" becomes b.txt. newFileName is the full new
                                // path used for the media-scan broadcasts.
                                if (TextUtils.isEmpty(FileNameUtil.getExtension(path))) {
                                    newFileName = parentFile.getAbsolutePath() + File.separator + inputMsg;
                                    newName = inputMsg;
                                } else {
                                    newFileName = parentFile.getAbsolutePath() + File.separator + inputMsg + "." + FileNameUtil.getExtension(path);
                                    newName = inputMsg + "." + FileNameUtil.getExtension(path);
                                }
                                FileRenamer.rename(path, newName);
                                //通知系统相册更新
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                                        Uri.fromFile(new File(newFileName))));
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(newFileName))));

                            }
                            activity.showToast(activity.getString(R.string.toast_rename_suc));
                        }
                        // The listener receives the typed name without extension, in both modes.
                        if (listener != null) {
                            listener.onRename(inputMsg);
                        }

                    } else {

                        // Shown when the parent folder is unknown or cannot be listed, and the
                        // dialog stays open.
                        activity.showToast(activity.getString(R.string.toast_rename_fail));
                    }
                } else {
                    activity.showToast(activity.getString(R.string.toast_edit_empty));

                }
            }
        });
        inputDialog.show();
    }


    /**
     * Prefilled with the full file name including its extension, so the user can change the
     * extension too.
     */
    public final void showRenameDialog(String path) {
        renameDialog = new InputDialog(activity, activity.getString(R.string.rename), null, null);
        MyXeditText editText = renameDialog.getEditText();
        renameDialog.setTitle(activity.getString(R.string.dialog_title_rename));
        editText.setText(FileNameUtil.getFileName(new File(path).getName()));
        editText.setFilters(DateUtils.getFileNameFilters());
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                String inputMsg = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(inputMsg)) {
                    if (selectedPaths.size() > 1) {
                        return;
                    }
                    File currentFile = new File(path);
                    File parentFile = currentFile.getParentFile();
                    if (parentFile != null && parentFile.listFiles() != null) {
                        if (parentFile.listFiles() != null) {
                            List<File> fileList = Arrays.asList(parentFile.listFiles());
                            for (int i = 0; i < fileList.size(); i++) {
                                // Compares the exact typed name. For example, renaming a.txt to
                                // a.md is refused only if a.md already exists beside it, not
                                // counting the file itself.
                                if (fileList.get(i).getName().equals(inputMsg) &&
                                        !path.equals(fileList.get(i).getPath())) {
                                    ToastUtils.show(activity.getString(R.string.toast_filename_repetition));
                                    return;
                                }

                            }

                        }
                        renameDialog.dismiss();
                        String newFileName = null;
                        // A directory gets only the rename. A file also gets media-scan broadcasts
                        // for its new full path.
                        if (currentFile.isDirectory()) {
                            FileRenamer.rename(path, inputMsg);
                        } else {
                            // The typed text is used whole as the new name, so no extension is
                            // added.
                            newFileName = parentFile.getAbsolutePath() + File.separator + inputMsg;
                            FileRenamer.rename(path, inputMsg);
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                                    Uri.fromFile(new File(newFileName))));
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(newFileName))));

                        }
                        activity.showToast(activity.getString(R.string.toast_rename_suc));
                        if (listener != null) {
                            listener.onRename(inputMsg);
                        }

                    } else {

                        activity.showToast(activity.getString(R.string.toast_rename_fail));
                    }
                } else {
                    activity.showToast(activity.getString(R.string.toast_edit_empty));

                }
            }
        });
        renameDialog.show();
    }

    /**
     * The parameter takes the place of the field of the same name, and callers pass the live
     * selection.
     */
    public final void showDeleteDialog(List<String> selectedPaths) {
        deleteDialog = new BaseHitDialog(activity, activity.getString(R.string.toast_del_file), null, null);
        deleteDialog.setDialogType(1);
        // The count is filled into the message as a string; three selected paths give "3".
        deleteDialog.setContent(activity.getString(R.string.toast_del_file_length, "" + selectedPaths.size()));
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The dialog closes before the listener runs, and the listener does the deletion.
                deleteDialog.dismiss();
                if (listener != null) {
                    listener.onDelete(selectedPaths);
                }

            }
        });
        deleteDialog.show();
    }

    /**
     * Builds a new popup each time and passes both the folder icon and an icon chosen for this
     * path.
     */
    public final void showFileDetail(String path) {
        detailPopup = new FileDetailPopup(activity);
        detailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        detailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        detailPopup.showPopupWindow();
    }

    /**
     * The "package:" URI opens the all-files access page for this app only, rather than the
     * general list.
     */
    public final void openAllFilesSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    //region=====自定义弹窗==========
    public final void showAllFilesPermissionDialog() {
        if (allFilesDialog == null) {
            allFilesDialog = new AllFilesPermissionDialog(activity, PermissionUtils2.getAllFilesHintText());
        }
        allFilesDialog.setOnDialogClickListener(new AllFilesPermissionDialog.AllFilesPermissionDialogListener() {
            @Override
            public void onConfirm() {
                FeatureSwitch.openAllFilesSettings(activity);
            }

            @Override
            public void onCancel() {

            }
        });
        allFilesDialog.show();
    }

    /**
     * The null guard covers events that arrive before init has set the op view.
     */
    public final void refreshOpView() {
        if (opView != null) {
            opView.refresh();
        }
    }

    //endregion


}
