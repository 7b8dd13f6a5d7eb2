/*
 * An Android screen that lists the files of one category picked by the launch extras, and lets the
 * user open, preview, search, select and act on them. parseIntent sets sourceType and addZipMode,
 * loadData asks the presenter for that category, and the presenter answers through the
 * FileListCallback methods; showFileList replaces fileList and clears isLoading. Selection lives
 * in two places: a flag on each FileBean that the adapter draws, and selectedPaths, which every
 * zip, unzip, share, copy, move, delete, rename and detail action reads. Copy, move and delete
 * pass through confirm dialogs to the presenter, and its callbacks leave select mode and reload.
 * Popups and dialogs are built on first use and then reused.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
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
import cn.zalmevex.zip.allround.FileManageContract;
import cn.zalmevex.zip.allround.FileManagePresenter;
import cn.zalmevex.zip.allround.AudioPlayDialog;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileDeleter;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.ImageLoader;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerMshdAdapter;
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
 * 用途：文件管理, 本地文件列表
 */
public class FileListMshdActivity extends BaseActivity<FileManagePresenter> implements FileManageContract.FileListCallback {
    /**
     * Extra key for the int category code; parseIntent reads it and buildArgs writes it.
     */
    public static final String SOURCE_KEY = "key_source_of_jump";
    /**
     * Extra key for the boolean add-to-zip flag. When set, the screen opens in select mode with a
     * single zip button in place of the operation bar, and cancelling with a selection asks before
     * finishing.
     */
    public static final String ADD_ZIP_KEY = "key_is_add_zip";

    /**
     * Views bound by ButterKnife from activity_file_list; ButterKnife cannot bind private fields,
     * so these stay non-private.
     */
    @BindView(R.id.tv_navigation_bar_title)
    public TextView tvNavigationBarTitle;
    @BindView(R.id.iv_nav_back)
    public ImageView ivNavBack;
    @BindView(R.id.rl_nav)
    public RelativeLayout rlNav;
    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;
    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;
    @BindView(R.id.tv_nav_cansel)
    public TextView tvNavCansel;
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;
    /**
     * Bottom operation bar. Its scheme is set in initData and copied into OpMorePopup each time
     * that popup opens.
     */
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;
    @BindView(R.id.iv_empty_icon)
    public ImageView ivEmptyIcon;
    @BindView(R.id.tv_empty_hit)
    public TextView tvEmptyHit;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.recycler_view_file)
    public RecyclerView recyclerViewFile;
    @BindView(R.id.iv_loading_icon)
    public ImageView ivLoadingIcon;
    @BindView(R.id.tv_loading_hit)
    public TextView tvLoadingHit;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    /**
     * Search box; every text change refilters the list through filterSearch.
     */
    @BindView(R.id.et_search)
    public XEditText etSearch;
    @BindView(R.id.tv_dismiss)
    public TextView tvDismiss;
    /**
     * Search overlay. With an empty keyword it is dimmed and clickable, so a tap dismisses it;
     * while filtering it turns transparent and stops taking clicks.
     */
    @BindView(R.id.ll_search)
    public LinearLayout llSearch;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    /**
     * Shown in place of the operation bar only when select mode starts in addZipMode.
     */
    @BindView(R.id.btn_zip)
    public Button btnZip;

    // 状态
    public boolean isLoading = true;
    /**
     * Category code from the launch extras. Only 4, 6 and 11 set a title in initData and start a
     * load in loadData; any other value loads nothing.
     */
    public int sourceType = 0;
    /**
     * True when launched to pick files for a zip; read by enterSelectMode and exitSelectMode.
     */
    public boolean addZipMode = false;

    // 数据
    public FileManagerMshdAdapter fileAdapter;
    /**
     * Full list from the last showFileList; sorting, search and image preview all read this
     * reference, which showFileList replaces.
     */
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * Selected paths in the order they were tapped. toggleSelect and select-all keep it in step
     * with the adapter; it is cleared when select mode ends.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * Reused buffer for search hits; it is cleared at the start of every filterSearch call.
     */
    public List<FileBean> searchResults = new ArrayList<>();

    // Popup
    public NavSortPopup navSortPopup;
    /**
     * Each popup is created on first use and kept. Its listener is set again on every show, so
     * each callback uses the current arguments.
     */
    public NavMorePopup navMorePopup;
    public TargetFolderPopup targetFolderPopup;
    public FileDetailPopup fileDetailPopup;
    public OpMorePopup opMorePopup;

    // Dialog
    public AudioPlayDialog fileOpener;
    /**
     * Input dialog reused for renaming. Its confirm listener is replaced on every show.
     */
    public InputDialog nameDialog;
    public InputDialog passwordDialog;
    public BaseHitDialog deleteDialog;
    public BaseHitDialog copyMoveDialog;
    /**
     * Asked when a copy or move destination already holds a file of the same name.
     */
    public BaseHitDialog overwriteDialog;
    /**
     * Asked when cancelling add-zip selection with items selected; confirming finishes the
     * activity.
     */
    public BaseHitDialog exitDialog;

    // 防抖
    public long lastClickTime = 0L;

    /**
     * Builds the adapter and listeners before loading so that showFileList has an adapter to fill.
     * The loading panel stays visible until showFileList hides it, and isLoading blocks search and
     * the more menu until then.
     */
    @Override
    public void initView() {
        initViewAndListeners();
        llLoading.setVisibility(View.VISIBLE);
        // Plays the animated loading image from the app's assets through ImageLoader.
        ImageLoader.with(mActivity).load("file:///android_asset/loading.gif").into(ivLoadingIcon);
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_list;
    }

    /**
     * parseIntent must run first because the switch reads sourceType. The three codes handled here
     * are the same three loadData requests; each sets a fixed title and operation-bar scheme 3,
     * and any other code leaves both untouched.
     */
    @Override
    public void initData() {
        parseIntent();
        switch (sourceType) {
            case 4:
                tvNavigationBarTitle.setText("下载");
                fileManagerOpView.setScheme(3);
                break;
            case 11:
                tvNavigationBarTitle.setText("喜马拉雅");
                fileManagerOpView.setScheme(3);
                break;
            case 6:
                tvNavigationBarTitle.setText("视频");
                fileManagerOpView.setScheme(3);
                break;
        }
    }

    @Override
    public void initPresenter() {
        this.mPresenter = new FileManagePresenter();
    }

    /**
     * getInt returns 0 when SOURCE_KEY is absent, and ADD_ZIP_KEY defaults to false.
     */
    private void parseIntent() {
        Bundle args = getIntent().getExtras();
        sourceType = args.getInt(SOURCE_KEY);
        addZipMode = args.getBoolean(ADD_ZIP_KEY, false);
    }

    private void initViewAndListeners() {
        // The adapter starts on the fileList reference; later updates go through setList. A footer
        // view from FooterViewFactory is added under the rows.
        fileAdapter = new FileManagerMshdAdapter(fileList);
        fileAdapter.addFooterView(FooterViewFactory.createFooterView((Context) mActivity));
        recyclerViewFile.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerViewFile.setAdapter(fileAdapter);

        // Only rows of view type 2 react. A directory toggles only in select mode. In select mode
        // a file toggles. Otherwise the file type decides: an archive goes to the presenter for
        // preview, an image opens the image previewer, and audio plays in the dialog. For other
        // types, category 11 plays in the audio dialog, a name with a pdf extension opens
        // PDFPreviewActivity, and anything else goes to FileOpenUtils.
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean fileBean = (FileBean) adapter.getItem(position);
            int itemViewType = adapter.getItemViewType(position);
            if (itemViewType == 2) {
                if (!"directory".equals(fileBean.getFileType())) {
                    if (fileAdapter.isSelectMode()) {
                        toggleSelect(fileBean, position);
                    } else if ("archive".equals(fileBean.getFileType())) {
                        mPresenter.previewArchive(fileBean.getPath());
                    } else if ("image".equals(fileBean.getFileType())) {
                        showImagePreview(fileBean);
                    } else if ("audio".equals(fileBean.getFileType())) {
                        openFile(fileBean);
                    } else {
                        if (sourceType == 11) {
                            openFile(fileBean);
                        } else {
                            if (FileTypeUtils.hasExtension(fileBean.getName(), "pdf")) {
                                startActivity(PDFPreviewActivity.class, PDFPreviewActivity.createArguments(fileBean.getPath()));
                            } else {
                                FileOpenUtils.openFile(this, new File(fileBean.getPath()));
                            }
                        }
                    }
                } else if (fileAdapter.isSelectMode()) {
                    toggleSelect(fileBean, position);
                }
            }
        });

        // A long press only switches into select mode; the pressed row stays unselected. Returning
        // false leaves the event unconsumed.
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!fileAdapter.isSelectMode()) {
                enterSelectMode();
            }
            return false;
        });

        // Tapping a row's selection icon toggles that row directly, without the type checks of the
        // row click.
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FileBean fileBean = fileAdapter.getItem(position);
            if (view.getId() == R.id.iv_file_selec) {
                toggleSelect(fileBean, position);
            }
        });

        // Every action except More first checks that selectedPaths is non-empty and shows a toast
        // if it is.
        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onZip() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");
                } else {
                    Bundle bundle = new Bundle();
                    // All selected paths go to the zip confirm screen as one string built by
                    // FilePathJoiner under key_zip_path.
                    bundle.putString("key_zip_path", FilePathJoiner.join(selectedPaths));
                    startActivity(ComfirZipMshdActivity.class, bundle);
                }
            }

            // Exactly one path is accepted. The loop then runs once, and the file's extension must
            // count as an archive for the unzip confirm screen to open.
            @Override
            public void onUnzip() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                } else if (selectedPaths.size() > 1) {
                    showToast("仅支持单个压缩包解压");
                } else {
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        String extension = FileNameUtils.getExtension(selectedPaths.get(i));
                        if (FileTypeUtils.isArchive(extension)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_unzip_path", FilePathJoiner.join(selectedPaths));
                            startActivity(ComfirUnzipMshdActivity.class, bundle);
                        } else {
                            showToast(getString(R.string.toast_no_is_zip));
                            return;
                        }
                    }
                }
            }

            // Any directory in the selection aborts the whole share before anything is sent. For
            // example, [a.jpg, folder] shows the toast and shares nothing.
            @Override
            public void onShare() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要分享的文件");
                } else {
                    ArrayList<File> files = new ArrayList<>();
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if (new File(selectedPaths.get(i)).isDirectory()) {
                            showToast(getString(R.string.toast_no_is_file));
                            return;
                        } else {
                            files.add(new File(selectedPaths.get(i)));
                        }
                    }
                    FileOpenUtils.shareFiles(mActivity, files);
                }
            }

            // Copy and move share one flow; the flag tells the target-folder popup and the confirm
            // dialogs which one to run.
            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                } else {
                    showTargetFolder(false);
                }
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                } else {
                    showTargetFolder(true);
                }
            }

            // The confirm dialog receives the live selectedPaths list, so the presenter deletes
            // whatever it holds when confirm is tapped.
            @Override
            public void onDelete() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_hit_del));
                } else {
                    showDeleteConfirm(selectedPaths);
                }
            }

            @Override
            public void onMore() {
                showOpMorePopup();
            }
        });

        // In add-zip mode select mode starts at once, so the zip button is visible without a long
        // press.
        if (addZipMode) {
            enterSelectMode();
        }

        // The search key consumes the action even with empty text; with text it filters and hides
        // the keyboard. Keystrokes already filter through the change listener below.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(etSearch.getTextTrimmed())) {
                    filterSearch(etSearch.getTextTrimmed());
                    hideSoftInput(etSearch);
                }
                return true;
            }
            return false;
        });

        // Filters on every change, so clearing the box restores the full list.
        etSearch.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterSearch(s.toString());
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
     * Case-insensitive substring match on names, limited to item types 2 and 5. For example,
     * keyword "Doc" keeps "mydocs.pdf" and drops "notes.txt". An empty keyword shows fileList
     * again and makes the overlay dim and tappable.
     */
    private void filterSearch(String keyword) {
        searchResults.clear();
        if (!TextUtils.isEmpty(keyword)) {
            llSearch.setBackgroundResource(R.color.transparent);
            llSearch.setClickable(false);
            // The loop runs over fileList rather than the previous hits, so narrowing or widening
            // the keyword always starts from the full list.
            for (FileBean fileBean : fileList) {
                if (fileBean.getItemType() == 2 || fileBean.getItemType() == 5) {
                    if (fileBean.getName().toLowerCase().contains(keyword.toLowerCase())) {
                        searchResults.add(fileBean);
                    }
                }
            }
            fileAdapter.setList(searchResults);
        } else {
            llSearch.setBackgroundResource(R.color.color_88000000);
            llSearch.setClickable(true);
            fileAdapter.setList(fileList);
        }
    }

    /**
     * Maps the category code to a presenter category: 11 to 8, 4 to 7, 6 to 9. Reloads after
     * rename, delete, copy and move come through here too.
     */
    private void loadData() {
        if (sourceType == 11) {
            mPresenter.loadCategory(8);
        } else if (sourceType == 4) {
            mPresenter.loadCategory(7);
        } else if (sourceType == 6) {
            mPresenter.loadCategory(9);
        }
    }

    /**
     * Flips the row's flag, writes the row back through setItem to redraw it, and updates
     * selectedPaths and the counter. For example, tapping a and then b gives [a, b] and "已选2项";
     * tapping a again removes its path and gives "已选1项".
     */
    private void toggleSelect(FileBean fileBean, int position) {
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

    /**
     * Swaps the normal bar for the edit bar and turns on selection in the adapter. It shows either
     * the operation bar or, in add-zip mode, the zip button. It closes the search overlay and
     * keyboard and leaves existing selections alone.
     */
    private void enterSelectMode() {
        rlNav.setVisibility(View.GONE);
        rlNavEdit.setVisibility(View.VISIBLE);
        fileAdapter.setSelectMode(true);
        if (addZipMode) {
            fileManagerOpView.setVisibility(View.GONE);
            btnZip.setVisibility(View.VISIBLE);
        } else {
            fileManagerOpView.setVisibility(View.VISIBLE);
            btnZip.setVisibility(View.GONE);
        }
        tvNavSelecText.setText("选择项目");
        llSearch.setVisibility(View.GONE);
        hideSoftInput(etSearch);
    }

    /**
     * In add-zip mode with a selection, this only asks to cancel, and confirming finishes the
     * screen. Otherwise it restores the normal bar, clears the adapter's and this class's
     * selection, empties and hides search, and finally clears every item's flag and shows the full
     * list.
     */
    private void exitSelectMode() {
        if (addZipMode && !ListUtils.isEmpty(selectedPaths)) {
            showCancelDialog();
        } else {
            rlNav.setVisibility(View.VISIBLE);
            rlNavEdit.setVisibility(View.GONE);
            fileManagerOpView.setVisibility(View.GONE);
            tvNavSelecText.setText("");
            fileAdapter.setSelectMode(false);
            tvNavAllselec.setText("全选");
            fileAdapter.resetSelection();
            selectedPaths.clear();
            btnZip.setVisibility(View.GONE);
            etSearch.setText("");
            llSearch.setVisibility(View.GONE);
            hideSoftInput(etSearch);
            clearSelectionState();
        }
    }

    /**
     * Restores the normal bar and clears selectedPaths through the adapter's exitSelectMode.
     * Unlike exitSelectMode, it leaves the search box, item flags and the add-zip prompt alone.
     */
    private void resetNavBar() {
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        tvNavAllselec.setText("全选");
        fileAdapter.exitSelectMode();
        selectedPaths.clear();
        btnZip.setVisibility(View.GONE);
    }

    /**
     * Clears the flag on every item of the full list, then shows that list, which also replaces
     * any search hits still displayed.
     */
    private void clearSelectionState() {
        for (FileBean item : fileList) {
            item.setSelect(false);
        }
        fileAdapter.setList(fileList);
    }

    /**
     * The new-folder entry is hidden, so only sort and select lead anywhere from this menu.
     */
    private void showNavMorePopup() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(mActivity);
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setBackgroundColor(0);
            navMorePopup.setNewFolderVisible(false);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onSort() {
                showSortPopup();
            }

            @Override
            public void onSelect() {
                enterSelectMode();
            }

            @Override
            public void onNewFolder() {
            }
        });
        navMorePopup.showPopupWindow(rlNav);
    }

    /**
     * Each option stores a sort type from 1 to 4 in the popup and sorts fileList in place. The
     * popup keeps that type, so showFileList reapplies the last chosen order after each reload.
     * Sorting during a search shows the full list again.
     */
    private void showSortPopup() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(mActivity);
            navSortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navSortPopup.setBackgroundColor(0);
        }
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

    /**
     * The popup learns whether exactly one item is selected and uses the operation bar's scheme.
     * Rename and detail still check the selection count themselves.
     */
    private void showOpMorePopup() {
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(mActivity);
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
        }
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setScheme(fileManagerOpView.getScheme());
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onRename() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要重命名的文件");
                } else if (selectedPaths.size() > 1) {
                    showToast("不支持多文件重命名");
                } else {
                    showNameDialog(false, selectedPaths.get(0));
                }
            }

            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                } else {
                    showTargetFolder(false);
                }
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                } else {
                    showTargetFolder(true);
                }
            }

            // Details need exactly one selected path; zero or several give a toast.
            @Override
            public void onDetail() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择要查看的文件");
                } else if (selectedPaths.size() > 1) {
                    showToast("不支持多个文件查看详情");
                } else {
                    showFileDetail(selectedPaths.get(0));
                }
            }
        });
        opMorePopup.showPopupWindow(fileManagerOpView);
    }

    /**
     * Passes the path, the folder icon and the icon FileIconUtils picks for that path; the popup
     * builds the details from them.
     */
    private void showFileDetail(String path) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(mActivity);
            fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        fileDetailPopup.showPopup();
    }

    /**
     * Sends the whole fileList, not only images, with the tapped bean's index. Rows shown during a
     * search are the same objects held in fileList, so indexOf still finds them.
     */
    private void showImagePreview(FileBean fileBean) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        bundle.putSerializable("key_data", (Serializable) fileList);
        bundle.putInt("key_current_postion", fileList.indexOf(fileBean));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Refreshes the folder list and sets the mode on every show. The listener captures this call's
     * isMove and passes the picked folder on to the confirm step.
     */
    private void showTargetFolder(boolean isMove) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(mActivity);
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(folder -> showCopyMoveConfirm(isMove, folder));
        targetFolderPopup.showPopup();
    }

    /**
     * The dialog is built once, so the text is set again to match copy or move. Confirming checks
     * each destination, folder plus separator plus file name: copying /a/x.txt into /b checks
     * /b/x.txt. One clash sends the whole batch to the overwrite prompt; with none, the presenter
     * gets the full selection.
     */
    private void showCopyMoveConfirm(boolean isMove, String folder) {
        if (copyMoveDialog == null) {
            copyMoveDialog = new BaseHitDialog(mActivity, "你确定" + (isMove ? "移动" : "复制") + "到此处吗？", null, null);
            copyMoveDialog.setDialogType(1);
        }
        copyMoveDialog.setContent("你确定" + (isMove ? "移动" : "复制") + "到此处吗？");
        copyMoveDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                copyMoveDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // Closes the folder picker together with this dialog, so neither stays open over
                // the next step.
                targetFolderPopup.dismiss();
                copyMoveDialog.dismiss();
                boolean exist = false;
                for (String src : selectedPaths) {
                    String dstPath = folder + File.separator + FileNameUtils.getFileName(src);
                    if (FileExistChecker.exists(dstPath)) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    showOverwriteConfirm(isMove, folder);
                } else {
                    if (isMove) {
                        mPresenter.moveFiles(selectedPaths, folder);
                    } else {
                        mPresenter.copyFiles(selectedPaths, folder);
                    }
                }
            }
        });
        copyMoveDialog.show();
    }

    /**
     * The text counts the items, e.g. three paths give "确定删除3项文件吗？". The presenter's reply arrives
     * in showDelFile.
     */
    private void showDeleteConfirm(List<String> paths) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(mActivity, "确定删除文件吗？", null, null);
            deleteDialog.setDialogType(1);
        }
        String count = String.valueOf(paths.size());
        deleteDialog.setContent("确定删除" + count + "项文件吗？");
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                deleteDialog.dismiss();
                mPresenter.deleteFiles(paths);
            }
        });
        deleteDialog.show();
    }

    /**
     * Confirming ends the activity rather than only leaving select mode, so the selection is
     * discarded.
     */
    private void showCancelDialog() {
        if (exitDialog == null) {
            exitDialog = new BaseHitDialog(this, "确认取消吗？", "取消", "确认");
        }
        exitDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * One AudioPlayDialog is created lazily and reused for every file it plays, with the name, the
     * path and an empty third argument.
     */
    public void openFile(FileBean fileBean) {
        if (fileOpener == null) {
            fileOpener = new AudioPlayDialog(this);
        }
        fileOpener.play(fileBean.getName(), fileBean.getPath(), "");
    }

    /**
     * Called here only for renaming, with isCreate false. The box is prefilled with the name minus
     * its extension, so the user edits only the base name, and input goes through
     * FooterViewFactory's name filters.
     */
    private void showNameDialog(boolean isCreate, String path) {
        if (nameDialog == null) {
            nameDialog = new InputDialog(mActivity, getString(R.string.dialog_title_newfolder), null, null);
        }
        XEditText editText = nameDialog.getEditText();
        if (isCreate) {
            nameDialog.setTitle(getString(R.string.dialog_title_newfolder));
            editText.setText("");
            editText.setHint(getString(R.string.edit_hit_def));
        } else {
            nameDialog.setTitle(getString(R.string.dialog_title_rename));
            File file = new File(path);
            editText.setText(FileNameUtils.getNameWithoutExtension(file.getName()));
        }
        editText.setFilters(FooterViewFactory.createNameFilters());
        nameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                nameDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                String edit = editText.getText().toString().trim();
                // An empty or all-space name is refused with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(edit)) {
                    showToast(getString(R.string.toast_edit_empty));
                } else if (selectedPaths.size() > 1) {
                    // 多选时不处理
                } else {
                    // Rename is refused if another entry in fileList already has the new full
                    // name. A file keeps its extension: renaming "a.txt" to "b" checks for
                    // "b.txt". A directory, or a file without one, gets no suffix. The entry being renamed is skipped by
                    // comparing paths.
                    for (int i = 0; i < fileList.size(); i++) {
                        String suffix = "";
                        if (!new File(path).isDirectory() && !TextUtils.isEmpty(FileNameUtils.getExtension(path))) {
                            suffix = "." + FileNameUtils.getExtension(path);
                        }
                        if (fileList.get(i).getName().equals(edit + suffix) && !path.equals(fileList.get(i).getPath())) {
                            ToastUtils.show(getString(R.string.toast_filename_repetition));
                            return;
                        }
                    }
                    // The dialog closes only after the duplicate check passes, so a clash keeps it
                    // open for another try.
                    nameDialog.dismissDialog();
                    // The same name rule as the duplicate check: base name plus "." and the
                    // original extension, or the bare name for a directory or a file without one.
                    FileRenamer.rename(path, edit + (new File(path).isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(path)) ? "" : "." + FileNameUtils.getExtension(path)));
                    // After renaming, select mode ends and the category reloads to show the new
                    // name.
                    showToast(getString(R.string.toast_rename_suc));
                    exitSelectMode();
                    loadData();
                }
            }
        });
        nameDialog.showDialog();
    }

    /**
     * The dialog and its EditText are reused, so firstShow makes the filtering watcher attach only
     * once; otherwise a new watcher would stack on each show. The text is cleared every time and
     * the input is masked as a password.
     */
    private void showPasswordDialog(String path) {
        boolean firstShow = passwordDialog == null;
        if (passwordDialog == null) {
            passwordDialog = new InputDialog(FileListMshdActivity.this, getString(R.string.dialog_title_password), null, null);
        }
        passwordDialog.setTitle(getString(R.string.dialog_title_password));
        XEditText editText = passwordDialog.getEditText();
        editText.setText("");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (firstShow) editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean comma = s.toString().contains(",");
                boolean dot = s.toString().contains(".");
                if (comma || dot) {
                    // Whenever the text contains a comma or a dot, those characters are removed
                    // and the cursor is placed at the new end.
                    String filtered = s.toString().replace(",", "").replace(".", "");
                    // Calling setText inside onTextChanged runs this watcher again, but the
                    // filtered text has no comma or dot left, so the nested call changes nothing
                    // and stops.
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                passwordDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                // The password is trimmed; a non-empty one is sent with the archive path for a new
                // preview attempt.
                String password = editText.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.toast_password_empty));
                } else {
                    passwordDialog.dismissDialog();
                    mPresenter.previewArchiveWithPassword(path, password);
                }
            }
        });
        passwordDialog.showDialog();
    }

    /**
     * Clicks within 300 ms of the last accepted one are dropped. For example, after a click at
     * t=800 one at t=1000 is ignored and one at t=1100 is handled; an ignored click does not move
     * lastClickTime.
     */
    @OnClick({R.id.iv_nav_back, R.id.iv_nav_search, R.id.iv_nav_more,
            R.id.tv_nav_cansel, R.id.tv_nav_allselec, R.id.ll_search,
            R.id.tv_dismiss, R.id.btn_zip})
    public void onViewClicked(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 300L) {
            return;
        }
        lastClickTime = currentTime;
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.iv_nav_search:
                // Search and the more menu are ignored until showFileList clears isLoading.
                if (isLoading) return;
                llSearch.setBackgroundResource(R.color.color_88000000);
                llSearch.setVisibility(View.VISIBLE);
                llSearch.setClickable(true);
                etSearch.setFocusable(true);
                etSearch.requestFocus();
                // The keyboard opens 100 ms after the focus request, giving the newly visible box
                // time to take focus.
                etSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(etSearch);
                    }
                }, 100L);
                break;
            case R.id.iv_nav_more:
                if (isLoading) return;
                showNavMorePopup();
                break;
            case R.id.tv_nav_cansel:
                exitSelectMode();
                break;
            case R.id.tv_nav_allselec:
                if (fileAdapter.isSelectAll()) {
                    fileAdapter.unselectAll();
                    tvNavAllselec.setText("全选");
                } else {
                    fileAdapter.selectAll();
                    tvNavAllselec.setText("全不选");
                }
                // The operations read selectedPaths, so it follows the adapter's selection.
                selectedPaths.clear();
                selectedPaths.addAll(fileAdapter.getSelectedPaths());
                tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
                break;
            // A tap on the dimmed overlay and the dismiss button both close search, clear the box
            // and show the full list.
            case R.id.ll_search:
                // fall through
            case R.id.tv_dismiss:
                llSearch.setVisibility(View.GONE);
                etSearch.setText("");
                filterSearch("");
                hideSoftInput(etSearch);
                break;
            // Same check and launch as the operation bar's zip action, for the add-zip layout
            // where this button replaces that bar.
            case R.id.btn_zip:
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");
                } else {
                    Bundle args = new Bundle();
                    args.putString("key_zip_path", FilePathJoiner.join(selectedPaths));
                    startActivity(ComfirZipMshdActivity.class, args);
                }
                break;
        }
    }

    /**
     * Replaces fileList with the presenter's list, so later search, sort and preview use it. If a
     * sort was ever chosen, that order is applied before display, and the empty panel shows when
     * the list is null or empty.
     */
    @Override
    public void showFileList(List<FileBean> fileManagerBeen) {
        isLoading = false;
        fileList = fileManagerBeen;
        llLoading.setVisibility(View.GONE);
        if (navSortPopup != null) {
            navSortPopup.sort(fileManagerBeen);
        }
        fileAdapter.setList(fileManagerBeen);
        if (ListUtils.isEmpty(fileManagerBeen)) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a media-scan broadcast for each returned path so media indexes see the new files. The
     * reload is posted 100 ms later on rlNav's queue, after select mode has ended.
     */
    @Override
    public void showCopyFiles(List<String> manageBeanList) {
        for (String path : manageBeanList) {
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
        }
        exitSelectMode();
        rlNav.postDelayed(() -> loadData(), 100L);
    }

    /**
     * Same steps as after a copy: a scan broadcast per returned path, then exit select mode and a
     * delayed reload.
     */
    @Override
    public void showMoveFiles(List<String> manageBeanList) {
        for (String path : manageBeanList) {
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
        }
        exitSelectMode();
        rlNav.postDelayed(() -> loadData(), 100L);
    }

    /**
     * Unlike copy and move, the reload runs at once, with no delay or scan broadcast.
     */
    @Override
    public void showDelFile() {
        exitSelectMode();
        loadData();
    }

    /**
     * The path is kept in the password dialog's confirm handler, which retries the preview with
     * the entered password.
     */
    @Override
    public void showNeedPsd(String pathFile) {
        showPasswordDialog(pathFile);
    }

    /**
     * Opens the archive preview screen with the archive name and the temporary directory it was
     * extracted into.
     */
    @Override
    public void showTmpUnZipSuc(String zipFileName, String tmpUnzipPath) {
        Bundle args = new Bundle();
        args.putString("key_unzip_path", zipFileName);
        args.putString("key_tmp_unzip_path", tmpUnzipPath);
        startActivity(ZipFilePreviewMshdAcivity.class, args);
    }

    /**
     * The dialog is built once, but its listener is replaced on each show, so confirm uses this
     * call's isMove and folder. Confirming runs the presenter on the whole selection, including
     * items that had no clash.
     */
    private void showOverwriteConfirm(boolean isMove, String folder) {
        if (overwriteDialog == null) {
            overwriteDialog = new BaseHitDialog(this, "目标文件夹已存在该文件,是否覆盖", "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                overwriteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                overwriteDialog.dismiss();
                // Every selected item whose destination already exists, other than the item itself,
                // is deleted before the copy or move runs. The image loader's memory cache is cleared here, and its disk
                // cache is cleared on a separate thread.
                for (String src : selectedPaths) {
                    String dstPath = folder + File.separator + FileNameUtils.getFileName(src);
                    if (FileExistChecker.exists(dstPath) && !new File(dstPath).equals(new File(src))) {
                        FileDeleter.delete(dstPath);
                        ImageLoader.get((Context) mActivity).clearMemory();
                        new Thread(() -> ImageLoader.get((Context) mActivity).clearDiskCache()).start();
                    }
                }
                if (isMove) {
                    mPresenter.moveFiles(selectedPaths, folder);
                } else {
                    mPresenter.copyFiles(selectedPaths, folder);
                }
            }
        });
        overwriteDialog.show();
    }

    /**
     * 操作：构建启动本类所需的参数
     */
    public static Bundle buildArgs(int sourceType, boolean addZipMode) {
        // Writes both keys parseIntent reads, e.g. buildArgs(4, false) opens category 4 with the
        // normal operation bar.
        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE_KEY, sourceType);
        bundle.putBoolean(ADD_ZIP_KEY, addZipMode);
        return bundle;
    }
}
