/*
 * Browses the folder tree that starts at the app's extracted-files directory, opens entries by
 * their type, and offers a selection mode whose chosen paths drive copy, move, delete, share, zip,
 * unzip, rename and detail actions. navigateTo hands each folder to the presenter, and the
 * overridden FileOpView callbacks refresh the list, reset the bars or open follow-up screens.
 * Shared state runs through currentFolderPath (the folder shown), pathList with pathAdapter (the
 * breadcrumb, whose last entry is the current folder), fileList (the shown entries) and
 * selectedPaths (the checked entries). initEventAndData calls addPathItem, which needs
 * pathAdapter, and pathAdapter is only created by setupRecyclerViews from initView.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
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
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpContract;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FilePresenter2;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileManagerMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileTabListMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerMshdAdapter;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerPathMshdAdapter;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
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
 * The FileOpView methods overridden here are the presenter-facing callbacks. The private helpers
 * are the UI flows that lead up to each presenter call.
 */
public class UnzipPageMshdFragment extends BaseFragment<FilePresenter2> implements FileOpContract.FileOpView {
    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;
    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;
    @BindView(R.id.rl_nav)
    public RelativeLayout rlNav;
    @BindView(R.id.ll_path)
    public LinearLayout llPath;
    @BindView(R.id.btn_unzip)
    public Button btnUnzip;
    @BindView(R.id.recycler_view_file)
    public RecyclerView recyclerViewFile;
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.recycler_view_path)
    public RecyclerView recyclerViewPath;
    /**
     * Set to true only by enterEditMode and to false only by exitEditMode. resetNavBar hides the
     * edit bars but leaves this flag as it is.
     */
    public boolean editMode;
    /**
     * Shares pathList as its data, so clearing pathList directly also empties the breadcrumb.
     */
    public FileManagerPathMshdAdapter pathAdapter;
    public NavMorePopup navMorePopup;
    /**
     * Stays null until the sort popup is first opened. Until then showFileList shows listings in
     * the order they arrive.
     */
    public NavSortPopup navSortPopup;
    public FileManagerMshdAdapter fileAdapter;
    /**
     * These dialogs are built on first use and then reused. Their click listeners are replaced on
     * every show, so each confirm acts on the arguments of the latest call.
     */
    public BaseHitDialog deleteDialog;
    public BaseHitDialog moveCopyDialog;
    public BaseHitDialog overwriteDialog;
    public TargetFolderPopup targetFolderPopup;
    public MainActivity mainActivity;
    public InputDialog inputDialog;
    public FileDetailPopup fileDetailPopup;
    public OpMorePopup opMorePopup;
    public AudioPlayDialog audioDialog;

    /**
     * Returns a fresh fragment with no arguments. The starting folder comes from initEventAndData
     * instead.
     */
    public static UnzipPageMshdFragment getInstance() {
        UnzipPageMshdFragment fragment = new UnzipPageMshdFragment();
        return fragment;
    }

    /**
     * Does nothing while only the root crumb remains, so the root is never popped. For example,
     * the crumbs [解压文件, A, B] become [解压文件, A], and folder A is reloaded.
     */
    public void navigateUp() {
        if (pathAdapter != null && pathAdapter.getData().size() > 1) {// 返回上一级目录
            pathAdapter.removeLast();
            // After removeLast the new last crumb is the parent folder, and it becomes current.
            PathItem lastPath = pathAdapter.getItem(pathAdapter.getData().size() - 1);
            currentFolderPath = lastPath.getPath();
            navigateTo(lastPath.getPath());
        }

    }

    private void setupRecyclerViews() {
        // Breadcrumbs scroll sideways in a single row.
        recyclerViewPath.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new FileManagerPathMshdAdapter(R.layout.item_filemanger_title_holder, pathList);
        recyclerViewPath.setAdapter(pathAdapter);
        pathAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Tapping the crumb of the folder already shown is ignored.
            if (position == adapter.getItemCount() - 1) {

            } else {
                // Jumping elsewhere in the path drops any current selection first.
                resetNavBar();
                PathItem path = pathAdapter.getItem(position);
                currentFolderPath = path.getPath();
                navigateTo(path.getPath());
                // The count is taken before the loop because each removeLast shrinks getItemCount.
                // For example, with 4 crumbs a tap on position 1 removes 2 crumbs, leaving
                // positions 0 and 1.
                int count = adapter.getItemCount() - position - 1;
                for (int i = 0; i < count; i++) {
                    pathAdapter.removeLast();
                }

            }
        });
        fileAdapter = new FileManagerMshdAdapter(fileList);
        // A footer view follows the file rows.
        fileAdapter.addFooterView(FooterViewFactory.createFooterView(getActivity()));

        recyclerViewFile.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewFile.setAdapter(fileAdapter);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean fileBean = (FileBean) adapter.getItem(position);
            int itemType = adapter.getItemViewType(position);
            // While selecting, a tap only toggles the row and never opens it.
            if (fileAdapter.isSelectMode()) {
                toggleSelect(fileBean, position);
                return;
            }
            // Only rows of view type 2 open on tap. Taps on rows of any other type are ignored.
            if (itemType == 2) {
                // The type string is checked first, then the pdf extension, and anything left goes
                // to the system opener.
                if ("directory".equals(fileBean.getFileType())) {
                    currentFolderPath = fileBean.getPath();
                    navigateTo(currentFolderPath);
                    addPathItem(fileBean.getName(), fileBean.getPath());
                } else if ("image".equals(fileBean.getFileType())) {
                    openImagePreview(fileBean);
                } else if ("audio".equals(fileBean.getFileType())) {
                    showPlayAudioDialog(fileBean);
                } else if ("archive".equals(fileBean.getFileType())) {
                    // Archives are not opened here. The presenter is given the path to preview
                    // instead.
                    mPresenter.previewArchive(fileBean.getPath());
                } else if (FileTypeUtils.hasExtension(fileBean.getName(), "pdf")) {
                    startActivity(PDFPreviewActivity.class, PDFPreviewActivity.createArguments(fileBean.getPath()));
                } else {
                    FileOpenUtils.openFile(getActivity(), new File(fileBean.getPath()));
                }
            }
        });
        // A long press switches to selection mode, and the false return leaves the press
        // unconsumed.
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!fileAdapter.isSelectMode()) {
                enterEditMode();
            }
            return false;
        });
        // The row's checkbox toggles selection exactly as a tap does in selection mode.
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FileBean fileBean = fileAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_file_selec:
                    toggleSelect(fileBean, position);
                    break;
                default:
            }

        });
    }

    @Override
    public void initEventAndData() {
        // The listing starts in the app's extracted-files folder, and the root crumb is labelled
        // 解压文件 instead of with the folder's name.
        currentFolderPath = StoragePaths.USER_ZIP_LOCAL_PATH;
        navigateTo(currentFolderPath);
        addPathItem("解压文件", currentFolderPath);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Restores the normal bars and the main activity's bottom bar, clears the adapter's selection
     * and selectedPaths, and drops the editMode flag.
     */
    private void exitEditMode() {
        editMode = false;
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        btnUnzip.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("");
        fileAdapter.setSelectMode(false);
        tvNavAllselec.setText("全选");
        fileAdapter.resetSelection();
        mainActivity.setBottomVisible(true);
        // Without this, a later action could run on paths that are no longer checked.
        selectedPaths.clear();
    }

    /**
     * Public switch that routes to the private enter or exit path, so the bar changes and the flag
     * stay in step.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    /**
     * Hides the normal nav bar, the unzip button and the main bottom bar, and shows the operations
     * bar. selectedPaths is not cleared here because every exit path already clears it.
     */
    private void enterEditMode() {
        editMode = true;
        rlNav.setVisibility(View.GONE);
        rlNavEdit.setVisibility(View.VISIBLE);
        fileAdapter.setSelectMode(true);
        fileManagerOpView.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("选择项目");
        mainActivity.setBottomVisible(false);
        btnUnzip.setVisibility(View.GONE);
    }

    /**
     * Gives the same visible result as exitEditMode but through fileAdapter.exitSelectMode. It
     * runs after leaving via a crumb, after a delete and after a name change.
     */
    private void resetNavBar() {
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        btnUnzip.setVisibility(View.VISIBLE);

        tvNavSelecText.setText("");
        tvNavAllselec.setText("全选");
        fileAdapter.exitSelectMode();
        mainActivity.setBottomVisible(true);
        selectedPaths.clear();
    }

    /**
     * Replaced wholesale by showFileList. The name-clash check and the image preview both read
     * this list.
     */
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * Backs the breadcrumb adapter. Index 0 is the root, and the last index is the current folder.
     */
    public List<PathItem> pathList = new ArrayList<>();

    /**
     * Callers set currentFolderPath first, because this method only asks the presenter to list the
     * folder. The separator is appended to the path before the File is built.
     */
    public void navigateTo(String folderPath) {
        mPresenter.loadFiles(new File(folderPath + File.separator));
    }

    @Override
    public void showFileList(List<FileBean> fileList) {
        // This list becomes fileList and is sorted before it reaches the adapter, so the sort
        // popup's re-sort of fileList works on what is shown.
        this.fileList = fileList;
        // Once a sort is chosen in the popup, every listing is shown in that order.
        if (navSortPopup != null) {
            navSortPopup.sort(fileList);
        }
        fileAdapter.setList(fileList);

        // The empty placeholder shows only when the listing has no entries. A null list also
        // counts as empty under ListUtils.isEmpty.
        if (ListUtils.isEmpty(this.fileList)) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Walks upward from path, putting each level at the front while that level's parent exists. It
     * then removes entries up to and including the first one equal to the storage-root item, going
     * by PathItem.equals, and puts a 手机储存 root in front. When nothing matches, indexOf gives -1
     * and no entries are removed.
     */
    private void buildPathList(String path) {
        pathList.clear();
        File curFile = new File(path);
        while (curFile.getParentFile() != null && curFile.getParentFile().exists()) {
            PathItem pathItem = new PathItem();
            pathItem.setName(curFile.getName());
            pathItem.setPath(curFile.getPath());
            curFile.getName();
            pathList.add(0, pathItem);
            curFile = curFile.getParentFile();
        }
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        PathItem root = new PathItem();
        root.setName("手机储存");
        root.setPath(rootPath);
        int index = pathList.indexOf(root);
        String s = "index:" + index;
        for (int i = 0; i <= index; i++) {
            pathList.remove(0);
        }
        pathList.add(0, root);

        pathAdapter.notifyDataSetChanged();

    }

    /**
     * Adds a crumb at the end and scrolls the bar so the newest crumb comes into view.
     */
    private void addPathItem(String name, String path) {
        PathItem pathItem = new PathItem();
        pathItem.setName(name);
        pathItem.setPath(path);
        pathAdapter.addItem(pathItem);
        recyclerViewPath.smoothScrollToPosition(pathAdapter.getItemCount());
    }

    /**
     * Paths in the order they were checked. Select-all swaps in the adapter's own list, and later
     * toggles edit that list.
     */
    public List<String> selectedPaths = new ArrayList<>();

    /**
     * Flips the bean's flag, writes it back to the adapter row, and adds or removes its path. For
     * example, after two rows are checked the header reads 已选2项. Removing by path drops the first
     * equal entry.
     */
    private void toggleSelect(FileBean fileBean, int position) {
        boolean isSelect = fileBean.isSelect();
        fileBean.setSelect(!isSelect);
        fileAdapter.setItem(position, fileBean);
        if (isSelect) {
            selectedPaths.remove(fileBean.getPath());
        } else {
            selectedPaths.add(fileBean.getPath());
        }
        tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unzip;
    }

    @Override
    public void inject() {
        // The presenter is created directly here rather than supplied from outside.
        mPresenter = new FilePresenter2();
    }

    @Override
    public void initView() {
        super.initView();
        // The cast throws ClassCastException unless the host activity is a MainActivity, and the
        // edit-mode methods rely on it to hide the bottom bar.
        mainActivity = (MainActivity) getActivity();
        setupRecyclerViews();
        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onCopy() {
                // Copy needs at least one selected path. With a selection it opens the folder
                // picker in copy mode.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                showTargetFolderPopup(false);
            }

            @Override
            public void onMove() {
                moveSelected();
            }

            @Override
            public void onDelete() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_hit_del));
                    return;
                }
                showDeleteDialog(selectedPaths);
            }

            @Override
            public void onMore() {
                showOpMorePopup();
            }

            @Override
            public void onShare() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要分享的文件");
                    return;
                }

                // A single directory anywhere in the selection cancels the whole share with a
                // toast, so mixed selections share nothing.
                ArrayList<File> shareFiles = new ArrayList<>();
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (new File(selectedPaths.get(i)).isDirectory()) {
                        showToast(getString(R.string.toast_no_is_file));
                        return;
                    }
                    shareFiles.add(new File(selectedPaths.get(i)));
                }
                FileOpenUtils.shareFiles(getActivity(), shareFiles);
            }

            @Override
            public void onUnzip() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                }
                // Exactly one path may be unzipped. The loop below checks its extension against
                // the archive types.
                if (selectedPaths.size() > 1) {
                    showToast("仅支持单个压缩包解压");
                    return;
                }
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (!FileTypeUtils.isArchive(FileNameUtils.getExtension(selectedPaths.get(i)))) {
                        showToast(getString(R.string.toast_no_is_zip));
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                // The single path is passed through FilePathJoiner, as onZip does for several. The
                // boolean flag tells the confirm screen where the request came from.
                bundle.putString("key_unzip_path", FilePathJoiner.join(selectedPaths));
                bundle.putBoolean("key_from_unzipfragment", true);
                startActivity(ComfirUnzipMshdActivity.class, bundle);
                exitEditMode();
            }

            @Override
            public void onZip() {
                // Zip accepts any number of paths, folders included, joined into one string
                // argument.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");

                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_zip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirZipMshdActivity.class, bundle);
                exitEditMode();
            }
        });


    }

    public String currentFolderPath;

    /**
     * isFastRepeatClick drops quick repeat taps before any branch runs.
     */
    @OnClick({R.id.iv_nav_more, R.id.tv_nav_allselec, R.id.tv_nav_cansel, R.id.btn_unzip, R.id.btn_decompress_all})
    public void onViewClicked(View view) {
        if (isFastRepeatClick()) return;
        switch (view.getId()) {
            case R.id.iv_nav_more:
                showMorePopup();
                break;
            case R.id.tv_nav_allselec:
                if (fileAdapter.isSelectAll()) {
                    fileAdapter.unselectAll();
                    tvNavAllselec.setText("全选");
                } else {
                    fileAdapter.selectAll();
                    tvNavAllselec.setText("全不选");
                }
                // The adapter's own list of selected paths replaces selectedPaths, so the count
                // shown below matches the rows.
                selectedPaths = fileAdapter.getSelectedPaths();
                tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
                break;
            case R.id.tv_nav_cansel:
                exitEditMode();
                break;
            case R.id.btn_unzip:
                Bundle bundle = new Bundle();
                // The jump-source value is read by FileTabListMshdActivity.
                bundle.putInt("key_source_of_jump", 6);
                startActivity(FileTabListMshdActivity.class, bundle);
                break;
            default:
        }

    }

    /**
     * Built once with the new-folder entry hidden. The listener is attached again on every show.
     */
    private void showMorePopup() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(getActivity());
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setBackgroundColor(0);
            navMorePopup.setNewFolderVisible(false);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onNewFolder() {
                showNameInputDialog(true, null);
            }

            @Override
            public void onSort() {
                showSortPopup();
            }

            @Override
            public void onSelect() {
                enterEditMode();
            }
        });

        navMorePopup.showPopupWindow(rlNav);


    }

    private void showSortPopup() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(getActivity());
            navSortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navSortPopup.setBackgroundColor(0);
        }
        // Each choice sets the popup's sort type and then calls showFileList, which applies that
        // type through navSortPopup.sort.
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByName() {
                // Sort codes set here: name 3, size 2, time 1, type 4. Each choice sorts the shown
                // list again.
                navSortPopup.setSortType(3);
                showFileList(fileList);
            }

            @Override
            public void onSortBySize() {
                navSortPopup.setSortType(2);
                showFileList(fileList);
            }

            @Override
            public void onSortByTime() {
                navSortPopup.setSortType(1);
                showFileList(fileList);
            }

            @Override
            public void onSortByType() {
                navSortPopup.setSortType(4);
                showFileList(fileList);
            }
        });

        navSortPopup.showPopupWindow(rlNav);


    }

    /**
     * The single-selection flag is reset on every show. It is true only when exactly one path is
     * selected, so the same popup adapts to the current count.
     */
    private void showOpMorePopup() {
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(getActivity());
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
            opMorePopup.setSingleSelected(false);
        }
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                showTargetFolderPopup(false);
            }

            @Override
            public void onMove() {
                moveSelected();
            }

            // Details need exactly one path. An empty selection and a multiple selection each get
            // their own toast.
            @Override
            public void onDetail() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择要查看的文件");
                    return;
                }

                if (selectedPaths.size() > 1) {
                    showToast("不支持多个文件查看详情");
                } else {
                    showFileDetail(selectedPaths.get(0));
                }


            }

            // Rename follows the same one-path rule, then opens the name dialog in rename mode.
            @Override
            public void onRename() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要重命名的文件");
                    return;
                }
                if (selectedPaths.size() > 1) {
                    showToast("不支持多文件重命名");

                } else {
                    showNameInputDialog(false, selectedPaths.get(0));
                }
            }
        });
        opMorePopup.showPopupWindow(fileManagerOpView);


    }

    /**
     * Starts the archive preview screen with the archive path and the temporary extraction path.
     */
    @Override
    public void showTmpUnZipSuc(String zipPath, String zipTmpPath) {
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", zipPath);
        bundle.putString("key_tmp_unzip_path", zipTmpPath);
        startActivity(ZipFilePreviewMshdAcivity.class, bundle);

    }

    /**
     * The message is rebuilt with the count each time, for example 3 paths gives 确定删除3项文件吗？.
     * Confirm passes that same list to the presenter.
     */
    private void showDeleteDialog(List<String> filePaths) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(getActivity(), "确定删除文件吗？", null, null);
            deleteDialog.setDialogType(1);
        }
        deleteDialog.setContent("确定删除" + filePaths.size() + "项文件吗？");
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                mPresenter.deleteFiles(filePaths);
            }
        });
        deleteDialog.show();
    }

    /**
     * After a delete the bars are reset and the current folder is listed again.
     */
    @Override
    public void showDelFile() {
        resetNavBar();
        String s = "curFolderPath:" + currentFolderPath;
        navigateTo(currentFolderPath);
    }

    /**
     * Sends a media-scanner broadcast for each returned path, then opens the file manager on the
     * parent of the first one. This needs filePaths to hold at least one entry.
     */
    @Override
    public void showCopyFiles(List<String> filePaths) {
        for (String path : filePaths) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        exitEditMode();
        startActivity(FileManagerMshdActivity.class, FileManagerMshdActivity.createFolderArgs(new File(filePaths.get(0)).getParent()));
    }

    /**
     * The reload of the current folder is posted through rlNav's message queue and runs on the UI
     * thread about 100 ms later.
     */
    @Override
    public void showMoveFiles(List<String> filePaths) {
        for (String path : filePaths) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        exitEditMode();
        rlNav.postDelayed(() -> {
            mPresenter.loadFiles(new File(currentFolderPath + File.separator));
        }, 100);
    }

    /**
     * When showDir is false the view goes back to the extracted-files root with a single crumb.
     * Otherwise the current folder is simply reloaded. Either way selection mode ends.
     */
    @Override
    public void onFileOpDone(boolean showDir) {
        if (!showDir) {
            currentFolderPath = StoragePaths.USER_ZIP_LOCAL_PATH;
            pathList.clear();
            addPathItem("解压文件", currentFolderPath);
        }

        navigateTo(currentFolderPath);
        exitEditMode();

    }

    /** Move, from the bottom bar or the more popup: asks for a selection, then for the target folder. */
    private void moveSelected() {
        if (ListUtils.isEmpty(selectedPaths)) {
            showToast(getString(R.string.toast_move_file));
            return;
        }
        showTargetFolderPopup(true);
    }

    /**
     * The picker is refreshed on every show, and its chosen folder leads to the confirm dialog for
     * the current mode.
     */
    private void showTargetFolderPopup(boolean isMove) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(getActivity());
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(s -> showMoveCopyDialog(isMove, s));
        targetFolderPopup.showPopupWindow();
    }

    /**
     * The title text is fixed when the dialog is first built, and only the content line changes
     * afterwards.
     */
    private void showMoveCopyDialog(boolean isMove, String targetPath) {

        if (moveCopyDialog == null) {
            moveCopyDialog = new BaseHitDialog(getActivity(), "你确定" + (isMove ? "移动" : "复制") + "到此处吗？", null, null);
            moveCopyDialog.setDialogType(1);
        }
        moveCopyDialog.setContent("你确定" + (isMove ? "移动" : "复制") + "到此处吗？");
        moveCopyDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                moveCopyDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Both the picker and the dialog close before the clash check runs.
                targetFolderPopup.dismiss();
                moveCopyDialog.dismiss();
                //先判断是否重复文件
                for (String path : selectedPaths) {
                    String name = FileNameUtils.getFileName(path);
                    // For example, /a/x.zip moved to /b is checked as /b/x.zip. The first existing
                    // name sends the whole batch to the overwrite prompt.
                    String nowFilePath = targetPath + File.separator + name;
                    if (FileExistChecker.exists(nowFilePath)) {
                        showOverwriteDialog(isMove, targetPath);
                        return;
                    }
                }
                if (isMove) {
                    mPresenter.moveFiles(selectedPaths, targetPath);
                } else {
                    mPresenter.copyFiles(selectedPaths, targetPath);
                }

            }
        });
        moveCopyDialog.show();


    }

    /**
     * Confirming here runs the move or copy on every selected path, not only the ones that clash.
     */
    private void showOverwriteDialog(boolean isMove, String targetPath) {
        if (overwriteDialog == null) {
            overwriteDialog = new BaseHitDialog(getActivity(), "目标文件夹已存在该文件,是否覆盖", "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                overwriteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                overwriteDialog.dismiss();
                if (isMove) {
                    mPresenter.moveFiles(selectedPaths, targetPath);
                } else {
                    mPresenter.copyFiles(selectedPaths, targetPath);
                }

            }
        });
        overwriteDialog.show();
    }

    /**
     * Serves both new-folder creation, where oldPath is null, and renaming of oldPath. Both share
     * the one dialog and its edit field.
     */
    private void showNameInputDialog(boolean isFolderName, String oldPath) {
        if (inputDialog == null) {
            inputDialog = new InputDialog(
                    getActivity(),
                    getString(R.string.dialog_title_newfolder),
                    null,
                    null);
        }
        XEditText editText = inputDialog.getEditText();
        if (isFolderName) {
            inputDialog.setTitle(getString(R.string.dialog_title_newfolder));
            editText.setText("");
            editText.setHint(getString(R.string.edit_hit_def));
        } else {
            inputDialog.setTitle(getString(R.string.dialog_title_rename));
            // Renaming pre-fills the name without its extension, because the extension is added
            // back on confirm.
            editText.setText(FileNameUtils.getNameWithoutExtension(new File(oldPath).getName()));
        }
        editText.setFilters(FooterViewFactory.createNameFilters());
        inputDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                inputDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                // Surrounding spaces are trimmed, and a name that is blank after trimming is
                // refused with a toast.
                String editNewName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(editNewName)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                } else {
                    for (int i = 0; i < fileList.size(); i++) {
                        String fileName = fileList.get(i).getName();
                        // The candidate is the typed name, plus oldPath's extension when renaming
                        // a file that has one. For example, typing b for /d/a.zip tests b.zip.
                        // isFolderName comes first so new File(null) is never built. The entry
                        // being renamed is skipped so it does not clash with itself.
                        if (fileName.equals(editNewName + (isFolderName || new File(oldPath).isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(oldPath)) ? "" : "." + FileNameUtils.getExtension(oldPath)))
                                && (oldPath == null || !oldPath.equals(fileList.get(i).getPath()))) {
                            if (isFolderName) {
                                ToastUtils.show(getString(R.string.toast_foldername_repetition));
                            } else {
                                ToastUtils.show(getString(R.string.toast_filename_repetition));
                            }
                            return;
                        }
                    }
                }
                inputDialog.dismissDialog();
                if (isFolderName) {
                    // New folders are created inside the folder currently shown.
                    FileRenamer.createFolder(currentFolderPath + File.separator + editNewName);
                    showToast(getString(R.string.toast_new_folder));
                } else {
                    if (new File(oldPath).isDirectory()) {
                        FileRenamer.rename(oldPath, editNewName);
                    } else {
                        // Files keep their extension, so "data" on "report.zip" becomes
                        // "data.zip". Directories, and files without one, take the name as typed.
                        FileRenamer.rename(oldPath, editNewName + (TextUtils.isEmpty(FileNameUtils.getExtension(oldPath)) ? "" : "." + FileNameUtils.getExtension(oldPath)));
                    }
                    showToast(getString(R.string.toast_rename_suc));
                }

                // The listing is refreshed after either action, and any selection is dropped.
                navigateTo(currentFolderPath);
                resetNavBar();

            }
        });
        inputDialog.showDialog();
    }

    private void showFileDetail(String path) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(getActivity());
            fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // Gives the popup the folder icon and a type icon chosen from the path.
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        fileDetailPopup.showPopupWindow();

    }

    private void openImagePreview(FileBean fileBean) {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The whole current listing, non-images included, goes to the preview, so the cast needs
        // that list object to be Serializable.
        bundle.putSerializable("key_data", (Serializable) fileList);
        // The start index is the row's position in that full list.
        bundle.putInt("key_current_postion", fileList.indexOf(fileBean));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * One player dialog is built on first use and reused for every track. The third play argument
     * is passed as an empty string.
     */
    public void showPlayAudioDialog(FileBean fileBean) {
        if (audioDialog == null) {
            audioDialog = new AudioPlayDialog(getActivity());
        }
        audioDialog.play(fileBean.getName(), fileBean.getPath(), "");
    }
}
