/*
 * Drives a file-browser screen over device storage. It lists a folder, shows a breadcrumb path bar
 * and a search overlay, and lets the user select files to copy, move, delete, rename, share, zip
 * or unzip. Folder loading and file operations go through FileManagerPresenter2, which reports
 * back through the FileManagerView callbacks such as onFileListLoaded and showCopyFiles. Those
 * callbacks refresh the list and reset the selection UI. The fields fileList, selectedPaths,
 * pathItems and currentFolderPath are shared by the click handlers, dialogs and callbacks. Dialogs
 * and popups are created on first use and reused afterwards.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.ImagePreviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.PDFPreviewActivity;
import cn.zalmevex.zip.allround.AudioPlayDialog;
import cn.zalmevex.zip.allround.FileDeleter;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileManagerContract;
import cn.zalmevex.zip.allround.FileManagerPresenter2;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.ImageLoader;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StatusBarUtil;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerMshdAdapter;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerPathMshdAdapter;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ZipFilePreviewMshdAcivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for browsing folders and acting on a multi-selection. With the add-zip flag it becomes a
 * pick-files-to-zip screen: it starts in select mode, and the zip button replaces the bottom
 * operation bar.
 */
public class FileManagerMshdActivity extends BaseActivity<FileManagerPresenter2>
        implements FileManagerContract.FileManagerView {

    /**
     * Extra keys read by readIntentExtras; the static create*Args helpers below build bundles with
     * them.
     */
    public static final String KEY_CURRENT_FOLDERPATH = "key_current_folderpath";
    public static final String KEY_IS_ADD_ZIP = "key_is_add_zip";
    public static final String KEY_IS_SHOW_SEARCH = "key_is_show_search";

    @BindView(R.id.ll_path)
    public LinearLayout llPath;
    @BindView(R.id.recycler_view_path)
    public RecyclerView recyclerViewPath;
    @BindView(R.id.et_search)
    public XEditText etSearch;
    @BindView(R.id.tv_dismiss)
    public TextView tvDismiss;
    @BindView(R.id.ll_search)
    public LinearLayout llSearch;
    @BindView(R.id.recycler_view_file)
    public RecyclerView recyclerViewFile;
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.tv_nav_cansel)
    public TextView tvNavCansel;
    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;
    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;
    @BindView(R.id.tv_navigation_bar_title)
    public TextView tvNavigationBarTitle;
    @BindView(R.id.rl_nav)
    public RelativeLayout rlNav;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    @BindView(R.id.btn_zip)
    public Button btnZip;

    /**
     * Listing of the current folder, replaced by the presenter's list in onFileListLoaded. Search
     * results are kept separately, so this list stays the full listing used to restore the view,
     * sort and check names for duplicates.
     */
    public List<FileBean> fileList = new ArrayList<>();
    public FileManagerPathMshdAdapter pathAdapter;
    public FileManagerMshdAdapter fileAdapter;
    public NavMorePopup navMorePopup;
    public NavSortPopup navSortPopup;
    public OpMorePopup opMorePopup;
    public InputDialog newFolderDialog;
    public BaseHitDialog deleteDialog;
    public FileDetailPopup fileDetailPopup;
    public BaseHitDialog exitDialog;
    public TargetFolderPopup targetFolderPopup;
    public BaseHitDialog overwriteDialog;
    public BaseHitDialog moveCopyDialog;
    public InputDialog passwordDialog;
    public AudioPlayDialog fileOpener;

    /**
     * Folder whose contents are shown; navigateTo sets it and copy confirmation switches it to the
     * target folder.
     */
    public String currentFolderPath;
    public boolean isAddZip = false;
    public boolean isShowSearch = false;
    /**
     * Stays true until the first listing arrives; while true, the more and search buttons do
     * nothing.
     */
    public boolean isLoading = true;
    /**
     * Paths selected by the user, in the order they were selected. toggleSelect keeps this list in
     * step with each item's select flag. Select-all replaces it with the adapter's list.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * Backing list of the path bar adapter; updatePathBar edits it directly and then notifies the
     * adapter.
     */
    public List<PathItem> pathItems = new ArrayList<>();
    public List<FileBean> searchResults = new ArrayList<>();

    /**
     * Extras that open the screen at a given folder instead of the storage root.
     */
    public static Bundle createFolderArgs(String folderPath) {
        Bundle args = new Bundle();
        args.putString(KEY_CURRENT_FOLDERPATH, folderPath);
        return args;
    }

    public static Bundle createAddZipArgs(boolean isAddZip) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_ADD_ZIP, isAddZip);
        return args;
    }

    /**
     * Extras for add-zip mode and for opening with the search overlay already shown.
     */
    public static Bundle createArgs(boolean isAddZip, boolean isShowSearch) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_ADD_ZIP, isAddZip);
        args.putBoolean(KEY_IS_SHOW_SEARCH, isShowSearch);
        return args;
    }

    @Override
    public int getLayoutId() { return R.layout.activity_filemanager; }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBar(this, getWindow());
        tvNavigationBarTitle.setText("手机存储");
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Both flags default to false when absent; a missing folder path leaves currentFolderPath
        // null, which onPageReady treats as "start at the storage root".
        isAddZip = bundle.getBoolean(KEY_IS_ADD_ZIP, false);
        isShowSearch = bundle.getBoolean(KEY_IS_SHOW_SEARCH, false);
        currentFolderPath = bundle.getString(KEY_CURRENT_FOLDERPATH);
    }

    @Override
    public void createPresenter() { mPresenter = new FileManagerPresenter2(); }

    @Override
    public void onPageReady() {
        initListeners();
        if (TextUtils.isEmpty(currentFolderPath)) {
            // With no folder given, the first crumb is the storage root itself; the crumb is added
            // after the load request, which runs asynchronously.
            currentFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            navigateTo(currentFolderPath);
            addPathItem("手机存储", currentFolderPath);
        } else {
            // With a folder given, the whole breadcrumb trail is rebuilt from the path instead of
            // starting with one crumb.
            updatePathBar(currentFolderPath);
            mPresenter.loadDirectory(new File(currentFolderPath + File.separator));
        }
    }

    private void initListeners() {
        // The adapters must exist before the selection and search listeners below can use them.
        initRecyclerViews();
        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            // Every bottom-bar action except onMore first refuses an empty selection with a toast.
            @Override public void onCopy() { if (ListUtils.isEmpty(selectedPaths)) { showToast(getString(R.string.toast_copy_file)); return; } triggerTargetFolder(FileManagerMshdActivity.this, false); }
            @Override public void onMove() { if (ListUtils.isEmpty(selectedPaths)) { showToast(getString(R.string.toast_move_file)); return; } triggerTargetFolder(FileManagerMshdActivity.this, true); }
            @Override public void onDelete() { if (ListUtils.isEmpty(selectedPaths)) { showToast(getString(R.string.toast_hit_del)); return; } triggerDelete(FileManagerMshdActivity.this, selectedPaths); }
            @Override public void onMore() { triggerOpPopup(FileManagerMshdActivity.this); }
            // Sharing is all-or-nothing: if any selected path is a directory, a toast is shown and
            // nothing is shared.
            @Override public void onShare() { if (ListUtils.isEmpty(selectedPaths)) { showToast("请先选择需要分享的文件"); return; } ArrayList<File> files = new ArrayList<>(); for (int i = 0; i < selectedPaths.size(); i++) { if (new File(selectedPaths.get(i)).isDirectory()) { showToast(getString(R.string.toast_no_is_file)); return; } files.add(new File(selectedPaths.get(i))); } FileOpenUtils.shareFiles(activityContext, files); }
            // Unzip accepts exactly one selected path with an archive extension; the joined path
            // list is handed to the confirm screen.
            @Override public void onUnzip() { if (ListUtils.isEmpty(selectedPaths)) { showToast("请先选择需要解压的文件"); return; } if (selectedPaths.size() > 1) { showToast("仅支持单个压缩包解压"); return; } for (int i = 0; i < selectedPaths.size(); i++) { if (!FileTypeUtils.isZip(FileNameUtils.getExtension(selectedPaths.get(i)))) { showToast(getString(R.string.toast_no_is_zip)); return; } } Bundle args = new Bundle(); args.putString("key_unzip_path", FilePathJoiner.join(selectedPaths)); startActivity(ComfirUnzipMshdActivity.class, args); }
            @Override public void onZip() { if (ListUtils.isEmpty(selectedPaths)) { showToast("请先选择需要压缩的文件"); return; } Bundle args = new Bundle(); args.putString("key_zip_path", FilePathJoiner.join(selectedPaths)); startActivity(ComfirZipMshdActivity.class, args); }
        });
        // Add-zip mode opens directly in select mode so files can be picked straight away.
        if (isAddZip) { enterSelectMode(this); }
        // The keyboard search action filters only when the trimmed text is non-empty, and it
        // consumes only that action.
        etSearch.setOnEditorActionListener((v, actionId, event) -> { if (actionId == EditorInfo.IME_ACTION_SEARCH) { if (!TextUtils.isEmpty(etSearch.getTextTrimmed())) { filterFiles(etSearch.getTextTrimmed()); hideSoftInput(etSearch); } return true; } return false; });
        etSearch.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Filters live on every text change; clearing the text passes an empty query, which
            // restores the full listing.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { applySearchFilter(FileManagerMshdActivity.this, s.toString()); }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    private void initRecyclerViews() {
        recyclerViewPath.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pathAdapter = new FileManagerPathMshdAdapter(R.layout.item_filemanger_title_holder, pathItems);
        recyclerViewPath.setAdapter(pathAdapter);
        // Tapping the last crumb does nothing. Tapping an earlier crumb loads its folder and
        // removes every crumb after it. With 4 crumbs, tapping position 1 gives removeCount = 4 -
        // 1 - 1 = 2, which leaves crumbs 0 and 1.
        pathAdapter.setOnItemClickListener((adapter, view, position) -> { if (position == adapter.getItemCount() - 1) return; clearSelectionUi(); navigateTo(pathAdapter.getItem(position).getPath()); int removeCount = adapter.getItemCount() - position - 1; for (int i = 0; i < removeCount; i++) { pathAdapter.removeLast(); } });

        fileAdapter = new FileManagerMshdAdapter(fileList);
        // The footer is added once here; setList later replaces only the data rows.
        fileAdapter.addFooterView(FooterViewFactory.createFooterView(activityContext));
        recyclerViewFile.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerViewFile.setAdapter(fileAdapter);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean fileBean = (FileBean) adapter.getItem(position);
            int type = adapter.getItemViewType(position);
            // Only items whose view type is 2 react to a plain click.
            if (type == 2) {
                if (fileBean.getFileType() == "directory") {
                    // In select mode a folder tap toggles selection. Otherwise it descends: it
                    // loads the folder, appends a crumb and clears the path selection.
                    if (fileAdapter.isSelectMode()) {
                        toggleSelect(fileBean, position);
                    } else {
                        currentFolderPath = fileBean.getPath();
                        navigateTo(currentFolderPath);
                        addPathItem(fileBean.getName(), fileBean.getPath());
                        selectedPaths.clear();
                    }
                } else if (fileAdapter.isSelectMode()) {
                    toggleSelect(fileBean, position);
                } else if (fileBean.getFileType() == "archive") {
                    // Archives are not opened directly; the path goes to the presenter, which
                    // decides how to open it.
                    mPresenter.loadArchive(fileBean.getPath());
                } else if (fileBean.getFileType() == "audio") {
                    openFile(fileBean);
                } else if (fileBean.getFileType() == "image") {
                    openImagePreview(fileBean);
                } else if (FileTypeUtils.hasExtension(fileBean.getName(), "pdf")) {
                    startActivity(PDFPreviewActivity.class, PDFPreviewActivity.createArguments(fileBean.getPath()));
                } else {
                    FileOpenUtils.openFile(this, new File(fileBean.getPath()));
                }
            }
        });
        // A long press only enters select mode. It does not select the pressed item itself.
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> { if (!fileAdapter.isSelectMode()) { enterSelectMode(FileManagerMshdActivity.this); } return false; });
        // The checkbox icon toggles selection whether or not select mode is on.
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> { FileBean fileBean = (FileBean) fileAdapter.getItem(position); if (view.getId() == R.id.iv_file_selec) { toggleSelect(fileBean, position); } });
    }

    private void addPathItem(String name, String folderPath) {
        PathItem item = new PathItem();
        item.setName(name);
        item.setPath(folderPath);
        pathAdapter.addItem(item);
        // Scrolls to the item count, one past the last index, so the new last crumb comes into
        // view.
        recyclerViewPath.smoothScrollToPosition(pathAdapter.getItemCount());
    }

    /**
     * Rebuilds every crumb from a full path so that the trail starts at the storage root. For
     * /storage/emulated/0/Download/a, the walk yields storage, emulated, 0, Download, a. The item
     * at index 2 matches the root, so three items are removed and the root item is prepended,
     * giving root, Download, a.
     */
    private void updatePathBar(String targetPath) {
        pathItems.clear();
        File file = new File(targetPath);
        // Climbs while the parent exists, stopping at the filesystem root. Inserting at index 0
        // puts each parent before its child.
        while (file.getParentFile() != null && file.getParentFile().exists()) {
            PathItem item = new PathItem();
            item.setName(file.getName());
            item.setPath(file.getPath());
            file.getName();
            pathItems.add(0, item);
            file = file.getParentFile();
        }
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        PathItem externalItem = new PathItem();
        externalItem.setName("手机储存");
        externalItem.setPath(storagePath);
        // Depends on how PathItem compares items. If nothing matches, idx is -1, the loop removes
        // nothing, and the root item is simply put in front of the whole trail.
        int idx = pathItems.indexOf(externalItem);
        String indexLabel = "index:" + idx;
        // 去掉外部存储根目录及其上层的路径项，以“手机储存”作为首项
        for (int i = 0; i <= idx; i++) { pathItems.remove(0); }
        pathItems.add(0, externalItem);
        pathAdapter.notifyDataSetChanged();
    }

    public void navigateTo(String path) {
        // Loads only; the crumbs are left alone, and each caller adds, trims or rebuilds them
        // itself.
        currentFolderPath = path;
        mPresenter.loadDirectory(new File(path + File.separator));
    }

    // ===== 视图回调 =====
    @Override
    public void onFileListLoaded(List<FileBean> data) {
        // Adopts the presenter's list as fileList. A sort popup that has been opened before sorts
        // each new listing with the last chosen order before display.
        isLoading = false; llLoading.setVisibility(View.GONE); fileList = data; if (navSortPopup != null) { navSortPopup.sort(data); } fileAdapter.setList(data);
        if (ListUtils.isEmpty(data)) { llEmpty.setVisibility(View.VISIBLE); } else { llEmpty.setVisibility(View.GONE); }
        // In search-launch mode the search button is clicked in code after each load, which shows
        // the overlay and keyboard.
        if (isShowSearch) { findViewById(R.id.iv_nav_search).performClick(); }
    }

    @Override
    public void showNeedPsd(final String path) { showPasswordDialog(path); }

    @Override
    public void showDelFile() { resetNavMode(); mPresenter.loadDirectory(new File(currentFolderPath + File.separator)); }

    @Override
    public void showTmpUnZipSuc(String archivePath, String outputPath) {
        // Hands both the archive path and the temporary output path to the preview screen.
        Bundle args = new Bundle(); args.putString("key_unzip_path", archivePath); args.putString("key_tmp_unzip_path", outputPath);
        startActivity(ZipFilePreviewMshdAcivity.class, args);
    }

    @Override
    public void showCopyFiles(List<String> newPaths) {
        // Sends a media-scan broadcast for each new path so media indexes see the copies.
        for (String p : newPaths) { activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(p)))); }
        // Copy confirmation has already set currentFolderPath to the target, so the crumbs and
        // listing switch to the destination. The reload is posted 100 ms later.
        resetNavMode(); updatePathBar(currentFolderPath);
        rlNav.postDelayed(() -> mPresenter.loadDirectory(new File(currentFolderPath + File.separator)), 100L);
    }

    @Override
    public void showMoveFiles(List<String> newPaths) {
        // Move keeps the current folder; it reloads after 100 ms so that moved-out entries
        // disappear.
        for (String p : newPaths) { activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(p)))); }
        resetNavMode(); rlNav.postDelayed(() -> mPresenter.loadDirectory(new File(currentFolderPath + File.separator)), 100L);
    }

    // ===== 弹窗 =====
    private void showNewFolderOrRename(boolean isFolder, String filePath) {
        // One dialog serves both new-folder and rename; the title and text are reset on each call
        // because the instance is reused.
        if (newFolderDialog == null) { newFolderDialog = new InputDialog(activityContext, getString(R.string.dialog_title_newfolder), null, null); }
        final XEditText input = newFolderDialog.getEditText();
        if (isFolder) { newFolderDialog.setTitle(getString(R.string.dialog_title_newfolder)); input.setText(""); input.setHint(getString(R.string.edit_hit_def)); }
        else { newFolderDialog.setTitle(getString(R.string.dialog_title_rename)); input.setText(FileNameUtils.getBaseName(new File(filePath).getName())); }
        input.setFilters(FooterViewFactory.createNameFilters());
        // The listener is replaced on each call so that it captures this call's isFolder and
        // filePath.
        newFolderDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override public void onCancel() { newFolderDialog.dismiss(); }
            @Override public void onConfirm() {
                String name = input.getText().toString().trim();
                if (TextUtils.isEmpty(name)) { showToast(getString(R.string.toast_edit_empty)); return; }
                // Duplicates are checked only against the loaded listing of the current folder, by
                // exact, case-sensitive name.
                for (int i = 0; i < fileList.size(); i++) {
                    if (isFolder && fileList.get(i).getName().equals(name)) { if (isFolder) ToastUtils.show(getString(R.string.toast_foldername_repetition)); return; }
                    // A rename is compared with the new base name plus the original extension;
                    // folders and files without one get none. The file's own entry is skipped, so keeping the
                    // same name is allowed. Renaming "a.txt" to "b" checks for "b.txt".
                    if (!isFolder && fileList.get(i).getName().equals(name + (new File(filePath).isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(filePath)) ? "" : "." + FileNameUtils.getExtension(filePath))) && !filePath.equals(fileList.get(i).getPath())) { ToastUtils.show(getString(R.string.toast_filename_repetition)); return; }
                }
                // A new folder goes under currentFolderPath. A rename of a file with an extension
                // appends ".ext" to the typed name, while folders keep the name as typed.
                if (isFolder) { FileRenamer.createFolder(currentFolderPath + File.separator + name); showToast(getString(R.string.toast_new_folder)); }
                else { if (new File(filePath).isDirectory()) FileRenamer.rename(filePath, name); else FileRenamer.rename(filePath, TextUtils.isEmpty(FileNameUtils.getExtension(filePath)) ? name : name + "." + FileNameUtils.getExtension(filePath)); showToast(getString(R.string.toast_rename_suc)); }
                // After either action the folder reloads and select mode is left.
                newFolderDialog.dismiss(); navigateTo(currentFolderPath); exitSelectMode(FileManagerMshdActivity.this);
            }
        });
        newFolderDialog.show();
    }

    private void showPasswordDialog(final String path) {
        // Remembers whether the dialog is new, so the text watcher is attached only once and does
        // not stack up on reuse.
        final boolean isNewDialog = passwordDialog == null;
        if (passwordDialog == null) { passwordDialog = new InputDialog(this, getString(R.string.dialog_title_password), null, null); }
        passwordDialog.setTitle(getString(R.string.dialog_title_password));
        final XEditText input = passwordDialog.getEditText();
        // Clears any earlier entry and masks the input as a password.
        input.setText(""); input.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        if (isNewDialog) input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // When the text contains a comma or a period, those characters are removed. setText
            // re-enters this watcher, which then finds neither character. For example, "a.bc"
            // becomes "abc".
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { if (s.toString().contains(",") || s.toString().contains(".")) { String filtered = s.toString().replace(",", "").replace(".", ""); input.setText(filtered); input.setSelection(filtered.length()); } }
            @Override public void afterTextChanged(Editable s) {}
        });
        passwordDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override public void onCancel() { passwordDialog.dismiss(); }
            @Override public void onConfirm() {
                String pwd = input.getText().toString().trim();
                // Empty input after trimming is refused and the dialog stays open; otherwise the
                // dialog closes before the password is sent.
                if (TextUtils.isEmpty(pwd)) { showToast(getString(R.string.toast_password_empty)); return; }
                passwordDialog.dismiss();
                mPresenter.submitPassword(path, pwd);
            }
        });
        passwordDialog.show();
    }

    private void showDeleteConfirm(final List<String> paths) {
        // The dialog is built once; the item count in the message and the listener's path list are
        // refreshed on every call.
        if (deleteDialog == null) { deleteDialog = new BaseHitDialog(activityContext, "确定删除文件吗？", null, null); deleteDialog.setDialogType(1); }
        deleteDialog.setContent("确定删除" + paths.size() + "项文件吗？");
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() { @Override public void onCancel() { deleteDialog.dismiss(); } @Override public void onConfirm() { deleteDialog.dismiss(); mPresenter.deleteFiles(paths); } });
        deleteDialog.show();
    }

    private void showFileDetail(String path) {
        if (fileDetailPopup == null) { fileDetailPopup = new FileDetailPopup(activityContext); fileDetailPopup.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); }
        // Passes both a folder icon and an icon chosen from the path, so the popup has one for
        // either kind of entry.
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        fileDetailPopup.show();
    }

    private void showTargetFolder(final boolean isMove) {
        if (targetFolderPopup == null) { targetFolderPopup = new TargetFolderPopup(activityContext); targetFolderPopup.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); }
        // Refreshed on every open and told whether this is a move; picking a folder leads to the
        // move/copy confirmation.
        targetFolderPopup.refresh(); targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(path -> showMoveCopyConfirm(isMove, path));
        targetFolderPopup.show();
    }

    private void showMoveCopyConfirm(final boolean isMove, final String targetPath) {
        // The content set at construction reflects only the first call; setContent below updates
        // it to the current operation each time.
        if (moveCopyDialog == null) { moveCopyDialog = new BaseHitDialog(activityContext, "你确定" + (isMove ? "移动" : "复制") + "到此处吗？", null, null); moveCopyDialog.setDialogType(1); }
        moveCopyDialog.setContent("你确定" + (isMove ? "移动" : "复制") + "到此处吗？");
        moveCopyDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override public void onCancel() { moveCopyDialog.dismiss(); }
            @Override public void onConfirm() {
                moveCopyDialog.dismiss(); targetFolderPopup.dismiss();
                // The first selected name that already exists in the target sends the user to the
                // overwrite prompt, and nothing is moved or copied yet.
                for (String path : selectedPaths) { if (FileExistChecker.exists(targetPath + File.separator + FileNameUtils.getFileName(path))) { showOverwriteConfirm(isMove, targetPath); return; } }
                // Copy switches currentFolderPath to the target so that showCopyFiles displays the
                // destination; move stays in the current folder.
                if (isMove) { mPresenter.moveFiles(selectedPaths, targetPath); } else { mPresenter.copyFiles(selectedPaths, targetPath); currentFolderPath = targetPath; }
            }
        });
        moveCopyDialog.show();
    }

    private void showOverwriteConfirm(final boolean isMove, final String targetPath) {
        if (overwriteDialog == null) { overwriteDialog = new BaseHitDialog(this, "目标文件夹已存在该文件,是否覆盖", "取消", "确认"); }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override public void onCancel() { overwriteDialog.dismiss(); }
            @Override public void onConfirm() {
                overwriteDialog.dismiss();
                // An existing target is deleted only if it is a different file from its source.
                // Copying into the source's own folder must not delete the file being copied.
                // After each deletion the image memory cache is cleared at once, and the disk
                // cache is cleared on a new thread.
                for (String path : selectedPaths) { String target = targetPath + File.separator + FileNameUtils.getFileName(path); if (FileExistChecker.exists(target) && !new File(target).getAbsolutePath().equals(new File(path).getAbsolutePath())) { FileDeleter.delete(target); ImageLoader.getInstance(FileManagerMshdActivity.this).clearMemory(); new Thread(() -> ImageLoader.getInstance(FileManagerMshdActivity.this).clearDiskCache()).start(); } }
                if (isMove) { mPresenter.moveFiles(selectedPaths, targetPath); } else { mPresenter.copyFiles(selectedPaths, targetPath); currentFolderPath = targetPath; }
            }
        });
        overwriteDialog.show();
    }

    // ===== 工具方法 =====
    public void openFile(FileBean fileBean) {
        // The audio dialog is created once and reused for every audio file.
        if (fileOpener == null) { fileOpener = new AudioPlayDialog(this); }
        fileOpener.play(fileBean.getName(), fileBean.getPath(), "");
    }

    private void openImagePreview(FileBean fileBean) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        // The preview receives the whole listing plus this item's index in it; the cast requires
        // the list object to be Serializable.
        Bundle args = new Bundle(); args.putSerializable("key_data", (Serializable) fileList); args.putInt("key_current_postion", fileList.indexOf(fileBean));
        intent.putExtras(args); startActivity(intent);
    }

    /**
     * Case-insensitive substring search over the full listing, limited to items of type 2 or 5.
     * For example, "Doc" matches "mydocs.txt". A non-empty query makes the overlay transparent and
     * not clickable. An empty query restores the full list and the dimmed, tappable overlay.
     */
    private void filterFiles(String query) {
        searchResults.clear();
        if (!TextUtils.isEmpty(query)) {
            llSearch.setBackgroundResource(R.color.transparent); llSearch.setClickable(false);
            for (FileBean item : fileList) {
                if (item.getItemType() == 2 || item.getItemType() == 5) {
                    if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                        searchResults.add(item);
                    }
                }
            }
            fileAdapter.setList(searchResults);
            if (ListUtils.isEmpty(searchResults)) { llEmpty.setVisibility(View.VISIBLE); } else { llEmpty.setVisibility(View.GONE); }
        } else {
            llSearch.setBackgroundResource(R.color.color_88000000); llSearch.setClickable(true);
            fileAdapter.setList(fileList);
            if (ListUtils.isEmpty(fileList)) { llEmpty.setVisibility(View.VISIBLE); } else { llEmpty.setVisibility(View.GONE); }
        }
    }

    /**
     * Flips the item's flag and pushes it back into the adapter at its position. It then adds or
     * removes the path to match and updates the counter: selecting a third item shows "已选3项".
     */
    private void toggleSelect(FileBean fileBean, int position) {
        boolean selected = fileBean.isSelect();
        fileBean.setSelect(!selected);
        fileAdapter.setItem(position, fileBean);
        if (selected) { selectedPaths.remove(fileBean.getPath()); } else { selectedPaths.add(fileBean.getPath()); }
        tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
    }

    private void showSortPopup() {
        // Sort codes set here: time 1, size 2, name 3, type 4. Each sorts fileList, then
        // re-displays it, and onFileListLoaded reuses the chosen order.
        if (navSortPopup == null) { navSortPopup = new NavSortPopup(activityContext); navSortPopup.setGravity(Gravity.BOTTOM | Gravity.RIGHT); }
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() { @Override public void onSortByName() { navSortPopup.setSortType(3); navSortPopup.sort(fileList); fileAdapter.setList(fileList); } @Override public void onSortBySize() { navSortPopup.setSortType(2); navSortPopup.sort(fileList); fileAdapter.setList(fileList); } @Override public void onSortByTime() { navSortPopup.setSortType(1); navSortPopup.sort(fileList); fileAdapter.setList(fileList); } @Override public void onSortByType() { navSortPopup.setSortType(4); navSortPopup.sort(fileList); fileAdapter.setList(fileList); } });
        navSortPopup.showPopupWindow(rlNav);
    }

    private void showMorePopup() {
        if (navMorePopup == null) { navMorePopup = new NavMorePopup(activityContext); navMorePopup.setGravity(Gravity.BOTTOM | Gravity.RIGHT); }
        // The more menu offers new folder, sort and entering select mode.
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() { @Override public void onNewFolder() { triggerNewFolderOrRename(FileManagerMshdActivity.this, true, null); } @Override public void onSort() { triggerSortPopup(FileManagerMshdActivity.this); } @Override public void onSelect() { enterSelectMode(FileManagerMshdActivity.this); } });
        navMorePopup.showPopupWindow(rlNav);
    }

    private void showOpPopup() {
        if (opMorePopup == null) { opMorePopup = new OpMorePopup(activityContext); opMorePopup.setGravity(Gravity.TOP | Gravity.RIGHT); }
        // Single-selection mode is on only when exactly one path is selected, which is the case
        // the detail and rename actions accept.
        if (selectedPaths.size() == 1 && !ListUtils.isEmpty(selectedPaths)) { opMorePopup.setSingleSelected(true); } else { opMorePopup.setSingleSelected(false); }
        // The popup takes its scheme from the bottom bar so that the two match.
        opMorePopup.setScheme(fileManagerOpView.getScheme());
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override public void onCopy() { if (ListUtils.isEmpty(selectedPaths)) { showToast(getString(R.string.toast_copy_file)); return; } triggerTargetFolder(FileManagerMshdActivity.this, false); }
            @Override public void onMove() { if (ListUtils.isEmpty(selectedPaths)) { showToast(getString(R.string.toast_move_file)); return; } triggerTargetFolder(FileManagerMshdActivity.this, true); }
            // Details and rename each need exactly one selected path and refuse zero or several
            // with a toast.
            @Override public void onDetail() { if (ListUtils.isEmpty(selectedPaths)) { showToast("请先选择要查看的文件"); return; } if (selectedPaths.size() > 1) { showToast("不支持多个文件查看详情"); return; } triggerFileDetail(FileManagerMshdActivity.this, selectedPaths.get(0)); }
            @Override public void onRename() { if (ListUtils.isEmpty(selectedPaths)) { showToast("请先选择需要重命名的文件"); return; } if (selectedPaths.size() > 1) { showToast("不支持多文件重命名"); return; } triggerNewFolderOrRename(FileManagerMshdActivity.this, false, selectedPaths.get(0)); }
        });
        opMorePopup.showPopupWindow(fileManagerOpView);
    }

    /**
     * Static forwarders that call the matching instance method on the activity passed in.
     */
    private static void triggerNewFolderOrRename(FileManagerMshdActivity a, boolean b, String p) { a.showNewFolderOrRename(b, p); }
    private static void triggerDelete(FileManagerMshdActivity a, List<String> p) { a.showDeleteConfirm(p); }
    private static void triggerFileDetail(FileManagerMshdActivity a, String p) { a.showFileDetail(p); }
    private static void triggerTargetFolder(FileManagerMshdActivity a, boolean b) { a.showTargetFolder(b); }
    private static void triggerSortPopup(FileManagerMshdActivity a) { a.showSortPopup(); }
    private static void triggerOpPopup(FileManagerMshdActivity a) { a.showOpPopup(); }
    private static void applySearchFilter(FileManagerMshdActivity a, String q) { a.filterFiles(q); }

    private void enterSelectMode(FileManagerMshdActivity a) { a.switchToSelectMode(); }
    private void exitSelectMode(FileManagerMshdActivity a) { a.resetNavMode(); }

    private void placeholder() {}

    private void showCancelConfirm() { if (exitDialog == null) { exitDialog = new BaseHitDialog(this, "确认取消吗？", "取消", "确认"); } exitDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() { @Override public void onCancel() { exitDialog.dismiss(); } @Override public void onConfirm() { exitDialog.dismiss(); finish(); } }); exitDialog.show(); }

    /**
     * In add-zip mode with a non-empty selection, this asks whether to cancel the screen instead
     * of resetting. Otherwise it restores the normal bar, hides the operation views, clears every
     * selection and restores the full listing. Clearing the search text also fires the text
     * listener with an empty query.
     */
    private void resetNavMode() { if (isAddZip && !ListUtils.isEmpty(selectedPaths)) { showCancelConfirm(); return; } rlNav.setVisibility(View.VISIBLE); rlNavEdit.setVisibility(View.GONE); fileManagerOpView.setVisibility(View.GONE); tvNavSelecText.setText(""); fileAdapter.setSelectMode(false); tvNavAllselec.setText("全选"); fileAdapter.resetSelection(); selectedPaths.clear(); btnZip.setVisibility(View.GONE); fileAdapter.setList(fileList); recyclerViewPath.setVisibility(View.VISIBLE); etSearch.setText(""); deselectAllFiles(); hideSoftInput(etSearch); }

    /**
     * Clears the select flag on every loaded item, including items that may be hidden by a search.
     */
    private void deselectAllFiles() { for (FileBean item : fileList) { item.setSelect(false); } fileAdapter.setList(fileList); }

    /**
     * Add-zip mode shows the zip button in place of the operation bar. The search overlay is
     * hidden, so selection always works on the visible listing.
     */
    private void switchToSelectMode() { rlNav.setVisibility(View.GONE); rlNavEdit.setVisibility(View.VISIBLE); fileAdapter.setSelectMode(true); tvNavSelecText.setText("选择项目"); if (isAddZip) { btnZip.setVisibility(View.VISIBLE); } else { fileManagerOpView.setVisibility(View.VISIBLE); } llSearch.setVisibility(View.GONE); hideSoftInput(etSearch); }

    /**
     * Used when changing folder through a crumb. Add-zip mode keeps the edit bar and select mode
     * and only clears the selection; normal mode leaves select mode entirely.
     */
    private void clearSelectionUi() { if (!isAddZip) { rlNav.setVisibility(View.VISIBLE); rlNavEdit.setVisibility(View.GONE); } fileManagerOpView.setVisibility(View.GONE); tvNavSelecText.setText(""); tvNavAllselec.setText("全选"); if (isAddZip) { fileAdapter.resetSelection(); } else { fileAdapter.exitSelectMode(); btnZip.setVisibility(View.GONE); } selectedPaths.clear(); hideSoftInput(etSearch); }

    @Override
    public void onBackPressed() {
        if (fileAdapter != null && fileAdapter.isSelectMode() && !isAddZip) { exitSelectMode(FileManagerMshdActivity.this); return; }
        if (pathAdapter != null && pathAdapter.getData().size() > 1) { pathAdapter.removeLast(); navigateTo(pathAdapter.getItem(pathAdapter.getData().size() - 1).getPath()); return; }
        finish();
    }

    /**
     * Time of the last accepted click, used by the 300 ms guard in onViewClicked.
     */
    public long lastClickTime = 0;

    @OnClick({R.id.tv_dismiss, R.id.ll_search, R.id.tv_nav_cansel, R.id.tv_nav_allselec, R.id.btn_zip, R.id.iv_nav_more, R.id.iv_nav_back, R.id.iv_nav_search})
    public void onViewClicked(View view) {
        // 300ms 内的重复点击忽略
        if (System.currentTimeMillis() - lastClickTime < 300L) return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.tv_dismiss: case R.id.ll_search:
                // A screen opened straight into search closes entirely; otherwise the overlay is
                // hidden and the empty query restores the full listing.
                if (isShowSearch) { finish(); } else { llSearch.setVisibility(View.GONE); recyclerViewPath.setVisibility(View.VISIBLE); etSearch.setText(""); filterFiles(""); hideSoftInput(etSearch); }
                break;
            case R.id.tv_nav_cansel: resetNavMode(); break;
            // Ignored until the first listing has loaded.
            case R.id.iv_nav_more: if (isLoading) return; showMorePopup(); break;
            case R.id.iv_nav_back: finish(); break;
            case R.id.iv_nav_search:
                if (isLoading) return;
                // Hides the path bar, dims the overlay and focuses the field. The keyboard appears
                // after 100 ms, and only then is the overlay made tappable, so a tap on it can
                // dismiss the search.
                recyclerViewPath.setVisibility(View.GONE); llSearch.setBackgroundResource(R.color.color_88000000); llSearch.setVisibility(View.VISIBLE); etSearch.setFocusable(true); etSearch.requestFocus();
                etSearch.postDelayed(new Runnable() { @Override public void run() { showSoftInput(etSearch); llSearch.setClickable(true); } }, 100L);
                break;
            case R.id.tv_nav_allselec:
                // Select-all and unselect-all toggle through the adapter, and selectedPaths is
                // then replaced with the adapter's list of selected paths.
                if (fileAdapter.isSelectAll()) { fileAdapter.unselectAll(); tvNavAllselec.setText("全选"); } else { fileAdapter.selectAll(); tvNavAllselec.setText("全不选"); }
                selectedPaths = fileAdapter.getSelectedPaths(); tvNavSelecText.setText("已选" + selectedPaths.size() + "项"); break;
            case R.id.btn_zip:
                // Same checks and hand-off as the bottom bar's zip action: it refuses an empty
                // selection, then passes the joined paths to the zip confirm screen.
                if (ListUtils.isEmpty(selectedPaths)) { showToast("请先选择需要压缩的文件"); return; }
                Bundle args = new Bundle(); args.putString("key_zip_path", FilePathJoiner.join(selectedPaths)); startActivity(ComfirZipMshdActivity.class, args); break;
        }
    }
}
