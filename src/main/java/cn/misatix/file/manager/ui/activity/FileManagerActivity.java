/*
 * Drives a file browser screen over device storage: the presenter loads a directory, showFileList
 * puts the entries into fileAdapter, and pathAdapter shows breadcrumbs for the chain of folders
 * opened. Intent extras, read before the views are built, choose add-to-archive mode (selection
 * mode at start and a zip button instead of the operation bar), a search-first mode and a start
 * folder. Selections are kept twice, as a flag on each FileBean and as paths in selectedPaths, and
 * that list is also handed to FileManagerHelper, whose move, copy and delete callbacks go to the
 * presenter. Presenter callbacks reload the current folder after each change, and opening an
 * archive can go through a password dialog before preview.
 */
package cn.misatix.file.manager.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity.ZipFilePreviewAcivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.ToastUtil;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.FileManagerHelper;
import cn.zalmevex.zip.allround.FileManagerPresenter;
import cn.zalmevex.zip.allround.AudioPlayHelper;
import cn.zalmevex.zip.allround.PasswordDialog;
import cn.zalmevex.zip.allround.FileInfoDialog;
import cn.zalmevex.zip.allround.StoragePermissionUtil;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.PermissionDialog;
import cn.zalmevex.zip.allround.FileManagerContract;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.adapter.FileManagerAdapter;
import cn.misatix.file.manager.ui.adapter.FileManagerPathAdapter;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理器主入口Activity，支持导航、搜索、剪切、复制、删除、重命名等功能，支持压缩添加模式。
 */
public class FileManagerActivity extends BaseActivity<FileManagerPresenter> implements FileManagerContract.FileManagerView, View.OnClickListener {
    /**
     * 请求码
     */
    public static final int requestCodeFilePick = 1001;
    /**
     * 最外层布局
     */
    public RelativeLayout mainLayout;
    /**
     * 导航栏布局
     */
    public RelativeLayout navLayout;
    /**
     * 导航栏编辑模式布局
     */
    public RelativeLayout editNavLayout;
    /**
     * 文件路径布局
     */
    public LinearLayout pathLayout;
    /**
     * 文件路径RecyclerView
     */
    public RecyclerView pathRecyclerView;
    /**
     * 文件列表RecyclerView
     */
    public RecyclerView fileRecyclerView;
    /**
     * 文件操作View
     */
    public FileManagerOpView opView;
    /**
     * 空布局
     */
    public LinearLayout emptyLayout;
    /**
     * 加载布局
     */
    public LinearLayout loadingLayout;
    /**
     * 创建压缩文件按钮
     */
    public Button zipButton;
    /**
     * 搜索输入框
     */
    public XEditText searchEdit;
    /**
     * 搜索Layout
     */
    public LinearLayout searchLayout;
    /**
     * 新建文件夹/重命名dialog
     */
    public InputDialog newFolderDialog;
    /**
     * 文件列表Adapter
     */
    public FileManagerAdapter fileAdapter;
    /**
     * 路径名列表Adapter
     */
    public FileManagerPathAdapter pathAdapter;

    /**
     * 当前目录文件集合
     */
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * 选中的文件Path
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * 路径导航集合
     */
    public List<PathItem> pathList = new ArrayList<>();
    /**
     * 文件搜索匹配集合
     */
    public List<FileBean> searchResults = new ArrayList<>();

    /**
     * Created on first need in checkStoragePermission and reused afterwards; its confirm button
     * starts the directory-access request with requestCodeFilePick.
     */
    public PermissionDialog permissionDialog;
    /**
     * 导航栏更多弹框
     */
    public NavMorePopup navMorePopup;
    /**
     * 文件操作更多弹框
     */
    public OpMorePopup opMorePopup;
    /**
     * 导航栏排序弹框
     */
    public NavSortPopup navSortPopup;
    /**
     * fileInfo详情弹框
     */
    public FileDetailPopup detailPopup;
    /**
     * Created lazily by showFileInfoDialog and reused for every later file.
     */
    public FileInfoDialog fileInfoDialog;
    /**
     * 压缩pdf标记
     */
    public boolean compressPdf = true;
    /**
     * 是否显示search布局
     */
    public boolean showSearch = false;

    /**
     * Folder the list shows or is about to show; loadFolder sets it before each load, and reloads,
     * new folders and the breadcrumbs added after permission checks all read it.
     */
    public String currentPath;//当前文件管理路径


    /**
     * Intent extra keys read by readIntentExtras; the static build helpers below fill the same
     * keys, so callers need not repeat the strings.
     */
    public static final String keyIsCompressPdf = "key_is_compresspdf";
    public static final String keyIsAddZip = "key_is_add_zip";
    public static final String keyIsShowSearch = "key_is_show_search";
    public static final String keyCurrentFolderPath = "key_current_folderpath";

    /**
     * 是否能添加到压缩文件中
     */
    public boolean isAddZip = false;
    /**
     * 是否正在加载
     */
    public boolean isLoading = true;

    /**
     * 防止重复点击的最后点击时间
     */
    public long lastClickTime = 0;

    /**
     * 待处理的View（用于权限申请后继续操作）
     */
    public View pendingView;



    /**
     * Presenter callback with a freshly loaded folder. Clearing isLoading unlocks the search and
     * more buttons in onClick. The new list replaces fileList and is sorted in place only once the
     * sort popup exists, so a sort chosen earlier carries over to every folder loaded later. When
     * the screen was opened in search-first mode, each load clicks the search icon itself, and
     * that click goes through the same 300 ms guard in onClick.
     */
    @Override
    public void showFileList(List<FileBean> fileBeanList) {
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
        fileList = fileBeanList;
        if (navSortPopup != null) {
            navSortPopup.sort(fileBeanList);
        }
        fileAdapter.setList(fileBeanList);
        if (CollectionUtils.isEmpty(fileBeanList)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        if (showSearch) {
            findViewById(R.id.iv_nav_search).performClick();
        }
    }

    /**
     * The extras are read before initView because initView uses compressPdf and isAddZip to set up
     * the helper and the starting select mode.
     */
    @Override
    public void initPageView() {
        StatusBarUtils.initStatusBar(this, getWindow());

        readIntentExtras();

        initView();

        titleText.setText(getString(R.string.home_sd));

    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_filemanager;
    }

    public TextView cancelText;
    public TextView selectCountText;
    public TextView selectAllText;
    public TextView titleText;
    public TextView tipText;


    /**
     * Without a start folder the list opens at the external storage root and the breadcrumb gets
     * one home entry. With one, updatePathList builds the whole breadcrumb chain from the path and
     * the folder is loaded directly, since currentPath already holds it. Both branches use
     * pathAdapter, so setupAdapters must have run first.
     */
    @Override
    public void initEventAndData() {


        if (TextUtils.isEmpty(currentPath)) {
            currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            loadFolder(currentPath);
            addPathItem(getString(R.string.home_sd),currentPath);
        }else {
            updatePathList(currentPath);
            mPresenter.loadFileList(new File(currentPath + File.separator));
        }
    }



    /**
     * Creates the presenter only when none is set, so one already assigned is kept.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FileManagerPresenter();
        }
    }

    /**
     * Binds the views, sends the listed clicks to onClick, builds both adapters, then gives opView
     * and the shared selectedPaths list to FileManagerHelper. The results of move, copy and delete
     * come back through showMoveFiles, showCopyFiles and showDelFile, while a rename reloads here
     * at once.
     */
    public final void initView() {
        navLayout = findViewById(R.id.rl_nav);
        titleText = findViewById(R.id.tv_navigation_bar_title);
        editNavLayout = findViewById(R.id.rl_nav_edit);
        cancelText = findViewById(R.id.tv_nav_cansel);
        selectCountText = findViewById(R.id.tv_nav_selec_text);
        selectAllText = findViewById(R.id.tv_nav_allselec);

        mainLayout = findViewById(R.id.rl_main);
        pathLayout = findViewById(R.id.ll_path);
        pathRecyclerView = findViewById(R.id.recycler_view_path);
        fileRecyclerView = findViewById(R.id.recycler_view_file);
        opView = findViewById(R.id.fileManagerOpView);
        emptyLayout = findViewById(R.id.ll_empty);
        loadingLayout = findViewById(R.id.ll_loading);
        zipButton = findViewById(R.id.btn_zip);

        searchEdit = findViewById(R.id.et_search);
        searchLayout = findViewById(R.id.ll_search);

        //导航栏点击事件
        findViewById(R.id.iv_nav_back).setOnClickListener(this);
        findViewById(R.id.iv_nav_search).setOnClickListener(this);
        findViewById(R.id.iv_nav_more).setOnClickListener(this);
        findViewById(R.id.tv_nav_cansel).setOnClickListener(this);
        findViewById(R.id.tv_nav_allselec).setOnClickListener(this);

        //创建压缩文件按钮
        findViewById(R.id.btn_zip).setOnClickListener(this);
        //隐藏搜索
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);

        setupAdapters();

        // The pdf flag from the intent is handed to the helper ahead of init.
        FileManagerHelper fileManagerHelper = FileManagerHelper.create();
        fileManagerHelper.setPdfMode(compressPdf);
        fileManagerHelper.init(this, opView, selectedPaths, new FileManagerHelper.FileOperationListener() {
                    @Override
                    public void onMove(List<String> list, String destinationPath) {
                        mPresenter.moveFiles(list, destinationPath);
                    }

                    @Override
                    public void onCopy(List<String> list, String destinationPath) {
                        mPresenter.copyFiles(list, destinationPath);
                    }

                    @Override
                    public void onDelete(List<String> list) {
                        mPresenter.deleteFiles(list);
                    }

                    @Override
                    public void onRename(String path) {
                        loadFolder(currentPath);
                        exitSelectMode();
                    }
                }, "手机存储");
        // Add-to-archive mode starts in selection mode, so the zip button shows from the first
        // frame.
        if (isAddZip) {
            enterSelectMode();
        }
        // Typing filters on every text change; the keyboard search action also filters and then
        // hides the keyboard.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        searchEdit.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterFiles(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * In add-to-archive mode with anything selected, nothing is reset: the user is asked instead,
     * and confirming finishes the screen. Otherwise the nav bar returns, the operation bar and zip
     * button hide, both the adapter's selection and selectedPaths are cleared, the full fileList
     * replaces any search results, and the search text is emptied.
     */
    public final void exitSelectMode() {
        if (isAddZip) {
            //添加到压缩的情况下
            if (!CollectionUtils.isEmpty(selectedPaths)) {//有选中的文件弹框提示
                showExitConfirmDialog();
            } else {
                navLayout.setVisibility(View.VISIBLE);
                editNavLayout.setVisibility(View.GONE);
                opView.setVisibility(View.GONE);
                selectCountText.setText("");
                fileAdapter.setEditMode(false);
                selectAllText.setText(getString(R.string.all_select));
                fileAdapter.clearSelection();
                selectedPaths.clear();
                zipButton.setVisibility(View.GONE);
                fileAdapter.setList(fileList);
                pathRecyclerView.setVisibility(View.VISIBLE);
                searchEdit.setText("");//退出搜索模式
                // Also resets the select flag on every bean of fileList, so rows show unchecked
                // when those beans are shown again.
                clearSelection();
                hideSoftInput(searchEdit);
            }
        } else {
            navLayout.setVisibility(View.VISIBLE);
            editNavLayout.setVisibility(View.GONE);
            opView.setVisibility(View.GONE);
            selectCountText.setText("");
            fileAdapter.setEditMode(false);
            selectAllText.setText(getString(R.string.all_select));
            fileAdapter.clearSelection();
            selectedPaths.clear();
            zipButton.setVisibility(View.GONE);
            fileAdapter.setList(fileList);
            pathRecyclerView.setVisibility(View.VISIBLE);
            searchEdit.setText("");//退出搜索模式

            clearSelection();
            hideSoftInput(searchEdit);
        }
    }

    /**
     * 数据源全部非选中
     */
    public final void clearSelection() {
        // The select flags live on the beans themselves, so beans handed to a later setList would
        // otherwise still show as checked.
        for (FileBean list : fileList) {
            list.setSelect(false);
        }
        fileAdapter.setList(fileList);
    }

    /**
     * Switches the nav bar to its edit form and shows either the zip button in add-to-archive mode
     * or the operation bar otherwise, never both. The search overlay is hidden but the list keeps
     * what it shows, so a filtered list stays filtered.
     */
    public final void enterSelectMode() {
        navLayout.setVisibility(View.GONE);
        editNavLayout.setVisibility(View.VISIBLE);
        fileAdapter.setEditMode(true);
        selectCountText.setText(getString(R.string.please_select_file));
        if (isAddZip) {
            zipButton.setVisibility(View.VISIBLE);
        } else {
            opView.setVisibility(View.VISIBLE);
        }

        searchLayout.setVisibility(View.GONE);
        hideSoftInput(searchEdit);
    }

    /**
     * Without an extras bundle the field defaults stay, including compressPdf true; with a bundle,
     * a missing compress-pdf key yields false. currentPath stays null when its key is absent,
     * which initEventAndData treats as starting at the storage root.
     */
    public final void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isAddZip = bundle.getBoolean(keyIsAddZip, false);
            showSearch = bundle.getBoolean(keyIsShowSearch, false);
            compressPdf = bundle.getBoolean(keyIsCompressPdf, false);
            currentPath = bundle.getString(keyCurrentFolderPath);
        }
    }

    /**
     * Records the folder before asking the presenter to load it, so callbacks arriving later
     * reload the same folder. A separator is appended to the path string, so /sdcard/Download is
     * requested as /sdcard/Download/.
     */
    public void loadFolder(String path) {
        currentPath = path;
        mPresenter.loadFileList(new File(path + File.separator));

    }

    /**
     * Appends one breadcrumb to the end of the strip and scrolls the strip toward its end so the
     * new crumb comes into view.
     */
    public final void addPathItem(String name,String path) {
        PathItem item = new PathItem();
        item.setName(name);
        item.setPath(path);
        pathAdapter.addItem(item);
        pathRecyclerView.smoothScrollToPosition(pathAdapter.getItemCount());
    }

    /**
     * Searches only the folder already loaded, not its subfolders, keeping rows of item type 2 or
     * 5 whose name contains the query regardless of case; for example, the query Rep matches
     * annual_report.pdf. A non-empty query makes the overlay transparent and not clickable so
     * results can be tapped. An empty query restores fileList and the dimmed, clickable overlay
     * whose tap closes search. The empty view follows whichever list is shown.
     */
    public final void filterFiles(String query) {
        searchResults.clear();
        if (!TextUtils.isEmpty(query)) {
            searchLayout.setBackgroundResource(R.color.transparent);
            searchLayout.setClickable(false);
            for (FileBean file : fileList) {
                if ((file.getItemType() == 2 ||
                        file.getItemType() == 5) && file.getName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(file);
                }
            }
            fileAdapter.setList(searchResults);
            if (CollectionUtils.isEmpty(searchResults)) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            searchLayout.setBackgroundResource(R.color.color_88000000);
            searchLayout.setClickable(true);
            fileAdapter.setList(fileList);
            if (CollectionUtils.isEmpty(fileList)) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callers set currentPath to the folder to open before calling. With data permission it loads
     * that folder, adds its crumb and drops the selected paths. Without it, the tapped view is
     * kept in pendingView so onActivityResult can finish the same steps once access is granted.
     */
    public final void openParentFolder(View view) {
        if (StoragePermissionUtil.hasDataPermission(this)) {
            loadFolder(currentPath);
            addPathItem(FileNameUtil.getFileName(currentPath),currentPath);
            selectedPaths.clear();

        } else {
            pendingView = view;
            checkStoragePermission();
        }
    }

    /**
     * Static bundle builders for starting this screen; each fills only its own keys, so any key
     * left out falls back to the defaults in readIntentExtras.
     */
    public static Bundle buildFolderArgs(String folderPath) {
        Bundle args = new Bundle();
        args.putString(FileManagerActivity.keyCurrentFolderPath, folderPath);
        return args;
    }

    public static Bundle buildAddZipArgs(boolean isAddZip) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FileManagerActivity.keyIsAddZip, isAddZip);
        return bundle;
    }

    public static Bundle buildSearchArgs(boolean isAddZip, boolean showSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FileManagerActivity.keyIsAddZip, isAddZip);
        bundle.putBoolean(FileManagerActivity.keyIsShowSearch, showSearch);
        return bundle;
    }

    public static Bundle buildCompressPdfArgs(boolean isCompressPdf) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FileManagerActivity.keyIsCompressPdf, isCompressPdf);
        return bundle;
    }

    /**
     * One dialog serves both create and rename and is reused, so title, text and listener are set
     * again on each call. For rename, path is the item, and the field starts with its name without
     * the extension, for example report for report.txt.
     */
    public final void showCreateOrRenameDialog(boolean isCreateNew, String path) {
        if (newFolderDialog == null) {//创建文件夹弹框
            newFolderDialog = new InputDialog(mActivity, getString(R.string.dialog_title_newfolder), null, null);
        }

        MyXeditText editText = newFolderDialog.getEditText();
        if (isCreateNew) {
            newFolderDialog.setTitle(getString(R.string.dialog_title_newfolder));
            editText.setText("");
            editText.setHint(getString(R.string.edit_hit_def));
        } else {
            newFolderDialog.setTitle(getString(R.string.dialog_title_rename));
            File file = new File(path);
            editText.setText(FileNameUtil.getFileNameNoExtension(file.getName()));

        }
        editText.setFilters(ServiceUrlProvider.getNameFilters());
        newFolderDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String regName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(regName)) {//输入为空
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                } else {
                    // Duplicate checks compare only against the loaded fileList and are
                    // case-sensitive. Creating fails if any entry has exactly the typed name.
                    // Renaming rebuilds the full name with the original extension for files, then
                    // fails only when a different path already has that name, so keeping the same
                    // name passes.
                    for (int i = 0; i < fileList.size(); i++) {
                        //是创建新文件夹走这个判断
                        if (isCreateNew) {
                            if (fileList.get(i).getName().equals(regName)) {//输入文件名已经存在
                                if (isCreateNew) {
                                    ToastUtil.show(getString(R.string.toast_foldername_repetition));
                                }
                                return;
                            }
                        } else {
                            // Example: renaming /x/report.txt with the input notes checks for
                            // notes.txt, while a folder is checked with the bare input.
                            String text = regName + (new File(path).isDirectory() ? "" : "." + FileNameUtil.getExtension(path));
                            //输入文件名已经存在
                            if (fileList.get(i).getName().equals(text)) {
                                if (!path.equals(fileList.get(i).getPath())) {
                                    ToastUtil.show(getString(R.string.toast_filename_repetition));
                                    return;
                                }
                            }
                        }
                    }
                }
                // A new folder is created under currentPath. A rename always re-adds the old
                // extension, so typing a.pdf for report.txt gives a.pdf.txt.
                if (isCreateNew) {
                    FileRenamer.createFolder(currentPath + File.separator + regName);
                    showToast(getString(R.string.toast_new_folder));
                } else {
                    //重命名
                    String newPre = new File(path).isDirectory() ? "" : "." + FileNameUtil.getExtension(path);
                    FileRenamer.rename(path, regName + newPre);
                    showToast(getString(R.string.toast_rename_suc));
                }
                newFolderDialog.dismiss();

                // After either action the folder reloads and selection mode ends; in
                // add-to-archive mode with paths still selected this raises the exit prompt
                // instead.
                loadFolder(currentPath);
                exitSelectMode();
            }

            @Override
            public void onCancel() {
                newFolderDialog.dismiss();
            }
        });
        newFolderDialog.show();
    }

    /**
     * When AppRatingHelper reports that no permission step is required, or that data permission is
     * not needed, the folder in currentPath opens at once with its crumb. Otherwise a permission
     * dialog, created only once, offers to start the request with requestCodeFilePick, and its
     * result returns to onActivityResult.
     */
    public final void checkStoragePermission() {
        if (AppRatingHelper.isPermissionNotRequired()) {
            loadFolder(currentPath);
            addPathItem(FileNameUtil.getFileName(currentPath),currentPath);
            selectedPaths.clear();

        } else {
            if (AppRatingHelper.needsDataPermission()) {
                // 需要授权时弹框引导用户授予目录访问权限
                if (permissionDialog == null) {
                    permissionDialog = new PermissionDialog(this, new PermissionDialog.PermissionCallback() {
                        @Override
                        public void onConfirm() {
                            StoragePermissionUtil.requestDataPermission(FileManagerActivity.this, requestCodeFilePick);
                        }

                        @Override
                        public void onCancel() {
                            permissionDialog.dismiss();
                        }
                    });
                }
                permissionDialog.show();
            } else {
                loadFolder(currentPath);
                addPathItem(FileNameUtil.getFileName(currentPath),currentPath);
                selectedPaths.clear();

            }

        }
    }

    /**
     * hitDialog is created once, but its listener is set again on each call. Confirming finishes
     * the whole screen and drops the selection, while cancelling keeps selection mode.
     */
    public final void showExitConfirmDialog() {
        if (hitDialog == null) {
            hitDialog = new BaseHitDialog(this, getString(R.string.dialog_hit_cancel), getString(R.string.cancel), getString(R.string.sure));
        }
        hitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                hitDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                hitDialog.dismiss();
            }
        });
        hitDialog.show();
    }

    /**
     * The popup is created once and placed bottom-center; each call fills it with the path, the
     * folder icon and the icon FileIconUtils picks for that path.
     */
    public final void showFileDetailPopup(String path) {
        if (detailPopup == null) {
            detailPopup = new FileDetailPopup(mActivity);
            detailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        detailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));

        detailPopup.showPopupWindow();
    }


    /**
     * Created once and shown against the nav bar; its three actions lead to the sort menu, to
     * selection mode, or to the create variant of the name dialog, which needs no path.
     */
    public final void showNavMoreMenu() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(mActivity);
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setBackgroundColor(0);
        }

        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onSort() {
                showSortMenu();
            }

            @Override
            public void onSelect() {
                enterSelectMode();
            }

            @Override
            public void onNewFolder() {
                showCreateOrRenameDialog(true, null);
            }
        });

        navMorePopup.showPopupWindow(navLayout);
    }

    /**
     * Shows the bean's name and path with an empty third value; the dialog is built on first use.
     */
    public void showFileInfoDialog(FileBean fileBean) {
        if (fileInfoDialog == null) {
            fileInfoDialog = new FileInfoDialog(this);
        }

        fileInfoDialog.showInfo(fileBean.getName(), fileBean.getPath(), "");
    }


    /**
     * Each option stores its sort type on the popup (name 1, time 2, size 3, type 4), sorts
     * fileList in place and resets the adapter. Because showFileList sorts with the same popup,
     * the chosen order also applies to folders loaded later. Sorting works on fileList, so an
     * active search result is replaced by the full sorted list.
     */
    public final void showSortMenu() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(mActivity);
            navSortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navSortPopup.setBackgroundColor(0);
        }

        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByTime() {
                navSortPopup.setSortType(2);
                navSortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortByName() {
                navSortPopup.setSortType(1);
                navSortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortBySize() {
                navSortPopup.setSortType(3);
                navSortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortByType() {
                navSortPopup.setSortType(4);
                navSortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }
        });

        navSortPopup.showPopupWindow(navLayout);
    }

    /**
     * Both dialogs are built on first use and reused after that.
     */
    public BaseHitDialog hitDialog;
    public PasswordDialog passwordDialog;

    /**
     * Reached when the presenter calls showNeedPsd for an archive. The field is cleared on every
     * call so an earlier password is not shown again. The trimmed text of the field, not the
     * callback argument, goes with the archive path to previewArchiveWithPassword. Empty input
     * keeps the dialog open and shows a toast.
     */
    public final void showPasswordDialog(String path) {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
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
            public void onConfirm(String inputPassword) {
                String password = editText.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.toast_password_empty));
                } else {
                    passwordDialog.dismiss();
                    mPresenter.previewArchiveWithPassword(path, password);
                }
            }
        });

        passwordDialog.show();
    }


    /**
     * The state before flipping sets the direction: a selected row's path is removed from
     * selectedPaths and an unselected one is added, keeping the list in step with the bean flags.
     * Example: with two paths selected, tapping a third makes the count text show 3.
     */
    public final void toggleItemSelect(FileBean fileBean, int position) {
        boolean selected = fileBean.isSelect();
        fileBean.setSelect(!selected);
        fileAdapter.replaceItem(position, fileBean);
        if (selected) {
            selectedPaths.remove(fileBean.getPath());
        } else {
            selectedPaths.add(fileBean.getPath());
        }
        selectCountText.setText(getString(R.string.select_length, "" + selectedPaths.size()));
    }

    /**
     * Builds the full breadcrumb for a folder opened directly. Walking upward adds each level
     * whose parent exists, always inserting at index 0, and stops below the filesystem root. Every
     * item up to and including the storage root entry is then dropped and one home entry is put
     * first. Example: with root /storage/emulated/0 and path /storage/emulated/0/Download, the
     * walk yields storage, emulated, 0, Download; if indexOf finds the root at index 2, three
     * items go, leaving home then Download. If indexOf returns -1, nothing is removed and home
     * goes before the whole chain.
     */
    public final void updatePathList(String path) {
        pathList.clear();
        File file = new File(path);
        while (file.getParentFile() != null && file.getParentFile().exists()) {
            PathItem pathItem = new PathItem();
            pathItem.setName(file.getName());
            pathItem.setPath(file.getPath());
            String name = file.getName();
            pathList.add(0, pathItem);
            file = file.getParentFile();
        }
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        PathItem pathItem = new PathItem();
        pathItem.setName(getString(R.string.home_sd));
        pathItem.setPath(rootPath);

        // 去掉根目录及其上层的路径项，再把根目录放到首位
        int index = pathList.indexOf(pathItem);


        for (int i = 0; i <= index; i++) {
            pathList.remove(0);
        }
        pathList.add(0, pathItem);

        // pathList is the list pathAdapter was built on, so a notify is enough to redraw the
        // edited list.
        pathAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化Recycler的各种Adapter
     */
    public final void setupAdapters() {

        // Breadcrumbs scroll horizontally; pathAdapter wraps pathList, which updatePathList edits
        // in place.
        pathRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new FileManagerPathAdapter(R.layout.item_filemanger_title_holder, pathList);
        pathRecyclerView.setAdapter(pathAdapter);

        pathAdapter.setOnItemClickListener((adapter, view, position) -> {
            onPathItemClick(adapter,view,position);
        });

        // fileAdapter starts on the empty initial fileList; showFileList and filterFiles later
        // swap lists in through setList. The footer from ServiceUrlProvider sits after all rows.
        fileAdapter = new FileManagerAdapter(fileList);
        fileAdapter.addFooterView(ServiceUrlProvider.getFooterView(mActivity));
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        fileRecyclerView.setAdapter(fileAdapter);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            onFileItemClick(adapter,view,position);
        });
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> onFileItemLongClick(adapter,view,position));
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onFileChildClick(adapter,view,position);
        });
    }
    /**
     * Tapping the last crumb does nothing, since that folder is already shown. Any other crumb
     * ends the selection, loads that folder and trims every crumb after it: with four crumbs,
     * tapping position 1 removes 4 - 1 - 1 = 2, leaving two.
     */
    private void onPathItemClick(BaseQuickAdapter adapter,View view,int position)
    {
        if (position == adapter.getItemCount() - 1) return;
        resetSelectMode();
        PathItem pathItem = pathAdapter.getItem(position);
        loadFolder(pathItem.getPath());
        if (position < adapter.getItemCount() - 1) {
            int removeCount = adapter.getItemCount() - position - 1;
            for (int i = 0; i < removeCount; i++) {
                pathAdapter.removeLastItem();
            }
        }
    }


    /**
     * Both reloads read currentPath when they run, after the 100 ms delay set by the copy and move
     * callbacks.
     */
    private void reloadAfterCopy() {
        mPresenter.loadFileList(new File(currentPath + File.separator));
    }

    private void reloadAfterMove() {
        mPresenter.loadFileList(new File(currentPath + File.separator));
    }

    /**
     * Row type 2 is a storage entry; type 5 opens straight through ExternalAppLauncher. In
     * selection mode a tap on a type 2 row toggles it instead of opening it. A folder tap first
     * stores its path in currentPath. Paths that ServiceUrlProvider marks as restricted go through
     * the permission route in openParentFolder, and others open at once with a new crumb.
     */
    private void onFileItemClick(BaseQuickAdapter fileAdapter, View view, int position)
    {
        FileBean FileBean = (FileBean) fileAdapter.getItem(position);

        int itemType = fileAdapter.getItemViewType(position);
        if (itemType == 2) {
            if (FileBean.getFileType() == "directory") {
                //文件管理添加到压缩，且是选择模式
                if (this.fileAdapter.isEditMode()) {
                    toggleItemSelect(FileBean, position);
                } else {
                    currentPath = FileBean.getPath();

                    if(ServiceUrlProvider.isRestrictedPath(currentPath)){
                        openParentFolder(view);
                    }else {
                        loadFolder(currentPath);
                        addPathItem(FileBean.getName(),FileBean.getPath());
                        selectedPaths.clear();
                    }


                }
            } else {
                //文件管理添加到压缩，且是选择模式
                if (this.fileAdapter.isEditMode()) {
                    toggleItemSelect(FileBean, position);
                } else {
                    // Before opening, an event name, key and the file info from FileRenamer go to
                    // UmengEventHelper.onEvent. The file type then picks the opener: archives go
                    // to the presenter for preview together with the unzip confirm screen's class
                    // name, audio to AudioPlayHelper, images to AppRatingHelper.previewImage,
                    // video to ExternalAppLauncher, and anything else to AppRatingHelper.openFile.
                    UmengEventHelper.onEvent(this, "Um_Event_FilePreview", "Um_Key_FileInfo",FileRenamer.getFileInfo(FileBean.getPath()));

                    if (FileBean.getFileType() == "archive") {
                        mPresenter.previewArchive(FileBean.getPath(),ComfirUnzipMshdActivity.class.getName());
                    }  else if (FileBean.getFileType() == "audio") {
                        AudioPlayHelper.play(this, FileBean);
                    } else if (FileBean.getFileType() == "image") {
                        AppRatingHelper.previewImage(this, FileBean, 111);
                    } else if (FileBean.getFileType() == "video") {
                        ExternalAppLauncher.openMedia(this, FileBean.getPath(), 1);
                    }else {
                        AppRatingHelper.openFile(this,new File(FileBean.getPath()));
                    }
                }
            }

        } else if (itemType == 5) {
            ExternalAppLauncher.openMedia(this, FileBean.getPath(), 1);
        }
    }

    /**
     * The checkbox toggles the row like a tap in selection mode. The more icon enters selection
     * mode if needed, marks that position in the adapter and makes selectedPaths hold only that
     * row's path, dropping any earlier paths.
     */
    private void onFileChildClick(BaseQuickAdapter adapter, View view, int position) {
        FileBean FileBean = fileAdapter.getItem(position);
        if (view.getId() == R.id.iv_file_selec) {
            toggleItemSelect(FileBean, position);
        } else if (view.getId() == R.id.iv_item_more) {
            if (!fileAdapter.isEditMode()) {
                enterSelectMode();
            }
            fileAdapter.setSelectedPosition(position);
            selectedPaths.clear();
            selectedPaths.add(FileBean.getPath());

        }
    }

    /**
     * A long press only switches to selection mode; it does not select the pressed row.
     */
    private boolean onFileItemLongClick(BaseQuickAdapter fileAdapter, View view, int position)
    {
        if (!this.fileAdapter.isEditMode()) {
            enterSelectMode();
        }
        return false;
    }

    /**
     * The keyboard search action is consumed even when the text is blank, and in that case the
     * keyboard is not hidden; other actions are not consumed.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(searchEdit.getTextTrimmed())){
                filterFiles(searchEdit.getTextTrimmed());
                hideSoftInput(searchEdit);
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the directory-access result. The tree URI's permission is persisted using only the
     * read and write bits of the returned flags, so access lasts beyond this session. The pending
     * folder opens only if openParentFolder stored a view; otherwise access is only persisted.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == requestCodeFilePick) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                getContentResolver().takePersistableUriPermission(treeUri,
                        data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                if (pendingView != null) {
                    loadFolder(currentPath);
                    addPathItem(FileNameUtil.getFileName(currentPath),currentPath);
                    selectedPaths.clear();

                }
            }
        }
    }


    /**
     * Back first leaves selection mode, except in add-to-archive mode, where the selection is
     * kept. Next it pops one crumb and loads the crumb that is now last, so home, Download, a
     * becomes home, Download and loads Download. With only one crumb left the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (fileAdapter != null && fileAdapter.isEditMode() && !isAddZip) {
            exitSelectMode();
            return;
        }

        if (pathAdapter != null && pathAdapter.getData().size() > 1) {

            pathAdapter.removeLastItem();

            loadFolder(pathAdapter.getItem(pathAdapter.getData().size()-1).getPath());
            return;
        }

        finish();
    }


    /**
     * Clicks that come within 300 ms of the last accepted one are dropped, and only accepted
     * clicks move lastClickTime: accepted at 1000, ignored at 1250, accepted at 1300.
     */
    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 300) { // 防抖处理
            return;
        }
        lastClickTime = System.currentTimeMillis();

        int id = v.getId();
        if (id == R.id.iv_nav_back) {
            finish();
        } else if (id == R.id.iv_nav_search) {
            // Search and the more menu wait for the first load to finish, since both work on
            // fileList.
            if (isLoading) return;

            pathRecyclerView.setVisibility(View.GONE);
            searchLayout.setBackgroundResource(R.color.color_88000000);
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setFocusable(true);
            searchEdit.requestFocus();
            // The keyboard is raised after 100 ms, and only then does the dimmed overlay start
            // taking the taps that close search.
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(searchEdit);
                    searchLayout.setClickable(true);
                }
            }, 100);

        } else if (id == R.id.iv_nav_more) {
            if (isLoading) return;
            showNavMoreMenu();

        } else if (id == R.id.tv_nav_cansel) {
            exitSelectMode();

        } else if (id == R.id.tv_nav_allselec) {
            // The adapter decides selection for all rows, and selectedPaths is rebuilt from its
            // result so the count text matches the adapter.
            if (fileAdapter.isAllSelected()) {
                fileAdapter.selectNone();
                selectAllText.setText(getString(R.string.all_select));
            } else {
                fileAdapter.selectAll();
                selectAllText.setText(getString(R.string.all_not_select));
            }
            selectedPaths.clear();
            selectedPaths.addAll(fileAdapter.getSelectedPaths());
            selectCountText.setText(getString(R.string.select_length, "" + selectedPaths.size()));

        } else if (id == R.id.btn_zip) {
            // The chosen paths are joined by PathJoiner into one string, passed to the compress
            // screen under key_zip_path.
            if (CollectionUtils.isEmpty(selectedPaths)) {
                showToast(getString(R.string.toast_select_file_zip));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("key_zip_path", PathJoiner.join(selectedPaths));
                startActivity(ComfirZipActivity.class,bundle);
            }
        } else if (id == R.id.tv_dismiss) {
            // In search-first mode, closing search closes the screen; otherwise the overlay hides,
            // the crumbs return and the full list is restored.
            if (showSearch) {
                finish();
            } else {
                searchLayout.setVisibility(View.GONE);

                pathRecyclerView.setVisibility(View.VISIBLE);
                searchEdit.setText("");
                filterFiles("");
                hideSoftInput(searchEdit);
            }
        } else if (id == R.id.ll_search) {
            if (showSearch) {
                finish();
            } else {
                searchLayout.setVisibility(View.GONE);
                pathRecyclerView.setVisibility(View.VISIBLE);
                searchEdit.setText("");
                filterFiles("");
                hideSoftInput(searchEdit);
            }
        }
    }

    /**
     * Called before jumping to a crumb. Outside add-to-archive mode it fully leaves edit mode;
     * inside it only clears the selection and keeps the edit nav bar and zip button.
     */
    public final void resetSelectMode() {
        if (!isAddZip) {
            navLayout.setVisibility(View.VISIBLE);
            editNavLayout.setVisibility(View.GONE);
        }
        opView.setVisibility(View.GONE);
        selectCountText.setText("");
        selectAllText.setText(getString(R.string.all_select));
        if (isAddZip) {
            fileAdapter.clearSelection();
        } else {
            fileAdapter.exitEditMode();
        }
        selectedPaths.clear();
        if (!isAddZip) {
            zipButton.setVisibility(View.GONE);
        }
        hideSoftInput(searchEdit);
    }

    /**
     * For each copied path, the two media-scanner broadcasts ask the system to index the file.
     * Then selection ends, the crumbs are rebuilt from currentPath, and the list reloads after 100
     * ms.
     */
    @Override
    public void showCopyFiles(List<String> paths) {
        for (String str : paths) {
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(str))));
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(str))));
        }
        exitSelectMode();
        updatePathList(currentPath);
        navLayout.postDelayed(() -> reloadAfterCopy(), 100);
    }

    /**
     * Deletion reloads at once and sends no scanner broadcasts.
     */
    @Override
    public void showDelFile() {
        exitSelectMode();
        mPresenter.loadFileList(new File(currentPath + File.separator));
    }

    /**
     * Works like the copy callback but keeps the existing crumbs.
     */
    @Override
    public void showMoveFiles(List<String> paths) {
        for (String str : paths) {
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(str))));

            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(str))));

        }
        exitSelectMode();
        navLayout.postDelayed(() -> reloadAfterMove(), 100);
    }

    /**
     * The password entered here comes back to the presenter through previewArchiveWithPassword.
     */
    @Override
    public void showNeedPsd(String path) {
        showPasswordDialog(path);
    }

    /**
     * Opens the archive preview with the extraction path, the second path and the flag for whether
     * a password was used.
     */
    @Override
    public void showTmpUnZipSuc(String tmpPath, String outzip, boolean ecrypt) {
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", tmpPath);
        bundle.putString("key_tmp_unzip_path", outzip);
        bundle.putBoolean("key_is_need_psd", ecrypt);
        startActivity(ZipFilePreviewAcivity.class,  bundle);
    }

    public final void updateOpViewState() {}
}
