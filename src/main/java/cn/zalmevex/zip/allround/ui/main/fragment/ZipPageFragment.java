/*
 * Browses device folders starting at StoragePaths.rootPath, with a horizontal breadcrumb bar above
 * a file list, and lets the user select entries to zip, unzip, share, copy, move, delete, rename
 * or inspect. Folder loads go through ZipFilePresenter.loadDirectory and come back through
 * onFileListLoaded, and file operations report back through callbacks such as showCopyFiles,
 * showMoveFiles and showDelFile. Selection is kept in three places that must stay in step: each
 * FileBean's select flag, the adapter's select mode, and selectedPaths, which the operation
 * handlers read. Popups and dialogs are built once, on first use, and reused; their listeners are
 * set again on every show so that they capture the current arguments.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetCategoryPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ZipFilePresenter;
import cn.zalmevex.zip.allround.ZipFileView;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileManagerMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileTabListMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.activity.ImageOrVideoFileMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerMshdAdapter;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerPathMshdAdapter;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ZipFilePreviewMshdAcivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipPageFragment
        extends BaseFragment<ZipFilePresenter>
        implements ZipFileView.ZipFileViewListener,
        TargetCategoryPopup.OnCategorySelectListener {

    /**
     * Set in initView by casting the host activity. The edit-mode switches use it to toggle the
     * host's bottom bar, so the fragment must be hosted by MainActivity, or the cast throws
     * ClassCastException.
     */
    public MainActivity mainActivity;
    /**
     * onFileListLoaded replaces this list by assigning the reference it receives. Sorting and the
     * duplicate-name check in the rename dialog both work on this list.
     */
    public List<FileBean> fileList = new ArrayList<>();
    public List<PathItem> pathList = new ArrayList<>();
    /**
     * Paths of the selected entries, in the order they were picked. toggleSelect adds and removes
     * paths, select-all replaces the list with the adapter's result, and exitEditMode and
     * resetEditState clear it.
     */
    public List<String> selectedPaths = new ArrayList<>();

    // editMode 标识当前是否处于编辑/选择模式。
    // 进入编辑模式时显示多选、移动、复制、删除等操作；退出编辑模式时恢复正常浏览状态。
    public boolean editMode;
    public FileManagerMshdAdapter fileAdapter;
    public FileManagerPathMshdAdapter pathAdapter;
    /**
     * The folder currently shown. Delete, rename, new-folder and move reload this path after they
     * finish.
     */
    public String currentPath;
    public InputDialog newFolderDialog;
    /**
     * Each dialog is built on its first show and reused after that, so only its content and
     * listener change between uses.
     */
    public BaseHitDialog deleteDialog, overwriteDialog, moveCopyDialog;
    public NavSortPopup navSortPopup;
    public NavMorePopup navMorePopup;
    public OpMorePopup opMorePopup;
    public FileDetailPopup fileDetailPopup;
    public TargetCategoryPopup targetCategoryPopup;
    public TargetFolderPopup targetFolderPopup;
    public InputDialog passwordDialog;

    /**
     * ButterKnife fills these view fields when the layout is bound, so they can't be used before
     * that point.
     */
    @BindView(R.id.rl_nav)
    public RelativeLayout rlNav;
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;
    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;
    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;
    @BindView(R.id.btn_zip)
    public Button btnZip;
    @BindView(R.id.recycler_view_path)
    public RecyclerView recyclerViewPath;
    @BindView(R.id.recycler_view_file)
    public RecyclerView recyclerViewFile;
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;
    @BindView(R.id.ll_path)
    public LinearLayout llPath;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    public static ZipPageFragment getInstance() {
        return new ZipPageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zip;
    }

    @Override
    public void initEventAndData() {
        // Loads the root folder and pushes the root breadcrumb. mPresenter must already be set by
        // inject, and pathAdapter must already exist from initView.
        currentPath = StoragePaths.rootPath;
        navigateTo(currentPath);
        addPathItem("压缩文件", currentPath);
    }

    @Override
    public void initView() {
        super.initView();
        // The cast is unchecked, so a host of any other type throws here.
        mainActivity = (MainActivity) getActivity();
        initRecyclerViews();
        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onZip() {
                // Each bottom-bar action first checks selectedPaths and shows a toast instead of
                // acting when nothing is selected.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                }
                Bundle bundle = new Bundle();
                // All selected paths are joined into one string extra, and the confirm screen
                // reads it under key_zip_path.
                bundle.putString("key_zip_path",
                        FilePathJoiner.join(selectedPaths));
                startActivity(ComfirZipMshdActivity.class, bundle);
                // Leaves edit mode right after launching, so the selection is cleared when the
                // user comes back.
                exitEditMode();
            }

            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                // false puts the folder picker in copy mode; the move path passes true.
                showTargetFolder(false);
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
                ArrayList<File> list = new ArrayList<>();
                // A single folder anywhere in the selection aborts the whole share with a toast.
                // For example, [a.txt, photos/] shares nothing, and no partial list is sent.
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (new File(selectedPaths.get(i)).isDirectory()) {
                        showToast(getString(R.string.toast_no_is_file));
                        return;
                    }
                    File file = new File(selectedPaths.get(i));
                    list.add(file);
                }
                FileOpenUtils.shareFiles(getActivity(), list);
            }

            @Override
            public void onUnzip() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                }
                // Only one archive at a time is allowed, so after this check the loop below runs
                // once.
                if (selectedPaths.size() > 1) {
                    showToast("仅支持单个压缩包解压");
                    return;
                }
                for (int i = 0; i < selectedPaths.size(); i++) {
                    // The extension check decides what counts as an archive. A file with an
                    // unsupported or missing extension is rejected here, before the unzip screen
                    // opens.
                    if (!FileTypeUtils.isZipExtension(FileNameUtils.getExtension(selectedPaths.get(i)))) {
                        showToast(getString(R.string.toast_no_is_zip));
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_unzip_path",
                        FilePathJoiner.join(selectedPaths));
                startActivity(ComfirUnzipMshdActivity.class, bundle);
                exitEditMode();
            }
        });
    }

    /**
     * 初始化面包屑 RecyclerView 和全局文件列表 RecyclerView，
     * 并分别设置点击/长按监听。
     */
    private void initRecyclerViews() {
        // The breadcrumb bar scrolls sideways, so deep paths stay on one row.
        recyclerViewPath.setLayoutManager(
                new LinearLayoutManager(getActivity(),
                        RecyclerView.HORIZONTAL, false));
        pathAdapter = new FileManagerPathMshdAdapter(
                R.layout.item_filemanger_title_holder, pathList);
        recyclerViewPath.setAdapter(pathAdapter);
        pathAdapter.setOnItemClickListener((adapter, view, position) -> {

        });

        fileAdapter = new FileManagerMshdAdapter(fileList);
        // A footer row is added after the file rows, so the adapter holds more rows than fileList.
        View footView = FooterViewFactory.createFooterView(getActivity());
        fileAdapter.addFooterView(footView);
        recyclerViewFile.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        recyclerViewFile.setAdapter(fileAdapter);

        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean fileBean = (FileBean) adapter.getItem(position);
            // Only rows with view type 2 react to a tap; taps on rows of any other type do
            // nothing.
            if (adapter.getItemViewType(position) == 2) {
                String fileType = fileBean.getFileType();
                // A folder is recognised by the fileType string "directory". In select mode the
                // tap toggles its selection; otherwise the fragment descends into it: it sets
                // currentPath, loads the folder, then pushes its breadcrumb.
                if ("directory".equals(fileType)) {
                    if (fileAdapter.isSelectMode()) {
                        toggleSelect(fileBean, position);
                    } else {
                        currentPath = fileBean.getPath();
                        navigateTo(currentPath);
                        addPathItem(fileBean.getName(), fileBean.getPath());
                    }
                } else {
                    if (fileAdapter.isSelectMode()) {
                        toggleSelect(fileBean, position);
                    } else {
                        // Files of type "archive" are passed to the presenter's openArchive
                        // instead of going through FileOpenUtils like other files.
                        if ("archive".equals(fileBean.getFileType())) {
                            mPresenter.openArchive(fileBean.getPath());
                        } else {
                            FileOpenUtils.openFile(getActivity(), new File(fileBean.getPath()));
                        }
                    }
                }
            }
        });
        // A long press only switches on edit mode; it does not select the pressed row. The user
        // still has to tap rows to pick them.
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!fileAdapter.isSelectMode()) {
                enterEditMode();
            }
            return false;
        });
        // iv_file_selec 是每一行的选择图标区域。
        // 它不承担“进入目录/打开文件”的职责，而是专门用于多选：
        // - 点文件主体：
        //   普通模式下，文件夹进入目录，文件尝试打开。
        //   编辑模式下，选中/取消当前文件。
        // - 点 iv_file_selec：
        //   始终用于选中/取消当前项。
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the selection icon is handled; other child views of the row fall through with
            // no action.
            FileBean fileBean = fileAdapter.getItem(position);
            if (view.getId() == R.id.iv_file_selec) {
                toggleSelect(fileBean, position);
            }
        });
    }

    @Override
    public void inject() {
        // Creates the presenter. Every navigateTo call and every file operation goes through
        // mPresenter, so this must run before them.
        mPresenter = new ZipFilePresenter();
    }

    /**
     * The ids are listed as raw values, but the switch matches R.id constants. A click is acted on
     * only when its id is both listed here and named in a case; anything else hits default.
     */
    @OnClick({
            2131231131,
            2131231134,
            2131231602,
            2131231601,
            2131230889
    })
    public void onViewClicked(View view) {
        // Ignores rapid repeat taps, so a popup or dialog isn't opened twice.
        if (isFastRepeatClick()) return;
        switch (view.getId()) {
            case R.id.tv_nav_cansel:
                exitEditMode();
                break;
            case R.id.tv_nav_allselec:
                // Flips between select-all and select-none and swaps the label to match.
                // selectedPaths is then taken from the adapter, so selecting all of 5 rows shows
                // "已选5项".
                if (fileAdapter.isSelectAll()) {
                    fileAdapter.unselectAll();
                    tvNavAllselec.setText("全选");
                } else {
                    fileAdapter.selectAll();
                    tvNavAllselec.setText("全不选");
                }
                selectedPaths = fileAdapter.getSelectedPaths();
                tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
                break;
            case R.id.iv_nav_more:
                showNavMorePopup();
                break;
            // The zip button doesn't zip anything; it opens the category popup, and this fragment
            // handles the choice.
            case R.id.btn_zip:
                showTargetCategoryPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 空列表时展示空布局，非空时隐藏。
     */
    @Override
    public void onFileListLoaded(List<FileBean> files) {
        // If the sort popup has ever been opened, the new list is sorted by it before display.
        // Until then the list is shown in the order it arrived.
        this.fileList = files;
        if (navSortPopup != null) {
            navSortPopup.sort(fileList);
        }
        fileAdapter.setList(fileList);
        if (ListUtils.isEmpty(fileList)){
            llEmpty.setVisibility(View.VISIBLE);
        }else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 重置到初始状态并重新加载根目录。
     * 清空路径栈，只保留一条"压缩文件"根路径项。
     */
    @Override
    public void onRefresh() {
        // Order matters here: the root is loaded first, then every breadcrumb is dropped and the
        // root one is pushed again, and finally edit mode is left.
        currentPath = StoragePaths.rootPath;
        navigateTo(currentPath);
        pathList.clear();
        addPathItem("压缩文件", currentPath);
        exitEditMode();
    }

    @Override
    public void onPathSelected(String path) {

    }

    @Override
    public void showCopyFiles(List<String> copied) {
        // Sends a media-scanner broadcast for each new path, so media indexes pick up the copies.
        for (String path : copied) {
            getActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        }
        exitEditMode();
        // Opens the file manager at the parent folder of the first copied path. This assumes
        // copied has at least one entry; with an empty list, get(0) throws.
        startActivity(FileManagerMshdActivity.class,
                FileManagerMshdActivity.createFolderArgs(
                        new File(copied.get(0)).getParent()));
    }

    @Override
    public void showDelFile() {
        // Resets the toolbars and the selection, then reloads currentPath so the deleted entries
        // disappear from the list.
        resetEditState();
        navigateTo(currentPath);
    }

    @Override
    public void showMoveFiles(List<String> moved) {
        // Each moved path is announced to the media scanner, as in the copy callback.
        for (String path : moved) {
            getActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        }
        exitEditMode();
        // The reload is posted on rlNav to run 100 ms later instead of running right away. The
        // path gets a trailing separator, the same as in navigateTo.
        rlNav.postDelayed(() -> {
            mPresenter.loadDirectory(new File(currentPath + File.separator));
        }, 100);
    }

    @Override
    public void showTmpUnZipSuc(String zipPath, String tmpPath) {
        // The preview screen gets both the archive path and the temporary folder path as string
        // extras.
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", zipPath);
        bundle.putString("key_tmp_unzip_path", tmpPath);
        startActivity(ZipFilePreviewMshdAcivity.class, bundle);
    }

    @Override
    public void showNeedPsd(String zipPath) {
        // Callback for an archive that needs a password: it shows the password dialog for that
        // archive.
        showPasswordDialog(zipPath);
    }

    // -------------------------------------------------------------------------
    // 分类选择弹窗回调
    // -------------------------------------------------------------------------

    @Override
    public void onTabListType9Selected() {
        // Each category callback opens its list screen with a fixed numeric code and the flag
        // true. The file-manager choice instead opens FileManagerMshdActivity built with
        // createAddZipArgs(true).
        startActivity(FileTabListMshdActivity.class,
                FileTabListMshdActivity.createBundle(9, true));
    }

    @Override
    public void onTabListType3Selected() {
        startActivity(FileTabListMshdActivity.class,
                FileTabListMshdActivity.createBundle(3, true));
    }

    @Override
    public void onMediaType5Selected() {
        startActivity(ImageOrVideoFileMshdActivity.class,
                ImageOrVideoFileMshdActivity.buildArguments(5, true));
    }

    @Override
    public void onTabListType10Selected() {
        startActivity(FileTabListMshdActivity.class,
                FileTabListMshdActivity.createBundle(10, true));
    }

    @Override
    public void onTabListType8Selected() {
        startActivity(FileTabListMshdActivity.class,
                FileTabListMshdActivity.createBundle(8, true));
    }

    @Override
    public void onMediaType6Selected() {
        startActivity(ImageOrVideoFileMshdActivity.class,
                ImageOrVideoFileMshdActivity.buildArguments(6, true));
    }

    @Override
    public void onFileManagerSelected() {
        startActivity(FileManagerMshdActivity.class,
                FileManagerMshdActivity.createAddZipArgs(true));
    }

    @Override
    public void onTabListType2Selected() {
        startActivity(FileTabListMshdActivity.class,
                FileTabListMshdActivity.createBundle(2, true));
    }

    public void navigateTo(String path) {
        // Adds a trailing separator before loading, so "/sdcard" becomes "/sdcard/". This doesn't
        // touch the breadcrumbs; callers push or pop them.
        mPresenter.loadDirectory(new File(path + File.separator));
    }

    /**
     * 返回上一级目录：移除最后一个路径项并加载新的最后一项。
     */
    public void navigateUp() {
        // Does nothing when only the root breadcrumb is left. For example, with breadcrumbs [root,
        // A, B], B is removed and A's path is loaded and becomes currentPath.
        if (pathAdapter == null || pathAdapter.getData().size() <= 1) return;
        pathAdapter.removeLast();
        int lastIndex = pathAdapter.getData().size() - 1;
        PathItem lastItem = (PathItem) pathAdapter.getItem(lastIndex);
        currentPath = lastItem.getPath();
        navigateTo(currentPath);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean edit) {
        // Public switch for outside callers, mapping true and false onto the two private mode
        // changes.
        if (edit) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    private void enterEditMode() {
        // Swaps the normal toolbar for the edit toolbar, shows the operation bar, and hides both
        // the zip button and the host's bottom bar, since they would overlap it.
        editMode = true;
        rlNav.setVisibility(View.GONE);
        rlNavEdit.setVisibility(View.VISIBLE);
        fileAdapter.setSelectMode(true);
        fileManagerOpView.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("选择项目");
        mainActivity.setBottomVisible(false);
        btnZip.setVisibility(View.GONE);
    }

    /**
     * Reverses every change made by enterEditMode. It also resets the adapter's selection and
     * clears selectedPaths, so no stale paths carry into the next operation.
     */
    private void exitEditMode() {
        editMode = false;
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        btnZip.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("");
        fileAdapter.setSelectMode(false);
        tvNavAllselec.setText("全选");
        fileAdapter.resetSelection();
        mainActivity.setBottomVisible(true);
        selectedPaths.clear();
    }

    /**
     * Like exitEditMode, but it ends the adapter's select mode through exitSelectMode and leaves
     * the editMode flag as it is.
     */
    private void resetEditState() {
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        btnZip.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("");
        tvNavAllselec.setText("全选");
        fileAdapter.exitSelectMode();
        mainActivity.setBottomVisible(true);
        selectedPaths.clear();
    }

    private void toggleSelect(FileBean fileBean, int position) {
        // Flips the item's flag, redraws its row, then mirrors the change into selectedPaths. For
        // example, picking /a then /b shows "已选2项", and unpicking /a brings it back to "已选1项".
        boolean selected = fileBean.isSelect();
        fileBean.setSelect(!selected);
        fileAdapter.setItem(position, fileBean);
        if (selected) {
            selectedPaths.remove(fileBean.getPath());
        } else {
            selectedPaths.add(fileBean.getPath());
        }
        tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
    }

    private void showSortPopup() {
        // The sort popup is created lazily, the first time the sort option is chosen.
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(getActivity());
            navSortPopup.setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM);
            navSortPopup.setBackgroundColor(0);
        }
        // Each option sets a sort type (1 name, 2 time, 3 size, 4 type), sorts fileList in place
        // and hands it to the adapter again. onFileListLoaded later sorts new lists with this same
        // popup.
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByName() {
                navSortPopup.setSortType(1);
                navSortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortByTime() {
                navSortPopup.setSortType(2);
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
        navSortPopup.showPopupWindow(rlNav);
    }

    private void showNavMorePopup() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(getActivity());
            navMorePopup.setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM);
            navMorePopup.setBackgroundColor(0);
            // The new-folder entry is hidden in this menu.
            navMorePopup.setNewFolderVisible(false);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onNewFolder() {
                showRenameDialog(true, null);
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

    private void showOpMorePopup() {
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(getActivity());
            opMorePopup.setPopupGravity(Gravity.RIGHT | Gravity.TOP);
            opMorePopup.setBackgroundColor(0);
            opMorePopup.setSingleSelected(false);
        }
        // Reset on every show, so the popup sees single-selection only when exactly one path is
        // selected.
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onDetail() {
                // Details need exactly one selected path: none or several each show a toast and
                // stop.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择要查看的文件");
                    return;
                }
                if (selectedPaths.size() > 1) {
                    showToast("不支持多个文件查看详情");
                    return;
                }
                showFileDetail(selectedPaths.get(0));
            }

            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要复制文件");
                    return;
                }
                showTargetFolder(false);
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要移动的文件");
                    return;
                }
                // true puts the shared folder picker in move mode.
                showTargetFolder(true);
            }

            @Override
            public void onRename() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要重命名的文件");
                    return;
                }
                // Rename, like details, works on exactly one selected path.
                if (selectedPaths.size() > 1) {
                    showToast("不支持多文件重命名");
                    return;
                }
                showRenameDialog(false, selectedPaths.get(0));
            }
        });
        opMorePopup.showPopupWindow(fileManagerOpView);
    }

    /**
     * 展示分类选择弹窗。
     */
    private void showTargetCategoryPopup() {
        if (targetCategoryPopup == null) {
            targetCategoryPopup = new TargetCategoryPopup(getActivity());
            // The fragment is itself the category listener; the cast only names the interface it
            // implements.
            targetCategoryPopup
                    .setOnCategorySelectListener((TargetCategoryPopup.OnCategorySelectListener) this);
        }
        targetCategoryPopup.showPopupWindow();
    }

    /**
     * 展示目标文件夹选择器（用于复制/移动目标）。
     */
    private void showTargetFolder(boolean isMove) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(getActivity());
            targetFolderPopup.setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        // Refreshed and set up again on each show. The listener is bound anew so the lambda
        // captures this call's isMove.
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener((path) -> {
            showMoveCopyDialog(isMove, path);
        });
        targetFolderPopup.showPopupWindow();
    }

    private void showFileDetail(String path) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(getActivity());
            fileDetailPopup.setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        // Shows details for the given path, passing a folder icon and the icon chosen for the
        // file's type.
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder,
                FileIconUtils.getFileIconResource(path));
        fileDetailPopup.showPopupWindow();
    }

    private void buildPathList(String currentPath) {
        pathList.clear();
        File pathFile = new File(currentPath);
        while (pathFile.getParentFile() != null
                && pathFile.getParentFile().exists()) {
            PathItem item = new PathItem();
            item.setName(pathFile.getName());
            item.setPath(pathFile.getPath());
            pathFile.getName();
            pathList.add(0, item);
            pathFile = pathFile.getParentFile();
        }
        String storagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        PathItem storageItem = new PathItem();
        storageItem.setName("手机储存");
        storageItem.setPath(storagePath);
        int index = pathList.indexOf(storageItem);
        String tag = "index:" + index;
        for (int i = 0; i <= index; i++) {
            pathList.remove(0);
        }
        pathList.add(0, storageItem);
        pathAdapter.notifyDataSetChanged();
    }

    private void addPathItem(String name, String path) {
        PathItem pathItem = new PathItem();
        pathItem.setName(name);
        pathItem.setPath(path);
        pathAdapter.addItem(pathItem);
        // Scrolls the breadcrumb bar to its end, so the newly added item is visible.
        recyclerViewPath.smoothScrollToPosition(
                pathAdapter.getItemCount());
    }

    private void showDeleteDialog(final List<String> paths) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(getActivity(),
                    "确定删除文件吗？", null, null);
            deleteDialog.setDialogType(1);
        }
        // The dialog is reused, so the item count is set again each time, for example "确定删除3项文件吗？"
        // for three paths.
        deleteDialog.setContent("确定删除" + paths.size() + "项文件吗？");
        deleteDialog.setOnDialogClickListener(
                new BaseHitDialog.DialogClickListener() {
                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        // Deletion runs through the presenter, and the result comes back through
                        // showDelFile.
                        mPresenter.deletePaths(paths);
                    }
                });
        deleteDialog.show();
    }

    private void showRenameDialog(boolean isAddFolder, String renameFile) {
        // One dialog is shared by new-folder and rename; the title, text and hint are set again
        // below for each use.
        if (newFolderDialog == null) {
            newFolderDialog = new InputDialog(getActivity(),
                    getString(R.string.dialog_title_newfolder),
                    null, null);
        }
        XEditText editText = newFolderDialog.getEditText();
        if (isAddFolder) {
            newFolderDialog.setTitle(
                    getString(R.string.dialog_title_newfolder));
            editText.setText("");
            editText.setHint(getString(R.string.edit_hit_def));
        } else {
            newFolderDialog.setTitle(
                    getString(R.string.dialog_title_rename));
            // Pre-fills only the base name. The original extension is added back on confirm, so
            // the user can't change it.
            editText.setText(
                    FileNameUtils.getBaseName(new File(renameFile).getName()));
        }
        // The same input filters apply to both folder names and file names.
        editText.setFilters(FooterViewFactory.createNameFilters());
        newFolderDialog.setOnDialogClickListener(
                new InputDialog.InputDialogListener() {
                    @Override
                    public void onCancel() {
                        newFolderDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        String editName = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(editName)) {
                            showToast(getString(R.string.toast_edit_empty));
                            return;
                        }
                        // Checks the typed name, plus the renamed file's extension if it has one,
                        // against every name in the current list, skipping the entry being
                        // renamed. For example, renaming /d/a.txt to "b" when b.txt already exists
                        // shows a toast and leaves the dialog open.
                        for (int i = 0; i < fileList.size(); i++) {
                            if (fileList.get(i).getName()
                                    .equals(editName
                                            + ((renameFile == null || new File(renameFile).isDirectory()
                                            || TextUtils.isEmpty(FileNameUtils.getExtension(renameFile))) ? ""
                                            : "." + FileNameUtils.getExtension(renameFile)))
                                    && !TextUtils.equals(renameFile, fileList.get(i).getPath())) {
                                if (isAddFolder) {
                                    ToastUtils.show(getString(R.string.toast_foldername_repetition));
                                } else {
                                    ToastUtils.show(getString(R.string.toast_filename_repetition));
                                }
                                return;
                            }
                        }
                        newFolderDialog.dismiss();
                        if (isAddFolder) {
                            FileRenamer.createFolder(
                                    currentPath + File.separator + editName);
                            showToast(getString(R.string.toast_new_folder));
                        } else {
                            // Folders get the typed name as it is. Files get their old extension
                            // re-attached, so "report" becomes "report.pdf".
                            if (new File(renameFile).isDirectory()) {
                                FileRenamer.rename(renameFile, editName);
                            } else {
                                FileRenamer.rename(renameFile, editName
                                        + (TextUtils.isEmpty(FileNameUtils.getExtension(renameFile)) ? "" : "." + FileNameUtils.getExtension(renameFile)));
                            }
                            showToast(getString(R.string.toast_rename_suc));
                        }
                        newFolderDialog.dismiss();
                        // Reloads the folder so the new or renamed entry shows, then resets the
                        // edit toolbar and selection.
                        navigateTo(currentPath);
                        resetEditState();
                    }
                });
        newFolderDialog.show();
    }

    /**
     * 复制/移动确认后检查目标目录是否有同名文件：
     * 有则弹覆盖确认，无则直接执行。
     */
    private void showMoveCopyDialog(boolean isMove, String targetFolder) {
        if (moveCopyDialog == null) {
            moveCopyDialog = new BaseHitDialog(getActivity(),
                    "你确定" + (isMove ? "移动" : "复制") + "到此处吗？",
                    null, null);
            moveCopyDialog.setDialogType(1);
        }
        // The message is set again each time because the same dialog serves both move and copy.
        moveCopyDialog.setContent("你确定" + (isMove ? "移动" : "复制") + "到此处吗？");
        moveCopyDialog.setOnDialogClickListener(
                new BaseHitDialog.DialogClickListener() {
                    @Override
                    public void onCancel() {
                        moveCopyDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        moveCopyDialog.dismiss();
                        // Also closes the folder picker, since the target has now been chosen.
                        targetFolderPopup.dismiss();

                        // 目标目录已存在同名文件时先确认是否覆盖
                        for (String path : selectedPaths) {
                            if (FileExistChecker.exists(
                                    targetFolder + File.separator
                                            + FileNameUtils.getFileName(path))) {
                                showOverwrite(isMove, targetFolder);
                                return;
                            }
                        }
                        if (isMove) {
                            mPresenter.moveFiles(selectedPaths, targetFolder);
                        } else {
                            mPresenter.copyFiles(selectedPaths, targetFolder);
                        }
                    }
                });
        moveCopyDialog.show();
    }

    /**
     * 覆盖确认弹窗：确认后执行复制/移动。
     */
    private void showOverwrite(boolean isMove, String targetFolder) {
        // Confirming here runs the same presenter call that the no-conflict path runs directly.
        if (overwriteDialog == null) {
            overwriteDialog = new BaseHitDialog(getActivity(),
                    "目标文件夹已存在该文件,是否覆盖",
                    "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(
                new BaseHitDialog.DialogClickListener() {
                    @Override
                    public void onCancel() {
                        overwriteDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        overwriteDialog.dismiss();
                        if (isMove) {
                            mPresenter.moveFiles(selectedPaths, targetFolder);
                        } else {
                            mPresenter.copyFiles(selectedPaths, targetFolder);
                        }
                    }
                });
        overwriteDialog.show();
    }

    private void showPasswordDialog(String zipPath) {
        // Remembers whether the dialog was just created, so the setup that should happen only once
        // can be skipped on reuse.
        boolean isNewDialog = passwordDialog == null;
        if (isNewDialog) {
            passwordDialog = new InputDialog(getActivity(),
                    getString(R.string.dialog_title_password), null, null);
        }
        passwordDialog.setTitle(getString(R.string.dialog_title_password));
        XEditText editText = passwordDialog.getEditText();
        // Clears any earlier entry and masks the input as a password on every show.
        editText.setText("");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The dialog and its field are reused, so the watcher is added only once.
        if (isNewDialog) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i,
                                              int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
                    // Commas and periods are not allowed: they are removed and the cursor is put at
                    // the end. For example, typing "a,b" leaves "ab".
                    if (charSequence.toString().contains(",")
                            || charSequence.toString().contains(".")) {
                        // setText triggers onTextChanged again, but the filtered text no longer
                        // holds a comma or period, so the second pass changes nothing and the
                        // recursion ends.
                        String filtered = charSequence.toString().replace(",", "").replace(".", "");
                        editText.setText(filtered);
                        editText.setSelection(filtered.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        passwordDialog.setOnDialogClickListener(
                new InputDialog.InputDialogListener() {
                    @Override
                    public void onCancel() {
                        passwordDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // The password is trimmed. An empty result keeps the dialog open with a
                        // toast, and anything else is sent to openWithPassword for this archive.
                        String password = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(password)) {
                            showToast(getString(R.string.toast_password_empty));
                            return;
                        }
                        passwordDialog.dismiss();
                        mPresenter.openWithPassword(zipPath, password);
                    }
                });
        passwordDialog.show();
    }
}
