/*
 * Shows the contents of the app's zip folder (AppPaths.ZIP_PATH) as a browsable list with a
 * breadcrumb path bar, and lets the user open, select, copy, move, delete, rename and inspect
 * entries. File loading and file operations go to ZipPresenter; its results come back through the
 * ZipContract.ZipView callbacks such as showFileList, showCopyFiles and showMoveFiles, which
 * refresh the list or open another screen. currentPath, the breadcrumb list and selectedPaths are
 * shared state that navigation, selection and the dialogs all read and change. Edit mode swaps the
 * normal nav bar for the selection bar and the operation view, and must be left through
 * canselResetView or resetEditState so the selection and the main bottom tab are restored.
 */
package cn.misatix.file.manager.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.event.MainActivityShowBottomTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetCategoryPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity.ZipFilePreviewAcivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.CloudAppIds;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.FileExistsChecker;
import cn.zalmevex.zip.allround.FileManagerHelper;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.PasswordDialog;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.PermissionDialog;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.StoragePermissionUtil;
import cn.zalmevex.zip.allround.SystemUtil;
import cn.zalmevex.zip.allround.ToastUtil;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.ZipContract;
import cn.zalmevex.zip.allround.ZipPresenter;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.activity.FileManagerActivity;
import cn.misatix.file.manager.ui.activity.ImageOrVideoFileActivity;
import cn.misatix.file.manager.ui.activity.SelectFileUnzipActivity;
import cn.misatix.file.manager.ui.adapter.FileManagerAdapter;
import cn.misatix.file.manager.ui.adapter.FileManagerPathAdapter;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 压缩页面Fragment
 */
public class ZipPageFragment extends BaseFragment<ZipPresenter> implements ZipContract.ZipView, TargetCategoryPopup.OnCategoryClickListener, View.OnClickListener {

    /**
     * Request code passed to StoragePermissionUtil.requestUriPermission; onActivityResult only
     * handles results that carry this code.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1001;

    /**
     * View references bound in initView; the handlers below assume initView has run before they
     * are called.
     */
    public RelativeLayout rlNav;
    public RelativeLayout rlNavEdit;
    public TextView tvNavSelecText;
    public TextView tvNavAllselec;
    public LinearLayout llPath;
    public RecyclerView recyclerViewPath;
    public RecyclerView recyclerViewFile;
    public FileManagerOpView opView;
    public LinearLayout llEmpty;
    public Button btnZip;
    public TextView tvZipOrUnzip;

    // 数据
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * Breadcrumb entries backing pathAdapter, from the root crumb first to the current folder
     * last; navigation keeps the last entry equal to currentPath.
     */
    public List<PathItem> pathList = new ArrayList<>();
    /**
     * Paths of the checked entries in the order they were checked. The same list object is given
     * to FileManagerHelper in initView, so it is cleared in place and never replaced.
     */
    public List<String> selectedPaths = new ArrayList<>();

    // 适配器
    public FileManagerPathAdapter pathAdapter;
    /**
     * File list adapter; it also tracks which items are selected and whether edit mode is on,
     * separate from the isEditMode field below.
     */
    public FileManagerAdapter fileAdapter;

    // 状态
    public String currentPath;
    /**
     * Set by clickEditBtn and cleared by canselResetView; resetEditState leaves this field as it
     * is and only resets the adapter.
     */
    public boolean isEditMode;

    // 弹窗
    public PermissionDialog permissionDialog;
    /**
     * Dialogs and popups are created lazily on first use and reused, so each show method sets a
     * fresh listener to capture the current arguments.
     */
    public BaseHitDialog copyMoveDialog;
    public BaseHitDialog convertDialog;
    public InputDialog newFolderDialog;
    public PasswordDialog passwordDialog;
    public BaseHitDialog deleteDialog;
    public TargetFolderPopup targetFolderPopup;
    public FileDetailPopup detailPopup;
    public TargetCategoryPopup targetCategoryPopup;
    public NavMorePopup navMorePopup;
    public OpMorePopup opMorePopup;
    public NavSortPopup sortPopup;

    /**
     * View that started a zip request while storage access was still being granted; the permission
     * callbacks pass it to onZipButtonClick once access is settled.
     */
    public View pendingView;

    public static ZipPageFragment newInstance() {
        return new ZipPageFragment();
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so calling inject again keeps the existing presenter.
        if (mPresenter == null) {
            mPresenter = new ZipPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zip;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Every later method reads these fields, so this binding has to happen before any handler
        // or presenter callback runs.
        rlNav = view.findViewById(R.id.rl_nav);
        rlNavEdit = view.findViewById(R.id.rl_nav_edit);
        tvNavSelecText = view.findViewById(R.id.tv_nav_selec_text);
        tvNavAllselec = view.findViewById(R.id.tv_nav_allselec);
        llPath = view.findViewById(R.id.ll_path);
        recyclerViewPath = view.findViewById(R.id.recycler_view_path);
        recyclerViewFile = view.findViewById(R.id.recycler_view_file);
        opView = view.findViewById(R.id.fileManagerOpView);
        llEmpty = view.findViewById(R.id.ll_empty);
        btnZip = view.findViewById(R.id.btn_zip);
        tvZipOrUnzip = view.findViewById(R.id.tv_zip_or_unzip);

        // 设置点击监听器
        view.findViewById(R.id.iv_nav_more).setOnClickListener(this);
        view.findViewById(R.id.iv_nav_search).setOnClickListener(this);
        view.findViewById(R.id.tv_nav_cansel).setOnClickListener(this);
        view.findViewById(R.id.tv_nav_allselec).setOnClickListener(this);
        view.findViewById(R.id.btn_zip).setOnClickListener(this);
        view.findViewById(R.id.tv_zip_or_unzip).setOnClickListener(this);
        
        // 设置压缩按钮文本
        tvZipOrUnzip.setVisibility(View.VISIBLE);
        // The zip button is visible outside edit mode; clickEditBtn hides it and both reset
        // methods show it again.
        tvZipOrUnzip.setText(R.string.go_zip);
        
        initRecycleView();
        // Hands the operation view and the shared selectedPaths list to FileManagerHelper; the
        // listener sends move, copy and delete to the presenter, whose results return via
        // showMoveFiles, showCopyFiles and showDelFile. After a rename the current folder is
        // reloaded and edit mode is left.
        FileManagerHelper.create().init((BaseActivity) getActivity(), opView, selectedPaths,
                new FileManagerHelper.FileOperationListener() {
                    @Override
                    public void onMove(List<String> selectedPaths, String targetDir) {
                        mPresenter.moveFiles(selectedPaths, targetDir);
                    }

                    @Override
                    public void onCopy(List<String> selectedPaths, String targetDir) {
                        mPresenter.copyFiles(selectedPaths, targetDir);
                    }

                    @Override
                    public void onDelete(List<String> selectedPaths) {
                        mPresenter.deleteFiles(selectedPaths);
                    }

                    @Override
                    public void onRename(String result) {
                        loadPath(currentPath);
                        resetEditState();
                    }
                }, "压缩列表");
    }

    @Override
    public void initEventAndData() {
        // 加载zip文件列表
        currentPath = AppPaths.ZIP_PATH;
        loadPath(currentPath);
        addPathItem(getString(R.string.zip_file), currentPath);
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecycleView() {
        // The breadcrumb bar scrolls horizontally and shares pathList with its adapter, so changes
        // to pathList show once the adapter is notified.
        recyclerViewPath.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new FileManagerPathAdapter(R.layout.item_filemanger_title_holder, pathList);
        recyclerViewPath.setAdapter(pathAdapter);
        pathAdapter.setOnItemClickListener((adapter, view, position) -> {
            onPathItemClick(adapter, view, position);
        });

        fileAdapter = new FileManagerAdapter(fileList);
        // The footer view counts as an adapter item, which is why onFileItemClick checks the view
        // type before treating a position as a file.
        fileAdapter.addFooterView(ServiceUrlProvider.createFooterView(getActivity()));
        recyclerViewFile.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewFile.setAdapter(fileAdapter);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            onFileItemClick(adapter, view, position);
        });
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Returning false reports the long press as not consumed; the only effect is entering
            // edit mode if it is not already on.
            return onItemLongClick(adapter, view, position);
        });
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onFileChildClick(adapter, view, position);
        });
    }

    /**
     * Long press puts the list into edit mode but selects nothing; the user checks entries
     * afterwards.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // 长按进入编辑模式
        if (!fileAdapter.isEditMode()) {
            clickEditBtn();
        }
        return false;
    }



    /**
     * Child clicks on a row: the check box toggles that one entry, while the more icon enters edit
     * mode and makes that entry the whole selection, clearing anything picked earlier.
     */
    private void onFileChildClick(BaseQuickAdapter adapter, View view, int position) {
        FileBean fileBean = fileAdapter.getItem(position);
        if (view.getId() == R.id.iv_file_selec) {
            singleSelec(fileBean, position);
        } else if (view.getId() == R.id.iv_item_more) {
            // 点击“更多”时进入编辑模式并只选中当前项
            if (!fileAdapter.isEditMode()) {
                clickEditBtn();
            }
            fileAdapter.setSelectedPosition(position);
            selectedPaths.clear();
            selectedPaths.add(fileBean.getPath());
        }
    }

    /**
     * 路径Item点击事件
     */
    private void onPathItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the last crumb, which is the folder already shown, does nothing.
        if (position == adapter.getItemCount() - 1) {
            return;
        }
        // Leaves edit mode and drops the selection before changing folder, so the selection never
        // holds paths from another folder.
        resetEditState();
        PathItem pathItem = pathAdapter.getItem(position);
        currentPath = pathItem.getPath();
        loadPath(pathItem.getPath());
        // Removes every crumb after the one clicked. Example: with 4 crumbs and position 1
        // clicked, count = 4 - 1 - 1 = 2, so two removals leave crumbs 0 and 1 and the clicked
        // folder is last.
        int count = adapter.getItemCount() - position - 1;
        for (int i = 0; i < count; i++) {
            pathAdapter.removeLastItem();
        }
    }

    /**
     * 文件列表点击事件
     */
    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only items of view type 2 react here; other item types, such as the footer, are ignored.
        FileBean fileBean = (FileBean) adapter.getItem(position);
        if (adapter.getItemViewType(position) == 2) {
            if ("directory".equals(fileBean.getFileType())) {
                // In edit mode a tap toggles selection for folders and files alike instead of
                // opening them.
                if (fileAdapter.isEditMode()) {
                    singleSelec(fileBean, position);
                } else {
                    // 在zip列表中，点击文件夹直接调用loadPath进行跳转
                    currentPath = fileBean.getPath();
                    loadPath(currentPath);
                    addPathItem(fileBean.getName(), fileBean.getPath());
                }
            } else {
                if (fileAdapter.isEditMode()) {
                    singleSelec(fileBean, position);
                } else {
                    // 文件点击事件
                    if ("archive".equals(fileBean.getFileType())) {
                        // Archives go through the presenter, which may call back showNeedPsd or
                        // showTmpUnZipSuc; other files are handed to the system to open.
                        mPresenter.openArchive(fileBean.getPath(), ComfirUnzipMshdActivity.class.getName());
                    } else {
                        SystemUtil.openFile(getActivity(), new File(fileBean.getPath()));
                    }
                }
            }
        }
    }

    /**
     * Presenter callback with the loaded entries. The field is set to the presenter's list itself,
     * then sorted in place by the last chosen order if a sort has ever been picked, so a new
     * folder keeps the user's order.
     */
    @Override
    public void showFileList(List<FileBean> fileInfos) {
        dismissLoadingDialog();
        this.fileList = fileInfos;
        if (sortPopup != null) {
            sortPopup.sort(fileList);
        }
        fileAdapter.setList(fileList);
        fileAdapter.notifyDataSetChanged();
        // The empty placeholder follows the list contents; the footer does not count.
        if (CollectionUtils.isEmpty(fileList)) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        // Dismisses the loading dialog again 2000 ms later, as well as straight away at the start
        // of this method.
        llEmpty.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 2000);
    }

    @Override
    public void onDirectoryChanged(String path) {
    }

    @Override
    public void onSearchEmpty() {
    }

    @Override
    public void onPermissionDenied() {
    }

    /**
     * Copy finished: each copied path is announced to the media scanner, edit mode is left, and a
     * file manager screen opens on the parent of the first path. The list must hold at least one
     * path, because get(0) is read.
     */
    @Override
    public void showCopyFiles(List<String> selectedPaths) {
        for (String copyPath : selectedPaths) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(copyPath))));
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(copyPath))));
        }
        canselResetView();
        // 复制完成后，打开目标文件夹
        startActivity(FileManagerActivity.class, FileManagerActivity.buildFolderArgs(new File(selectedPaths.get(0)).getParent()));
    }

    @Override
    public void showDelFile() {
        resetEditState();
        loadPath(currentPath);
    }

    /**
     * Move finished: each moved path is announced to the media scanner, edit mode is left, and the
     * current folder reloads 100 ms later through refreshCurrentDir.
     */
    @Override
    public void showMoveFiles(List<String> selectedPaths) {
        for (String copyPath : selectedPaths) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(copyPath))));
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(copyPath))));
        }
        canselResetView();
        // 移动完成后，延时刷新当前目录
        rlNav.postDelayed(() -> refreshCurrentDir(), 100);
    }

    /**
     * Unlike loadPath, this always passes true as the second argument to loadFiles, whatever the
     * current folder is.
     */
    private void refreshCurrentDir() {
        File currentDir = new File(currentPath + File.separator);
        mPresenter.loadFiles(currentDir, true);
    }

    /**
     * Presenter callback when an archive needs a password; the dialog then retries through
     * unzipWithPassword.
     */
    @Override
    public void showNeedPsd(String path) {
        showPsdDialog(path);
    }

    /**
     * The password dialog is created once and reused; its field is cleared each time so an old
     * password is never shown again.
     */
    public final void showPsdDialog(String file) {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(getActivity());
        }
        MyXeditText editText = passwordDialog.getEditText();
        editText.setText("");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        editText.setShowPwd(true);
        passwordDialog.setCallback(new PasswordDialog.PasswordCallback() {
            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm(String content) {
                // Reads the password from the edit text rather than the content argument, and
                // trims it; a blank value shows a toast and keeps the dialog open.
                String psd = editText.getText().toString().trim();
                if (TextUtils.isEmpty(psd)) {
                    showToast(getString(R.string.toast_password_empty));
                    return;
                }
                passwordDialog.dismiss();
                mPresenter.unzipWithPassword(file, psd);
            }
        });
        passwordDialog.show();
    }

    @Override
    public void showRegisteReadWritePermissionSucc(View view) {
        if (SystemUtil.canAccessAllFiles()) {
            onZipButtonClick(view);
        } else if (SystemUtil.needsUriPermission()) {
            checkStoragePermissionThenZip(view);
        } else {
            onZipButtonClick(view);
        }
    }

    @Override
    public void showRegisteReadWritePermissionErro(View view) {
    }

    /**
     * Opens the archive preview screen with the unzip path, the temporary output path and whether
     * a password was needed, under the keys that screen reads.
     */
    @Override
    public void showTmpUnZipSuc(String unzipPath, String outUnZipPath, boolean isNeedPsd) {
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", unzipPath);
        bundle.putString("key_tmp_unzip_path", outUnZipPath);
        bundle.putBoolean("key_is_need_psd", isNeedPsd);
        startActivity(ZipFilePreviewAcivity.class, bundle);
    }

    /**
     * 单个选择文件
     */
    public final void singleSelec(FileBean fileBean, int position) {
        // Toggles one entry and keeps selectedPaths in step. Example: an unchecked entry becomes
        // checked and its path is appended; checking it again removes that path by value. The
        // count label then shows the new size.
        boolean isSelec = fileBean.isSelect();
        fileBean.setSelect(!isSelec);
        fileAdapter.replaceItem(position, fileBean);
        if (isSelec) {
            selectedPaths.remove(fileBean.getPath());
        } else {
            selectedPaths.add(fileBean.getPath());
        }
        tvNavSelecText.setText(getString(R.string.select_length, "" + selectedPaths.size()));
    }

    /**
     * 重新加载当前路径
     */
    public void reloadCurrentPath() {
        loadPath(currentPath);
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastRepeatClick reports as a fast repeat are dropped, so a double tap
        // cannot open two popups or start two requests.
        if (!isFastRepeatClick()) {
            int id = v.getId();
            if (id == R.id.iv_nav_more) {
                showNavMorePopup();
            } else if (id == R.id.iv_nav_search) {
                // 此页面不处理搜索
            } else if (id == R.id.tv_nav_cansel) {
                canselResetView();
            } else if (id == R.id.tv_nav_allselec) {
                // The all-select label works as a toggle. Whichever way it goes, selectedPaths is
                // rebuilt from the adapter so the two never disagree.
                if (fileAdapter.isAllSelected()) {
                    // 如果当前是全选状态，取消全选
                    fileAdapter.selectNone();
                    tvNavAllselec.setText(getString(R.string.all_select));
                } else {
                    // 如果不是全选状态，执行全选
                    fileAdapter.selectAll();
                    tvNavAllselec.setText(getString(R.string.all_not_select));
                }
                // 更新选择的路径列表
                selectedPaths.clear();
                selectedPaths.addAll(fileAdapter.getSelectedPaths());
                // 更新选择数量显示
                tvNavSelecText.setText(getString(R.string.select_length, "" + selectedPaths.size()));
            } else if (id == R.id.btn_zip || id == R.id.tv_zip_or_unzip) {
                // 点击压缩
                MobclickAgent.onEvent(getActivity(), "main_btn_zip");
                mPresenter.registerReadWritePermission(v);
            }
        }
    }

    /**
     * 点击压缩后打开选择文件页面
     */
    public final void onZipButtonClick(View view) {
        // Reloads the folder when the list is empty, then opens the file picker, but only when the
        // view is one of the two zip buttons; any other view does nothing more.
        if (fileAdapter.getData().size() == 0) {
            loadPath(currentPath);
        }
        if (view.getId() == R.id.tv_zip_or_unzip || view.getId() == R.id.btn_zip) {
            startActivity(SelectFileUnzipActivity.class);
        }
    }

    /**
     * 加载路径
     */
    public void loadPath(String path) {
        // A separator is appended before building the File. The second loadFiles argument is true
        // only when the path equals the zip root exactly, so subfolders load with false.
        File currentFile = new File(path + File.separator);
        mPresenter.loadFiles(currentFile, path.equals(AppPaths.ZIP_PATH) ? true : false);
    }

    /**
     * 是否处于编辑模式
     */
    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * 重置编辑状态
     */
    public final void resetEditState() {
        // Leaves edit mode through the adapter's exitEditMode, restores the normal nav bar and the
        // zip button, shows the main bottom tab again and empties selectedPaths.
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        opView.setVisibility(View.GONE);
        tvZipOrUnzip.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("");
        tvNavAllselec.setText(getString(R.string.all_select));
        fileAdapter.exitEditMode();
        RxBus.getInstance().post(new MainActivityShowBottomTabEvent(true));
        selectedPaths.clear();
    }

    /**
     * 取消编辑，保持在当前目录
     */
    public final void canselResetView() {
        // Cancels edit mode while staying in the current folder. Unlike resetEditState it also
        // clears the isEditMode field and calls the adapter's clearSelection.
        isEditMode = false;
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        opView.setVisibility(View.GONE);
        tvZipOrUnzip.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("");
        fileAdapter.setEditMode(false);
        tvNavAllselec.setText(getString(R.string.all_select));
        fileAdapter.clearSelection();
        RxBus.getInstance().post(new MainActivityShowBottomTabEvent(true));
        selectedPaths.clear();
    }

    /**
     * 重置到根目录
     */
    @Override
    public void resetToRoot() {
        // Goes back to the zip root: resets currentPath, reloads it, rebuilds the breadcrumb as
        // the single root crumb and leaves edit mode.
        currentPath = AppPaths.ZIP_PATH;
        loadPath(currentPath);
        pathList.clear();
        addPathItem(getString(R.string.zip_file), currentPath);
        canselResetView();
    }

    /**
     * 构建路径列表
     */
    public final void buildPathList(String path) {
        // Rebuilds the breadcrumb from a full path. It walks up parent folders while they exist
        // and puts each one at the front, so the list runs from outermost to innermost.
        pathList.clear();
        File file = new File(path);
        while (file.getParentFile() != null && file.getParentFile().exists()) {
            PathItem pathItem = new PathItem();
            pathItem.setName(file.getName());
            pathItem.setPath(file.getPath());
            file.getName();
            pathList.add(0, pathItem);
            file = file.getParentFile();
        }

        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        PathItem homePathItem = new PathItem();
        homePathItem.setName(getString(R.string.home_sd));
        homePathItem.setPath(sdcardPath);
        // Looks up the storage root item through indexOf, which depends on how PathItem defines
        // equality. Every item up to and including that index is dropped and one home item is put
        // first; if no match is found the index is -1 and nothing is dropped.
        int index = pathList.indexOf(homePathItem);
        new StringBuilder().append("index:").append(index);
        for (int i = 0; i <= index; i++) {
            pathList.remove(0);
        }
        pathList.add(0, homePathItem);
        pathAdapter.notifyDataSetChanged();
    }

    /**
     * 添加路径Item到Adapter中
     */
    public final void addPathItem(String title, String path) {
        // Appends one crumb and scrolls the bar toward its end so the newest crumb is shown.
        PathItem pathItem = new PathItem();
        pathItem.setName(title);
        pathItem.setPath(path);
        pathAdapter.addItem(pathItem);
        recyclerViewPath.smoothScrollToPosition(pathAdapter.getItemCount());
    }

    /**
     * 设置编辑模式
     *
     * @param editMode 是否进入编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Public switch for edit mode: true enters it the same way as a long press, false cancels
        // it and clears the selection.
        if (editMode) {
            // 直接进入编辑模式
            clickEditBtn();
        } else {
            // 取消编辑模式并重置状态
            canselResetView();
        }
    }

    /**
     * 点击编辑按钮
     */
    public final void clickEditBtn() {
        // Enters edit mode: swaps in the selection bar and operation view, hides the zip button
        // and tells the main screen to hide its bottom tab.
        isEditMode = true;
        rlNav.setVisibility(View.GONE);
        rlNavEdit.setVisibility(View.VISIBLE);
        fileAdapter.setEditMode(true);
        opView.setVisibility(View.VISIBLE);
        tvNavSelecText.setText(getString(R.string.please_select_file));
        RxBus.getInstance().post(new MainActivityShowBottomTabEvent(false));
        tvZipOrUnzip.setVisibility(View.GONE);
    }

    /**
     * 检查存储权限后执行压缩
     */
    public final void checkStoragePermissionThenZip(View view) {
        // If URI permission is already held, zipping goes on at once; otherwise the view is saved
        // in pendingView so it can be used after the permission step.
        if (StoragePermissionUtil.hasUriPermission(getActivity())) {
            onZipButtonClick(view);
        } else {
            pendingView = view;
            requestStoragePermission();
        }
    }

    /**
     * 请求存储权限
     */
    public final void requestStoragePermission() {
        // Relies on pendingView having been set by checkStoragePermissionThenZip. Both confirm
        // paths lead to onZipButtonClick: cancelling the dialog goes on without permission, and
        // confirming opens the system picker whose result reaches onActivityResult.
        if (SystemUtil.canAccessAllFiles()) {
            onZipButtonClick(pendingView);
        } else if (SystemUtil.needsPermissionDialog()) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(getActivity(), new PermissionDialog.PermissionCallback() {
                    @Override
                    public void onConfirm() {
                        StoragePermissionUtil.requestUriPermission(getActivity(), REQUEST_STORAGE_PERMISSION);
                    }

                    @Override
                    public void onCancel() {
                        permissionDialog.dismiss();
                        onZipButtonClick(pendingView);
                    }
                });
            }
            permissionDialog.show();
        } else {
            onZipButtonClick(pendingView);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data are ignored, so backing out of the picker does not go on to zip.
        if (data == null) return;
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            Uri uri = data.getData();
            if (uri != null) {
                // Keeps the granted folder access after restarts, asking only for the read and
                // write flags that the result actually carries, then goes on with the saved zip
                // click if there is one.
                getActivity().getContentResolver().takePersistableUriPermission(uri,
                        data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                if (pendingView != null) onZipButtonClick(pendingView);
            }
        }
    }

    /**
     * 目标位置已存在同名文件时显示确认对话框
     */
    public final void showConvertDialog(final boolean zip, final String targetPath) {
        // Confirms overwriting when a target already has an entry of the same name. With zip true
        // the selection is moved, otherwise copied; showCopyMoveDialog passes its isMove flag as
        // zip.
        if (convertDialog == null) {
            convertDialog = new BaseHitDialog(getActivity(), getString(R.string.toast_covert), getString(R.string.cancel), getString(R.string.sure));
        }
        convertDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                convertDialog.dismiss();
                if (zip) {
                    mPresenter.moveFiles(selectedPaths, targetPath);
                } else {
                    mPresenter.copyFiles(selectedPaths, targetPath);
                }
            }

            @Override
            public void onCancel() {
                convertDialog.dismiss();
            }
        });
        convertDialog.show();
    }

    /**
     * 显示删除对话框
     */
    public final void showDeleteDialog(final List<String> selectedPaths) {
        // The parameter hides the selectedPaths field, so the dialog deletes exactly the list it
        // was given, and the content text shows that list's size.
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(getActivity(), getString(R.string.toast_del_file), null, null);
            deleteDialog.setDialogType(1);
        }
        deleteDialog.setContent(getString(R.string.toast_del_file_length, "" + selectedPaths.size()));
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                mPresenter.deleteFiles(selectedPaths);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * 显示详情
     */
    public final void showDetail(String selectedPath) {
        // The detail popup is created once and pinned to the bottom centre; each call fills it
        // with the chosen path and an icon picked from that path.
        if (detailPopup == null) {
            detailPopup = new FileDetailPopup(getActivity());
            detailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        detailPopup.setFileInfo(selectedPath, R.mipmap.common_folder, FileIconUtils.getFileIconResource(selectedPath));
        detailPopup.showPopupWindow();
    }

    /**
     * 显示新建文件夹/重命名对话框
     */
    public final void showRenameDialog(final boolean isNewFolder, final String name) {
        // One input dialog serves both new-folder and rename. When renaming, the current name is
        // shown without its extension and the extension is added back on confirm.
        if (newFolderDialog == null) {
            newFolderDialog = new InputDialog(getActivity(), getString(R.string.dialog_title_newfolder), null, null);
        }
        MyXeditText editText = newFolderDialog.getEditText();
        if (isNewFolder) {
            newFolderDialog.setTitle(getString(R.string.dialog_title_newfolder));
            editText.setText("");
            editText.setHint(getString(R.string.edit_hit_def));
        } else {
            newFolderDialog.setTitle(getString(R.string.dialog_title_rename));
            editText.setText(FileNameUtil.getNameWithoutExtension(new File(name).getName()));
        }
        editText.setFilters(ServiceUrlProvider.getNameFilters());
        newFolderDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String newName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                // Rejects a name that clashes with another entry in the current list. The
                // candidate gets the original file's extension unless this is a new folder or the
                // original is a directory. Example: renaming a.zip to b checks for b.zip, while
                // the entry being renamed never counts as a clash with itself.
                for (int i = 0; i < fileList.size(); i++) {
                    // 新建文件夹时没有原路径，名称不带扩展名
                    if (fileList.get(i).getName().equals(newName + ((name == null || new File(name).isDirectory()) ? "" : "." + FileNameUtil.getExtension(name)))
                            && (name == null || !name.equals(fileList.get(i).getPath()))) {
                        if (isNewFolder) {
                            ToastUtil.show(getString(R.string.toast_foldername_repetition));
                        } else {
                            ToastUtil.show(getString(R.string.toast_filename_repetition));
                        }
                        return;
                    }
                }
                newFolderDialog.dismiss();
                if (isNewFolder) {
                    FileRenamer.createFolder(currentPath + File.separator + newName);
                    showToast(getString(R.string.toast_new_folder));
                } else {
                    // Folders are renamed as typed; for files the old extension is added back, so
                    // the user cannot change it here.
                    if (new File(name).isDirectory()) {
                        FileRenamer.rename(name, newName);
                    } else {
                        FileRenamer.rename(name, newName + "." + FileNameUtil.getExtension(name));
                    }
                    showToast(getString(R.string.toast_rename_suc));
                }
                newFolderDialog.dismiss();
                // Reloads the folder to show the new or renamed entry, then leaves edit mode.
                loadPath(currentPath);
                resetEditState();
            }

            @Override
            public void onCancel() {
                newFolderDialog.dismiss();
            }
        });
        newFolderDialog.show();
    }

    /**
     * 显示复制/移动对话框
     */
    public final void showCopyMoveDialog(final boolean isMove, final String selectedPath) {
        // Confirms copying or moving to the chosen folder. The text is set again on every call
        // because the dialog is reused for both actions.
        if (copyMoveDialog == null) {
            copyMoveDialog = new BaseHitDialog(getActivity(), getString(R.string.toast_copy_or_move, isMove ? getString(R.string.move) : getString(R.string.copy)), null, null);
            copyMoveDialog.setDialogType(1);
        }
        copyMoveDialog.setContent(getString(R.string.toast_copy_or_move, isMove ? getString(R.string.move) : getString(R.string.copy)));
        copyMoveDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                copyMoveDialog.dismiss();
                // Before starting, checks each selected name against the target folder; the first
                // clash hands over to the overwrite dialog and stops here, so nothing is copied or
                // moved until that is answered.
                targetFolderPopup.dismiss();
                for (String path : selectedPaths) {
                    if (FileExistsChecker.exists(selectedPath + File.separator + FileNameUtil.getFileName(path))) {
                        showConvertDialog(isMove, selectedPath);
                        return;
                    }
                }
                if (isMove) {
                    mPresenter.moveFiles(selectedPaths, selectedPath);
                } else {
                    mPresenter.copyFiles(selectedPaths, selectedPath);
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
     * 显示导航更多弹窗
     */
    public final void showNavMorePopup() {
        // The more popup is created once; it opens the sort popup, enters selection mode or opens
        // the new-folder dialog.
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(getActivity());
            navMorePopup.setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM);
            navMorePopup.setBackgroundColor(0);
            navMorePopup.setOutSideDismiss(false);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onSort() {
                showSortPopup();
            }

            @Override
            public void onSelect() {
                clickEditBtn();
            }

            @Override
            public void onNewFolder() {
                showRenameDialog(true, null);
            }
        });
        navMorePopup.showPopupWindow(rlNav);
    }

    /**
     * 显示操作更多弹窗
     */
    public final void showOpMorePopup() {
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(getActivity());
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
            opMorePopup.setSingleSelected(false);
        }
        // Tells the popup whether exactly one entry is selected, since rename and detail work on
        // only one.
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                // Copy and move need at least one selected path; rename and detail need exactly
                // one, and each failing case shows its own toast.
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                showTargetFolderPopup(false);
            }

            @Override
            public void onMove() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                showTargetFolderPopup(true);
            }

            @Override
            public void onRename() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_select_file_rename));
                    return;
                }
                if (selectedPaths.size() > 1) {
                    showToast(getString(R.string.rename_only_one_file));
                    return;
                }
                showRenameDialog(false, selectedPaths.get(0));
            }

            @Override
            public void onDetail() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_select_file_detail));
                    return;
                }
                if (selectedPaths.size() > 1) {
                    showToast(getString(R.string.detail_only_one_file));
                    return;
                }
                showDetail(selectedPaths.get(0));
            }
        });
        opMorePopup.showPopupWindow(opView);
    }

    /**
     * 显示排序弹窗
     */
    public final void showSortPopup() {
        // The sort popup is created once and kept, and showFileList reuses its last order on every
        // reload. Each option sets its type (2 name, 1 time, 3 size, 4 type), sorts fileList in
        // place and gives it back to the adapter.
        if (sortPopup == null) {
            sortPopup = new NavSortPopup(getActivity());
            sortPopup.setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM);
            sortPopup.setBackgroundColor(0);
        }
        sortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByName() {
                sortPopup.setSortType(2);
                sortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortByTime() {
                sortPopup.setSortType(1);
                sortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortBySize() {
                sortPopup.setSortType(3);
                sortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortByType() {
                sortPopup.setSortType(4);
                sortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }
        });
        sortPopup.showPopupWindow(rlNav);
    }

    /**
     * 显示分类弹窗
     */
    public final void showCategoryPopup() {
        // The category popup reports back through this fragment's OnCategoryClickListener methods,
        // which follow.
        if (targetCategoryPopup == null) {
            targetCategoryPopup = new TargetCategoryPopup(getActivity());
            targetCategoryPopup.setOnCategoryClickListener(this);
        }
        targetCategoryPopup.showPopupWindow();
    }

    @Override
    public void showDocDeepSearch() {
        // The category callbacks below open document or audio deep search, image or video lists,
        // the file manager in add-to-zip mode, or the files of a named external app.
        ExternalAppLauncher.openDocDeepSearch((BaseActivity) getActivity(), new ArrayList<>(), "文档深度查找", 1, false, true, 0, 1);
    }

    @Override
    public void openImageList() {
        startActivity(ImageOrVideoFileActivity.class, ImageOrVideoFileActivity.createArguments(5, true));
    }

    @Override
    public void openVideoList() {
        startActivity(ImageOrVideoFileActivity.class, ImageOrVideoFileActivity.createArguments(6, true));
    }

    @Override
    public void openBaiduPan() {
        ExternalAppLauncher.openAppFiles((BaseActivity) getActivity(), Arrays.asList(CloudAppIds.BAIDU_NETDISK), "百度网盘");
    }

    @Override
    public void openFileManager() {
        startActivity(FileManagerActivity.class,FileManagerActivity.buildAddZipArgs(true));
    }

    @Override
    public void openWechatFiles() {
        ExternalAppLauncher.openAppFiles((BaseActivity) getActivity(), Arrays.asList(CloudAppIds.WECHAT), "微信文件");
    }

    @Override
    public void openQQFiles() {
        ExternalAppLauncher.openAppFiles((BaseActivity) getActivity(), Arrays.asList(CloudAppIds.QQ_TIM), "QQ/TIM文件");
    }

    @Override
    public void openMusicDeepSearch() {
        ExternalAppLauncher.openAudioDeepSearch((BaseActivity) getActivity(), new ArrayList<>(), "音频深度查找", 1, false, true, 0, 1);
    }
    
    /**
     * 返回上一级目录
     */
    public void navigateBack() {
        // Goes up one level by dropping the last crumb and loading the one before it; with only
        // the root crumb left it does nothing.
        if (pathAdapter != null && pathAdapter.getData().size() > 1) {
            pathAdapter.removeLastItem();
            PathItem lastItem = pathAdapter.getItem(pathAdapter.getData().size() - 1);
            currentPath = lastItem.getPath();
            loadPath(currentPath);
        }
    }

    /**
     * 显示目标文件夹弹窗
     *
     * @param isMove 是否移动操作
     */
    public final void showTargetFolderPopup(boolean isMove) {
        // The target folder popup is refreshed on every open; choosing a folder leads to
        // showCopyMoveDialog with the same move flag, and that dialog dismisses this popup when
        // confirmed.
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(getActivity());
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(targetPath -> showCopyMoveDialog(isMove, targetPath));
        targetFolderPopup.showPopupWindow();
    }
}
