/*
 * Shows one category of files chosen by an integer passed in the launching Intent, and runs
 * selection, search, sort and open actions on it. FileListPresenter loads the list and reports
 * back through the FileListContract.IView callbacks, such as showFileList, showDelFile and
 * showCopyFiles. In edit mode, selectedPaths records which files are chosen, and copy, move and
 * delete pass that list to the presenter through FileManagerHelper. In add-file mode the bottom
 * bar is swapped for a zip button that sends the selection on to ComfirZipActivity. Search and
 * sort both work on fileList, which is replaced on every reload.
 */
package cn.misatix.file.manager.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity.ZipFilePreviewAcivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.FileManagerHelper;
import cn.zalmevex.zip.allround.AudioPlayHelper;
import cn.zalmevex.zip.allround.PasswordDialog;
import cn.zalmevex.zip.allround.FileInfoDialog;
import cn.zalmevex.zip.allround.FileListContract;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileListPresenter;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.adapter.FileManagerAdapter;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for FileListPresenter, which inject creates. It handles its own button clicks
 * through a single onClick that drops rapid repeat taps.
 */
public class FileListActivity extends BaseActivity<FileListPresenter> implements FileListContract.IView, View.OnClickListener {

    /**
     * Bundle key for the integer that picks the category. Only 4, 11 and 6 set a title and scheme
     * and trigger a load.
     */
    public static final String KEY_SOURCE_OF_JUMP = "key_source_of_jump";
    /**
     * Bundle key for the flag that opens the screen directly in add-file edit mode, where the zip
     * button is shown.
     */
    public static final String KEY_IS_ADD_ZIP = "key_is_add_zip";

    public RelativeLayout mainLayout;
    // 页面导航
    public RelativeLayout navLayout;
    public ImageView navBackIcon;
    public TextView navTitleText;
    //编辑 视图
    public RelativeLayout navEditLayout;
    public TextView navCancelText;
    public TextView navSelectText;
    public TextView navAllSelectText;
    //文件 布局
    public RecyclerView fileRecyclerView;
    public FileManagerAdapter fileAdapter;
    public FileManagerOpView fileManagerOpView;
    //空视图
    public LinearLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyHintText;
    //加载
    public LinearLayout loadingLayout;
    public ImageView loadingIcon;
    public TextView loadingHintText;
    /**
     * Stays true until the first showFileList call. While it is true, the more and search buttons
     * do nothing.
     */
    public boolean isLoading = true;
    //压缩按钮
    public Button zipButton;
    //跳转类型
    public int sourceOfJump = 0;
    //是否来自添加文件
    public boolean isAddZip = false;
    // 长按提示
    public LinearLayout longClickHintLayout;

    // 数据
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * This list instance is handed to FileManagerHelper.init and is only cleared and refilled,
     * never reassigned. Each path should appear at most once, matching the beans whose select flag
     * is set.
     */
    public List<String> selectedPaths = new ArrayList<>();

    // 弹窗
    public NavMorePopup navMorePopup;
    public NavSortPopup navSortPopup;
    public OpMorePopup opMorePopup;
    public PasswordDialog passwordDialog;
    public FileInfoDialog fileOperationDialog;
    public BaseHitDialog hitDialog;

    public XEditText searchEditText;
    public TextView hintText;
    public LinearLayout searchLayout;
    /**
     * Reused for every filter. It is cleared first, and the adapter then shows this list until the
     * query becomes empty.
     */
    public List<FileBean> searchResults = new ArrayList<>();

    /**
     * Time of the last accepted click, in milliseconds. Taps that come within 300 ms of it are
     * ignored.
     */
    public long lastClickTime = 0;

    @Override
    public void initParams() {
        // Must run before initView, because initView reads isAddZip to decide whether to start in
        // edit mode.
        readIntentExtras();
    }

    @Override
    public void initEventAndData() {
        // The views and the adapter have to exist before the title, scheme and loading state below
        // are set on them.
        initView();
        // 设置导航标题
        if (sourceOfJump == 4) {
            navTitleText.setText(getString(R.string.home_download));
            fileManagerOpView.setScheme(1);
        } else if (sourceOfJump == 11) {
            navTitleText.setText(getString(R.string.xmly));
            fileManagerOpView.setScheme(3);
        } else if (sourceOfJump == 6) {
            navTitleText.setText(getString(R.string.home_video));
            fileManagerOpView.setScheme(3);
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // Shows the animated loading image from the app assets until showFileList hides
        // loadingLayout.
        Glide.with(mActivity).load("file:///android_asset/loading.gif").into(loadingIcon);
        // 加载数据
        loadFileList();
    }

    /**
     * Builds the extras that readIntentExtras expects. For example, createArguments(4, true) opens
     * the first category in add-file mode.
     */
    public static Bundle createArguments(int sourceOfJump, boolean isAddZip) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_SOURCE_OF_JUMP, sourceOfJump);
        arguments.putBoolean(KEY_IS_ADD_ZIP, isAddZip);
        return arguments;
    }

    /**
     * The presenter's result replaces fileList, so later searches and sorts work on this data. If
     * the sort popup was ever opened, the new data is sorted with its current sort type before the
     * adapter gets it.
     */
    @Override
    public void showFileList(List<FileBean> data) {
        isLoading = false;
        this.fileList = data;
        loadingLayout.setVisibility(View.GONE);
        if (navSortPopup != null) {
            navSortPopup.sort(data);
        }
        fileAdapter.setList(data);
        // An empty or missing result shows the empty view and hides the long-press hint. Any other
        // result does the reverse.
        if (CollectionUtils.isEmpty(data)) {
            emptyLayout.setVisibility(View.VISIBLE);
            longClickHintLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            longClickHintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_list;
    }

    @Override
    public void inject() {
        mPresenter = new FileListPresenter();
    }

    /**
     * Binds the views, then builds the adapter. The adapter has to exist before the helper is set
     * up and before enterEditMode runs, since both use fileAdapter.
     */
    public final void initView() {
        navLayout = findViewById(R.id.rl_nav);
        navBackIcon = findViewById(R.id.iv_nav_back);
        navTitleText = findViewById(R.id.tv_navigation_bar_title);

        navEditLayout = findViewById(R.id.rl_nav_edit);
        navCancelText = findViewById(R.id.tv_nav_cansel);
        navSelectText = findViewById(R.id.tv_nav_selec_text);
        navAllSelectText = findViewById(R.id.tv_nav_allselec);

        mainLayout = findViewById(R.id.rl_main);
        fileRecyclerView = findViewById(R.id.recycler_view_file);
        fileManagerOpView = findViewById(R.id.fileManagerOpView);

        emptyLayout = findViewById(R.id.ll_empty);
        emptyIcon = findViewById(R.id.iv_empty_icon);
        emptyHintText = findViewById(R.id.tv_empty_hit);

        loadingLayout = findViewById(R.id.ll_loading);
        loadingIcon = findViewById(R.id.iv_loading_icon);
        loadingHintText = findViewById(R.id.tv_loading_hit);

        zipButton = findViewById(R.id.btn_zip);
        searchEditText = findViewById(R.id.et_search);
        searchLayout = findViewById(R.id.ll_search);
        longClickHintLayout = findViewById(R.id.ll_hit_longclick);

        // 设置点击监听
        findViewById(R.id.iv_nav_back).setOnClickListener(this);
        findViewById(R.id.iv_nav_more).setOnClickListener(this);
        findViewById(R.id.iv_nav_search).setOnClickListener(this);
        findViewById(R.id.tv_nav_cansel).setOnClickListener(this);
        findViewById(R.id.tv_nav_allselec).setOnClickListener(this);
        findViewById(R.id.btn_zip).setOnClickListener(this);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        // 初始化适配器
        initAdapter();

        // 初始化文件操作管理器，使用helper回调
        FileManagerHelper.create().init(this, fileManagerOpView, selectedPaths,new FileManagerHelper.FileOperationListener() {
            @Override
            public void onCopy(List<String> paths, String targetPath) {
                mPresenter.copyFiles(paths, targetPath);
            }

            @Override
            public void onMove(List<String> paths, String targetPath) {
                mPresenter.moveFiles(paths, targetPath);
            }

            @Override
            public void onDelete(List<String> paths) {
                mPresenter.deleteFiles(paths);
            }

            @Override
            public void onRename(String name) {
                // 刷新列表并退出编辑模式
                loadFileList();
                // A rename reloads the list first and then leaves edit mode.
                exitEditMode();
            }
        }, "下载");

        // 如果是添加文件模式，直接进入编辑模式
        if (isAddZip) {
            enterEditMode();
        }

        // 设置搜索
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            return onSearchEditorAction(v, actionId, event);
        });
        // Filters on every keystroke using the raw text. The search key action filters with the
        // trimmed text instead.
        searchEditText.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                filterFiles(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Consumes the IME search action even when the trimmed query is empty; in that case nothing is
     * filtered. Any other action returns false so the default handling still runs.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(searchEditText.getTextTrimmed())) {
                filterFiles(searchEditText.getTextTrimmed());
                hideSoftInput(searchEditText);
            }
            return true;
        }
        return false;
    }

    /**
     * Maps the source value to the list kind the presenter loads: 4 to 7, 11 to 8 and 6 to 9. Any
     * other value sends no request, so isLoading stays true.
     */
    public final void loadFileList() {
        if (sourceOfJump == 4) {
            mPresenter.getFileList(7);
        } else if (sourceOfJump == 11) {
            mPresenter.getFileList(8);
        } else if (sourceOfJump == 6) {
            mPresenter.getFileList(9);
        }
    }

    public final void initAdapter() {
        // The adapter starts with the initial empty fileList. Each later update goes through
        // setList.
        fileAdapter = new FileManagerAdapter(fileList);
        // Attaches a footer row from ServiceUrlProvider under the file rows.
        fileAdapter.addFooterView(ServiceUrlProvider.getFooterView(mActivity));
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        fileRecyclerView.setAdapter(fileAdapter);
        // 设置点击监听
        fileAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    /**
     * Only view types 2 and 5 react. In normal mode, a tap on a type 2 directory does nothing, and
     * type 5 always opens as video.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        FileBean fileBean = (FileBean) adapter.getItem(position);
        int itemType = adapter.getItemViewType(position);
        if (itemType == 2) {
            // 普通文件或目录
            if ("directory".equals(fileBean.getFileType())) {
                if (fileAdapter.isEditMode()) {
                    // 已经在编辑模式，切换选中状态
                    toggleItemSelect(fileBean, position);
                }
            } else {
                if (fileAdapter.isEditMode()) {
                    toggleItemSelect(fileBean, position);
                } else {
                    // 非目录，打开文件
                    UmengEventHelper.onEvent(this, "Um_Event_FilePreview", "Um_Key_FileInfo", FileRenamer.getFileInfo(fileBean.getPath()));
                    if ("archive".equals(fileBean.getFileType())) {
                        // The archive is handed to the presenter together with the unzip
                        // activity's class name. A password prompt comes back as showNeedPsd, and
                        // a finished extraction as showTmpUnZipSuc.
                        mPresenter.previewArchive(fileBean.getPath(), ComfirUnzipMshdActivity.class.getName());
                    } else if ("image".equals(fileBean.getFileType())) {
                        ExternalAppLauncher.openImage(this, fileBean.getPath(), 1);
                    } else if ("video".equals(fileBean.getFileType())) {
                        ExternalAppLauncher.openVideo(this, fileBean.getPath(), 1);
                    } else if ("audio".equals(fileBean.getFileType())) {
                        AudioPlayHelper.play(this, fileBean);
                    } else if (sourceOfJump == 11) {
                        AudioPlayHelper.play(this, fileBean);
                    } else {
                        AppRatingHelper.openFile(this, new File(fileBean.getPath()));
                    }
                }
            }
        } else if (itemType == 5) {
            ExternalAppLauncher.openVideo(this, fileBean.getPath(), 1);
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (!fileAdapter.isEditMode()) {
            enterEditMode();
        }
        // Consumes the long press; it only switches modes and selects nothing.
        return true;
    }

    /**
     * The select icon toggles one item. The more icon enters edit mode and replaces the whole
     * selection with only this item's path, without updating the selected count text.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        FileBean fileBean = fileAdapter.getItem(position);
        if (view.getId() == R.id.iv_file_selec) {
            toggleItemSelect(fileBean, position);
        } else if (view.getId() == R.id.iv_item_more) {
            if (!fileAdapter.isEditMode()) {
                enterEditMode();
            }
            // 只选中当前条目
            fileAdapter.setSelectedPosition(position);
            selectedPaths.clear();
            selectedPaths.add(fileBean.getPath());
        }
    }

    /**
     * Shows the edit bar and hides the search overlay and keyboard. In add-file mode the zip
     * button takes the place of the operation bar.
     */
    public final void enterEditMode() {
        navLayout.setVisibility(View.GONE);
        navEditLayout.setVisibility(View.VISIBLE);
        fileAdapter.setEditMode(true);
        if (isAddZip) {
            fileManagerOpView.setVisibility(View.GONE);
            zipButton.setVisibility(View.VISIBLE);
        } else {
            fileManagerOpView.setVisibility(View.VISIBLE);
            zipButton.setVisibility(View.GONE);
        }
        navSelectText.setText(getString(R.string.please_select_file));
        searchLayout.setVisibility(View.GONE);
        hideSoftInput(searchEditText);
        longClickHintLayout.setVisibility(View.GONE);
    }

    /**
     * In add-file mode with a non-empty selection, it only asks for confirmation and returns,
     * leaving edit mode active. Confirming then finishes the activity. Otherwise it resets the
     * bars, clears the selection and search text, and clears every bean's select flag.
     */
    public final void exitEditMode() {
        if (isAddZip) {
            if (!CollectionUtils.isEmpty(selectedPaths)) {
                showCancelConfirmDialog();
                return;
            }
        }
        navLayout.setVisibility(View.VISIBLE);
        navEditLayout.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        navSelectText.setText("");
        fileAdapter.setEditMode(false);
        navAllSelectText.setText(getString(R.string.all_select));
        fileAdapter.clearSelection();
        selectedPaths.clear();
        zipButton.setVisibility(View.GONE);
        searchEditText.setText("");
        searchLayout.setVisibility(View.GONE);
        hideSoftInput(searchEditText);
        // clearItemSelection puts the full fileList back into the adapter, which also replaces any
        // filtered view.
        clearItemSelection();
        longClickHintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves edit mode without the add-file confirmation and without touching the search box or
     * the beans' select flags.
     */
    public final void restoreNormalMode() {
        navLayout.setVisibility(View.VISIBLE);
        navEditLayout.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        navSelectText.setText("");
        navAllSelectText.setText(getString(R.string.all_select));
        fileAdapter.exitEditMode();
        selectedPaths.clear();
        zipButton.setVisibility(View.GONE);
    }

    /**
     * Clears the flag on every bean in fileList, not only on the rows being shown, then redraws
     * with the full list.
     */
    public final void clearItemSelection() {
        for (FileBean fileBean : fileList) {
            fileBean.setSelect(false);
        }
        fileAdapter.setList(fileList);
    }

    /**
     * Flips the bean's flag and refreshes that row. It then adds or removes the path to match. For
     * example, selecting two files and then unselecting one leaves a count of 1.
     */
    public final void toggleItemSelect(FileBean item, int position) {
        boolean isSelected = item.isSelect();
        item.setSelect(!isSelected);
        fileAdapter.replaceItem(position, item);
        if (isSelected) {
            selectedPaths.remove(item.getPath());
        } else {
            selectedPaths.add(item.getPath());
        }
        navSelectText.setText(getString(R.string.select_length, selectedPaths.size() + ""));
    }

    @Override
    public void onClick(View v) {
        // A tap at 1200 ms after one accepted at 1000 ms is dropped. Dropped taps do not move
        // lastClickTime forward.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.iv_nav_back) {
            finish();
        } else if (id == R.id.iv_nav_more) {
            if (isLoading) {
                return;
            }
            // The more button goes straight into edit mode. showNavMorePopup is not called from
            // here.
            enterEditMode();
        } else if (id == R.id.iv_nav_search) {
            if (isLoading) {
                return;
            }
            // Opens the search overlay with a dimmed, clickable background. The keyboard is shown
            // 100 ms later, once the field has focus.
            searchLayout.setBackgroundResource(R.color.color_88000000);
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setClickable(true);
            searchEditText.setFocusable(true);
            searchEditText.requestFocus();
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(searchEditText);
                }
            }, 100);
        } else if (id == R.id.tv_nav_cansel) {
            exitEditMode();
        } else if (id == R.id.tv_nav_allselec) {
            // Select all toggles based on the adapter's state. selectedPaths is then rebuilt from
            // the adapter, so it matches the rows it reports.
            if (fileAdapter.isAllSelected()) {
                fileAdapter.selectNone();
                navAllSelectText.setText(getString(R.string.all_select));
            } else {
                fileAdapter.selectAll();
                navAllSelectText.setText(getString(R.string.all_not_select));
            }
            selectedPaths.clear();
            selectedPaths.addAll(fileAdapter.getSelectedPaths());
            navSelectText.setText(getString(R.string.select_length, selectedPaths.size() + ""));
        } else if (id == R.id.btn_zip) {
            if (CollectionUtils.isEmpty(selectedPaths)) {
                showToast(getString(R.string.toast_select_file_zip));
                return;
            }
            Bundle bundle = new Bundle();
            // The whole selection is joined into one string and passed to ComfirZipActivity. An
            // empty selection only shows a toast.
            bundle.putString("key_zip_path", PathJoiner.join(selectedPaths));
            startActivity(ComfirZipActivity.class, bundle);
        } else if (id == R.id.tv_dismiss || id == R.id.ll_search) {
            UmengEventHelper.onEvent(this, "Um_Event_SearchClick", "Um_Key_Frequency", "下载");
            searchLayout.setVisibility(View.GONE);
            searchEditText.setText("");
            filterFiles("");
            hideSoftInput(searchEditText);
        }
    }

    /**
     * Matching is a case-insensitive substring test over view types 2 and 5 only. For example,
     * "IMG" matches "photo_img.png". While a query is active the overlay becomes transparent and
     * passes touches through. An empty query restores the dim, clickable overlay and the full
     * list.
     */
    public final void filterFiles(String text) {
        searchResults.clear();
        if (!TextUtils.isEmpty(text)) {
            searchLayout.setBackgroundResource(R.color.transparent);
            searchLayout.setClickable(false);
            for (FileBean fileBean : fileList) {
                if (fileBean.getItemType() == 2 || fileBean.getItemType() == 5) {
                    if (fileBean.getName().toLowerCase().contains(text.toLowerCase())) {
                        searchResults.add(fileBean);
                    }
                }
            }
            fileAdapter.setList(searchResults);
        } else {
            // 恢复原始列表
            searchLayout.setBackgroundResource(R.color.color_88000000);
            searchLayout.setClickable(true);
            fileAdapter.setList(fileList);
        }
    }

    /**
     * The dialog is created once. Its listener is set again on each call; confirming closes the
     * whole activity, and cancelling keeps edit mode.
     */
    public final void showCancelConfirmDialog() {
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
     * The popup is created once with the new-folder entry hidden, which is why onNewFolder is left
     * empty. Its listener is set again on each show.
     */
    public final void showNavMorePopup() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(mActivity);
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setBackgroundColor(0);
            navMorePopup.setOutSideDismiss(false);
            navMorePopup.setNewFolderVisible(false);
        }
        // 设置回调
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onSort() {
                showNavSortPopup();
            }

            @Override
            public void onSelect() {
                // 进入编辑模式
                enterEditMode();
            }

            @Override
            public void onNewFolder() {
            }
        });

        navMorePopup.showPopupWindow(navLayout);
    }

    /**
     * Created once. Each option sets a sort type, sorts fileList in place, and then shows the full
     * list, which replaces any filtered view.
     */
    public final void showNavSortPopup() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(mActivity);
            navSortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navSortPopup.setBackgroundColor(0);
        }
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByName() {
                // The first option selects sort 2 and the second selects sort 1; the third and
                // fourth map to themselves. The shown list is sorted again.
                navSortPopup.setSortType(2);
                navSortPopup.sort(fileList);
                fileAdapter.setList(fileList);
            }

            @Override
            public void onSortByTime() {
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
     * The dialog is reused, but its text is cleared and its callback is replaced on each call, so
     * confirm always uses the path from the latest call.
     */
    public final void showPasswordDialog(String path) {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
        }
        MyXeditText passwordEditText = passwordDialog.getEditText();
        passwordEditText.setText("");
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        passwordEditText.setShowPwd(true);
        passwordDialog.setCallback(new PasswordDialog.PasswordCallback() {
            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm(String s) {
                // Reads the field directly rather than the callback argument. A blank or
                // whitespace-only password shows a toast and leaves the dialog open.
                String password = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.toast_password_empty));
                    return;
                }
                passwordDialog.dismiss();
                mPresenter.previewArchiveWithPassword(path, password);
            }
        });
        passwordDialog.show();
    }

    @Override
    public void showCopyFiles(List<String> paths) {
        for (String path : paths) {
            // 通知系统媒体库更新
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(path))));
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        exitEditMode();
        navLayout.postDelayed(() -> reloadAfterCopy(), 100);
    }

    @Override
    public void showMoveFiles(List<String> paths) {
        for (String path : paths) {
            // 通知系统媒体库更新
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(path))));
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        exitEditMode();
        navLayout.postDelayed(() -> reloadAfterMove(), 100);
    }

    public void showFileInfoDialog(FileBean fileBean) {
        if (fileOperationDialog == null) {
            fileOperationDialog = new FileInfoDialog(this);
        }
        // Passes the bean's name and path, with an empty third value.
        fileOperationDialog.showInfo(fileBean.getName(), fileBean.getPath(), "");
    }

    /**
     * Reads both values from the Intent extras. sourceOfJump defaults to 0 when the key is absent,
     * which loads nothing.
     */
    public final void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        sourceOfJump = bundle.getInt(KEY_SOURCE_OF_JUMP);
        isAddZip = bundle.getBoolean(KEY_IS_ADD_ZIP, false);
    }

    @Override
    public void showDelFile() {
        exitEditMode();
        loadFileList();
    }

    private void reloadAfterCopy() {
        loadFileList();
    }

    private void reloadAfterMove() {
        loadFileList();

    }

    @Override
    public void showNeedPsd(String path) {
        showPasswordDialog(path);
    }

    @Override
    public void showTmpUnZipSuc(String path, String tmpUnZipFiledPath, boolean isNeedPsd) {
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", path);
        bundle.putString("key_tmp_unzip_path", tmpUnZipFiledPath);
        bundle.putBoolean("key_is_need_psd", isNeedPsd);
        startActivity(ZipFilePreviewAcivity.class, bundle);
    }
}
