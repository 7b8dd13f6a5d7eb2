/*
 * Shows one file category as a row of tabs, each tab a list fragment chosen from the sourceType
 * extra, and runs selection, search, sort and file operations over the tab on screen. initData
 * reads the extras, binds the views and builds the parallel fragments and tabTitles lists, and
 * initEventAndData then wires those lists to the pager and the tab indicator. currentPage picks
 * the fragment that every action works on, and selectedPaths holds the chosen paths; that list is
 * shared with FileManagerHelper and kept up to date by the fragment callbacks. Copy, move and
 * delete go through the presenter, whose showCopyFiles, showMoveFiles and showDelFile callbacks
 * leave selection mode and refresh the list. Rename and the overwrite check before copy or move
 * run directly in this activity.
 */
package cn.misatix.file.manager.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.SearchPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.CanNoScollViewPager;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.FileDeleter;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.ToastUtil;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.FileManagerHelper;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.FileExistsChecker;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.FileOperatePresenter;
import cn.zalmevex.zip.allround.FragmentPagerHelper;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.TabPagerAdapter;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileOperationContract;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.fragment.AllFileFrament;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * * 通用文件 tab 列表界面：
 * * 承载首页多个分类入口，统一展示 ZIP / 解压缩 / 音频 / 文档等列表，并处理标题、搜索、排序、复制、移动等操作。
 * * 该页面根据 sourceType 动态加载不同分类。
 */
public class FileTabListActivity extends BaseActivity<FileOperatePresenter> implements FileOperationContract.FileActionListener, View.OnClickListener {

    /**
     * Bundle key for the int that picks the tab set in loadTabs; readIntentExtras reads it with
     * getInt, so an absent key gives 0, which no branch of loadTabs handles.
     */
    public static final String keySourceOfJump = "key_source_of_jump";
    /**
     * Bundle key for the add-zip flag; when it is true, selection mode shows the zip button
     * instead of the operation bar (unless sourceType is 6), and leaving selection with files
     * picked asks before closing the screen.
     */
    public static final String keyIsAddZip = "key_is_add_zip";


    public RelativeLayout navLayout;
    public TextView titleText;

    public ImageView searchIcon;
    public RelativeLayout editNavLayout;
    public TextView navCancelText;
    public TextView selectHintText;
    public TextView selectAllText;
    public MagicIndicator magicIndicator;
    public CanNoScollViewPager viewPager;
    public TextView selectNumText;
    public FileManagerOpView opView;
    public Button unzipButton;
    public Button zipButton;
    /**
     * These dialogs are built on first use and then reused; each show method sets the listener
     * again, so a confirm acts on the arguments of the latest call.
     */
    public BaseHitDialog copyMoveDialog;
    public BaseHitDialog deleteDialog;
    public BaseHitDialog exitDialog;
    public BaseHitDialog convertDialog;
    /**
     * Value from keySourceOfJump; loadTabs uses it to choose the title, the opView scheme and the
     * tabs, and enterSelectionMode shows the unzip button when it is 6.
     */
    public int sourceType = 0;
    public boolean isAddZip = false;

    /**
     * fragments and tabTitles are parallel: tabTitles.get(i) labels fragments.get(i), and
     * currentPage indexes both.
     */
    public List<Fragment> fragments = new ArrayList();
    public List<String> tabTitles = new ArrayList();
    /**
     * The same list instance goes to FileManagerHelper.init, and this class changes it only in
     * place (clear, add, addAll, remove).
     */
    public List<String> selectedPaths = new ArrayList();
    /**
     * Index of the tab on screen, set in onPageSelected; getCurrentFragment reads
     * fragments.get(currentPage), so it must stay below fragments.size().
     */
    public int currentPage = 0;

    public TextView refreshView;
    public SearchPopup searchPopup;
    public FileDetailPopup detailPopup;
    public NavSortPopup sortPopup;
    public NavMorePopup moreNavPopup;
    public OpMorePopup opMorePopup;
    public TargetFolderPopup targetFolderPopup;
    public InputDialog nameInputDialog;


    public LinearLayout searchLayout;
    public XEditText searchEdit;
    public LinearLayout serviceLayout;
    /**
     * Title picked in loadTabs; it is also handed to FileManagerHelper and sent as the value of
     * the unzip analytics event.
     */
    public String currentTitle;


    /**
     * True from enterSelectionMode until callExitSelectionMode or resetSelectionMode runs; read
     * from outside through isEditMode.
     */
    public boolean editMode = false;
    /**
     * Starts true; a tab's fragment sets it to false once its list is shown. While it is true,
     * the more and search buttons do nothing.
     */
    public boolean navLocked = true;
    /**
     * Time of the last click that onClick accepted; a click less than 300 ms after it is dropped.
     */
    public long lastClickTime = 0;

    /**
     * Builds the extras that readIntentExtras expects; for example buildArgs(3, false) opens the
     * document tabs with add-zip mode off.
     */
    public static Bundle buildArgs(int jumpType, boolean isAddZip) {
        Bundle bundle = new Bundle();
        bundle.putInt(keySourceOfJump, jumpType);
        bundle.putBoolean(keyIsAddZip, isAddZip);
        return bundle;
    }


    /**
     * The order matters: readIntentExtras must come before loadTabs, which branches on sourceType,
     * and initView must come before loadTabs, which writes titleText and opView.
     */
    @Override
    public void initData() {
        StatusBarUtils.setupStatusBar(this, getWindow());
        readIntentExtras();
        initView();
        loadTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_tab_list;
    }

    /**
     * Needs fragments and tabTitles already filled by loadTabs, because the pager binding and the
     * navigator adapter both read those lists.
     */
    @Override
    public void initEventAndData() {
        FragmentPagerHelper.bindFragments(viewPager, fragments, getSupportFragmentManager());
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.5f);
        navigator.setAdapter(new TabPagerAdapter(mActivity, viewPager, tabTitles));
        magicIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(2);
        // The divider is an empty ColorDrawable used only for its intrinsic width of 8 dp, which
        // sets the gap between tab titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return FileSizeFormatter2.dp2px(8.0f);
            }
        });
        // Keeps the indicator in step with pager swipes; the page listener below handles the
        // search icon and the selection state.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is updated after the exit call, so the selection cleared there is
                // the previously shown fragment's.
                // Changing tabs always leaves selection mode. In add-zip mode with files picked,
                // this asks to leave the screen instead.
                callExitSelectionMode();
                currentPage = position;
                new StringBuilder().append("curPage:").append(currentPage);
                // Each fragment decides through hideSearch whether its tab shows the search icon.
                if (getCurrentFragment().hideSearch) {
                    searchIcon.setVisibility(View.GONE);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                }
                getCurrentFragment().onTabSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Swiping between tabs is on outside selection mode; enterSelectionMode turns it off and
        // callExitSelectionMode turns it back on.
        viewPager.setNoScroll(false);
    }

    public final void initView() {
        navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
        titleText = (TextView) findViewById(R.id.tv_navigation_bar_title);
        searchIcon = (ImageView) findViewById(R.id.iv_nav_search);
        editNavLayout = (RelativeLayout) findViewById(R.id.rl_nav_edit);
        navCancelText = (TextView) findViewById(R.id.tv_nav_cansel);
        selectHintText = (TextView) findViewById(R.id.tv_nav_selec_text);
        selectAllText = (TextView) findViewById(R.id.tv_nav_allselec);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (CanNoScollViewPager) findViewById(R.id.view_pager);
        selectNumText = (TextView) findViewById(R.id.tv_selec_num_text);
        opView = (FileManagerOpView) findViewById(R.id.fileManagerOpView);
        unzipButton = (Button) findViewById(R.id.btn_unzip);
        zipButton = (Button) findViewById(R.id.btn_zip);
        searchEdit = (XEditText) findViewById(R.id.et_search);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        findViewById(R.id.iv_nav_back).setOnClickListener(this);
        findViewById(R.id.iv_nav_more).setOnClickListener(this);
        findViewById(R.id.iv_nav_search).setOnClickListener(this);
        findViewById(R.id.tv_nav_cansel).setOnClickListener(this);
        findViewById(R.id.tv_nav_allselec).setOnClickListener(this);
        findViewById(R.id.btn_unzip).setOnClickListener(this);
        findViewById(R.id.btn_zip).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        searchEdit.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applySearchKeyword(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FileOperatePresenter();
        }
    }

    /**
     * Clears fragments, then adds one title and one fragment for each tab of the given sourceType;
     * a value outside 1, 2, 3, 6, 8, 9 and 10 adds no fragments.
     */
    public final void loadTabs() {
        fragments.clear();
        int i = sourceType;
        // Types 1 and 6 build the same four tabs (fragment arguments 1, 11, 12, 13); they differ
        // in the opView scheme, 2 against 3, and type 6 also gets the unzip button in selection
        // mode.
        if (i == 1) {
            currentTitle = getString(R.string.home_zip);
            titleText.setText(currentTitle);
            opView.setScheme(2);
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.wechat));
            tabTitles.add(getString(R.string.qq_tim));
            tabTitles.add(getString(R.string.baidupan));
            fragments.add(AllFileFrament.newInstance(1));
            fragments.add(AllFileFrament.newInstance(11));
            fragments.add(AllFileFrament.newInstance(12));
            fragments.add(AllFileFrament.newInstance(13));
            setIndicatorOffset(330);
        } else if (i == 2) {
            currentTitle = getString(R.string.home_audio);
            titleText.setText(currentTitle);
            opView.setScheme(3);
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.wechat));
            tabTitles.add(getString(R.string.qq_tim));
            tabTitles.add(getString(R.string.baidupan));
            tabTitles.add(getString(R.string.system_record));
            fragments.add(AllFileFrament.newInstance(3));
            fragments.add(AllFileFrament.newInstance(31));
            fragments.add(AllFileFrament.newInstance(32));
            fragments.add(AllFileFrament.newInstance(33));
            fragments.add(AllFileFrament.newInstance(34));
            prepareAudioTabs();
        } else if (i == 3) {
            currentTitle = getString(R.string.home_doc);
            titleText.setText(currentTitle);
            opView.setScheme(3);
            tabTitles.add(getString(R.string.all));
            tabTitles.add("Word");
            tabTitles.add("Excel");
            tabTitles.add("PPT");
            tabTitles.add("PDF");
            tabTitles.add("TXT");
            fragments.add(AllFileFrament.newInstance(2));
            fragments.add(AllFileFrament.newInstance(21));
            fragments.add(AllFileFrament.newInstance(22));
            fragments.add(AllFileFrament.newInstance(23));
            fragments.add(AllFileFrament.newInstance(24));
            fragments.add(AllFileFrament.newInstance(25));
            setIndicatorOffset(380);
        } else if (i == 6) {
            currentTitle = getString(R.string.home_zip);
            titleText.setText(currentTitle);
            opView.setScheme(3);
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.wechat));
            tabTitles.add(getString(R.string.qq_tim));
            tabTitles.add(getString(R.string.baidupan));
            fragments.add(AllFileFrament.newInstance(1));
            fragments.add(AllFileFrament.newInstance(11));
            fragments.add(AllFileFrament.newInstance(12));
            fragments.add(AllFileFrament.newInstance(13));
            setIndicatorOffset(330);
        } else if (i == 8) {
            currentTitle = getString(R.string.wechat);
            titleText.setText(currentTitle);
            opView.setScheme(3);
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.home_zip));
            tabTitles.add(getString(R.string.home_pic));
            tabTitles.add(getString(R.string.home_video));
            tabTitles.add(getString(R.string.home_audio));
            tabTitles.add(getString(R.string.home_doc));
            fragments.add(AllFileFrament.newInstance(4));
            fragments.add(AllFileFrament.newInstance(11));
            fragments.add(AllFileFrament.newInstance(41));
            fragments.add(AllFileFrament.newInstance(42));
            fragments.add(AllFileFrament.newInstance(31));
            fragments.add(AllFileFrament.newInstance(43));
        } else if (i == 9) {
            currentTitle = getString(R.string.qq_tim);
            titleText.setText(currentTitle);
            opView.setScheme(3);
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.home_zip));
            tabTitles.add(getString(R.string.home_pic));
            tabTitles.add(getString(R.string.home_video));
            tabTitles.add(getString(R.string.home_audio));
            tabTitles.add(getString(R.string.home_doc));
            fragments.add(AllFileFrament.newInstance(5));
            fragments.add(AllFileFrament.newInstance(12));
            fragments.add(AllFileFrament.newInstance(51));
            fragments.add(AllFileFrament.newInstance(52));
            fragments.add(AllFileFrament.newInstance(32));
            fragments.add(AllFileFrament.newInstance(53));
        } else if (i == 10) {
            currentTitle = getString(R.string.baidupan);
            titleText.setText(currentTitle);
            opView.setScheme(3);
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.home_zip));
            tabTitles.add(getString(R.string.home_pic));
            tabTitles.add(getString(R.string.home_video));
            tabTitles.add(getString(R.string.home_audio));
            tabTitles.add(getString(R.string.home_doc));
            fragments.add(AllFileFrament.newInstance(6));
            fragments.add(AllFileFrament.newInstance(13));
            fragments.add(AllFileFrament.newInstance(61));
            fragments.add(AllFileFrament.newInstance(62));
            fragments.add(AllFileFrament.newInstance(33));
            fragments.add(AllFileFrament.newInstance(63));
        }

        // Gives the helper opView, the shared selectedPaths and currentTitle; its move, copy and
        // delete callbacks go to the presenter, whose results come back through showMoveFiles,
        // showCopyFiles and showDelFile.
        FileManagerHelper.create().init(this, opView, this.selectedPaths, new FileManagerHelper.FileOperationListener() {
            @Override
            public void onMove(List<String> paths, String destDir) {
                mPresenter.moveFiles(paths, destDir);
            }

            @Override
            public void onCopy(List<String> paths, String destDir) {
                mPresenter.copyFiles(paths, destDir);
            }

            @Override
            public void onDelete(List<String> paths) {
                mPresenter.deleteFiles(paths);
            }

            @Override
            public void onRename(String renamedPath) {
                resetSelectionMode();
                // After 200 ms every tab reloads, not only the one on screen, just as after a
                // rename from showRenameDialog.
                navLayout.postDelayed(() -> {
                    for (Fragment fragment : fragments) {
                        AllFileFrament allFileFrament = (AllFileFrament) fragment;
                        allFileFrament.initData();

                    }
                }, 200);
            }
        }, currentTitle);
    }

    public final void setIndicatorOffset(int offset) {

    }

    public final void prepareAudioTabs() {
    }

    /**
     * In add-zip mode with a non-empty selection this only shows the exit dialog and returns,
     * leaving the selection and the bars as they are; otherwise it restores the normal bars, turns
     * swiping back on, clears selectedPaths and the search text, and clears the current fragment's
     * selection and edit mode.
     */
    public final void callExitSelectionMode() {
        if (isAddZip && !CollectionUtils.isEmpty(selectedPaths)) {
            showExitConfirm();
            return;
        }
        navLayout.setVisibility(View.VISIBLE);
        editNavLayout.setVisibility(View.GONE);
        opView.setVisibility(View.GONE);
        unzipButton.setVisibility(View.GONE);
        zipButton.setVisibility(View.GONE);
        selectHintText.setText("");
        selectHintText.setVisibility(View.GONE);
        selectAllText.setText(getString(R.string.all_select));
        viewPager.setNoScroll(false);
        selectedPaths.clear();
        searchEdit.setText("");
        magicIndicator.setVisibility(View.VISIBLE);
        editMode = false;
        // Reads currentPage at call time, so when onPageSelected calls this it is the fragment of
        // the tab being left.
        AllFileFrament all_documet = getCurrentFragment();
        all_documet.clearSelection();
        all_documet.setEditMode(false);
        hideSoftInput(searchEdit);
    }

    /**
     * The activity must be started with an extras bundle such as buildArgs builds, because the
     * first getter is called on the bundle without a null check.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        sourceType = extras.getInt(keySourceOfJump);
        isAddZip = extras.getBoolean(keyIsAddZip);
    }

    /**
     * The cast holds for every fragment that loadTabs adds; currentPage must be a valid index.
     */
    public final AllFileFrament getCurrentFragment() {
        return (AllFileFrament) fragments.get(currentPage);
    }


    /**
     * The dialog is built once; its content and listener are set on each call, so confirm deletes
     * the list passed this time, and the count goes in as text (three paths fill the string with
     * "3").
     */
    public final void showDeleteDialog(final List<String> pathList) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(mActivity, getString(R.string.toast_del_file), null, null);
            deleteDialog.setDialogType(1);
        }
        deleteDialog.setContent(getString(R.string.toast_del_file_length, pathList.size() + ""));
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                mPresenter.deleteFiles(pathList);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Lighter than callExitSelectionMode: there is no add-zip check, and it does not touch the zip
     * and unzip buttons, swiping, the search text or the fragment's edit flag; the rename paths
     * call it.
     */
    public final void resetSelectionMode() {
        editMode = false;
        navLayout.setVisibility(View.VISIBLE);
        editNavLayout.setVisibility(View.GONE);
        opView.setVisibility(View.GONE);
        selectHintText.setText("");
        selectAllText.setText(getString(R.string.all_select));
        getCurrentFragment().clearSelection();
        selectedPaths.clear();
    }

    /**
     * Filters only the current fragment; a non-empty keyword makes the search overlay transparent
     * and not clickable and hides the tabs, while an empty one brings back the dimmed, clickable
     * overlay, and tapping that overlay closes search in onClick.
     */
    public final void applySearchKeyword(String keyword) {
        getCurrentFragment().filterByKeyword(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            searchLayout.setBackgroundResource(R.color.transparent);
            searchLayout.setClickable(false);
            magicIndicator.setVisibility(View.GONE);
        } else {
            searchLayout.setBackgroundResource(R.color.color_88000000);
            searchLayout.setClickable(true);
            magicIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds selectedPaths from the current fragment's own selection instead of applying single
     * changes; unlike onFileSelectChanged it shows the count text even when the count is 0.
     */
    public void refreshSelectedPaths() {
        selectedPaths.clear();
        selectedPaths.addAll(getCurrentFragment().getSelectedPaths());
        selectHintText.setText(getString(R.string.select_length, selectedPaths.size() + ""));
    }

    /**
     * 文件选中状态变化回调
     */
    public void onFileSelectChanged(FileBean fileBeen) {
        // The contains checks keep each path at most once, so a file reported as selected twice
        // counts once; selecting a and b and then deselecting a leaves [b] and the text for 1.
        if (fileBeen.isSelect()) {
            if (!this.selectedPaths.contains(fileBeen.getPath())) {
                this.selectedPaths.add(fileBeen.getPath());
            }
        } else if (this.selectedPaths.contains(fileBeen.getPath())) {
            this.selectedPaths.remove(fileBeen.getPath());
        }
        if (CollectionUtils.isEmpty(selectedPaths)) {
            selectHintText.setText(getString(R.string.please_select_file));
        } else {
            selectHintText.setText(getString(R.string.select_length, selectedPaths.size() + ""));

        }
    }

    /**
     * The popup is set up once with new-folder hidden, which is why onNewFolder is empty; sort
     * opens showSortPopup and select runs enterSelectionMode.
     */
    public final void showNavMorePopup() {
        if (moreNavPopup == null) {
            moreNavPopup = new NavMorePopup(mActivity);
            moreNavPopup.setPopupGravity(85);
            moreNavPopup.setBackgroundColor(0);
            moreNavPopup.setNewFolderVisible(false);
            moreNavPopup.setSelectVisible(true);
        }
        moreNavPopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onSort() {
                showSortPopup();
            }

            @Override
            public void onSelect() {
                enterSelectionMode();
            }

            @Override
            public void onNewFolder() {
            }
        });
        moreNavPopup.showPopupWindow(navLayout);
    }

    /**
     * The popup is built once; each call passes the path together with the folder icon and the
     * icon that FileIconUtils picks for that path.
     */
    public final void showFileDetail(String selectedPath) {
        if (detailPopup == null) {
            detailPopup = new FileDetailPopup(mActivity);
            detailPopup.setPopupGravity(81);
        }
        detailPopup.setFileInfo(selectedPath, R.mipmap.common_folder, FileIconUtils.getFileIconResource(selectedPath));
        detailPopup.showPopupWindow();
    }

    /**
     * The input starts with the old name minus its extension; on confirm, an empty name or a clash
     * with another file in the same folder stops with a toast, and only then is the dialog
     * dismissed and the rename tried.
     */
    public final void showRenameDialog(boolean isDir, final String selectedPath) {
        if (nameInputDialog == null) {
            nameInputDialog = new InputDialog(mActivity, getString(R.string.dialog_title_newfolder), null, null);
        }
        final MyXeditText input = nameInputDialog.getEditText();
        nameInputDialog.setTitle(getString(R.string.dialog_title_rename));
        input.setText(FileNameUtil.getNameWithoutExtension(new File(selectedPath).getName()));
        input.setFilters(ServiceUrlProvider.getNameFilters());

        nameInputDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String inputName = input.getText().toString().trim();
                if (TextUtils.isEmpty(inputName)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                File file = new File(selectedPath).getParentFile();
                String extension = FileNameUtil.getExtension(selectedPath);
                // Example: with extension "pdf" and input "final" the new name is "final.pdf"; a
                // directory, or a file whose extension is empty, gets no suffix.
                String suffix = new File(selectedPath).isDirectory() || TextUtils.isEmpty(extension) ? "" : "." + extension;
                List asList = Arrays.asList(file.listFiles());
                for (int i = 0; i < asList.size(); i++) {
                    // A clash is a sibling with the new full name and a different path, so keeping
                    // the file's current name is not a clash.
                    if (((File) asList.get(i)).getName().equals(inputName + suffix) && !selectedPath.equals(((File) asList.get(i)).getPath())) {
                        ToastUtil.show(getString(R.string.toast_filename_repetition));
                        return;
                    }
                }
                nameInputDialog.dismissDialog();
                // The new name is the input plus "." and the old extension, if any, so the user
                // only edits the base name.
                if (FileRenamer.rename(selectedPath, inputName + suffix)) {
                    String str = file.getAbsolutePath() + File.separator + inputName + suffix;
                    // This broadcast pair for the new path lets the media index pick up the file;
                    // showCopyFiles and showMoveFiles send the same pair for each result path.
                    mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(str))));
                    mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str))));
                    showToast(getString(R.string.toast_rename_suc));
                    resetSelectionMode();
                    navLayout.postDelayed(() -> {
                        for (Fragment fragment : fragments) {
                            ((AllFileFrament) fragment).initData();
                        }
                    }, 200);
                    return;
                }
                showToast(getString(R.string.toast_rename_fail));
            }

            @Override
            public void onCancel() {
                nameInputDialog.dismissDialog();
            }
        });
        nameInputDialog.showDialog();
    }


    /**
     * Confirm finishes the activity and drops the selection; cancel only closes the dialog and
     * keeps selection mode.
     */
    public final void showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = new BaseHitDialog(this, getString(R.string.dialog_hit_cancel), getString(R.string.cancel), getString(R.string.sure));
        }
        exitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * The single-selection flag and the scheme are read again from selectedPaths and opView on
     * each show; copy and move need at least one path, rename and detail exactly one, and any
     * other count gets a toast.
     */
    public final void showOpMorePopup() {
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(mActivity);
            opMorePopup.setPopupGravity(53);
            opMorePopup.setBackgroundColor(0);
        }
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setScheme(opView.getScheme());
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                } else {
                    showTargetFolder(false);
                }
            }

            @Override
            public void onMove() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                } else {
                    showTargetFolder(true);
                }
            }

            @Override
            public void onRename() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_select_file_rename));
                } else if (selectedPaths.size() > 1) {
                    showToast(getString(R.string.rename_only_one_file));
                } else {
                    showRenameDialog(false, selectedPaths.get(0));
                }
            }

            @Override
            public void onDetail() {
                if (CollectionUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_select_file_detail));
                } else if (selectedPaths.size() > 1) {
                    showToast(getString(R.string.detail_only_one_file));
                } else {
                    showFileDetail(selectedPaths.get(0));
                }
            }
        });
        opMorePopup.showPopupWindow(opView);
    }

    /**
     * 显示排序弹窗
     */
    public final void showSortPopup() {
        // Each choice is stored in the popup and applied to every fragment, not only the visible
        // one: time is 2, name 1, size 3 and type 4.
        if (sortPopup == null) {
            sortPopup = new NavSortPopup(mActivity);
            sortPopup.setPopupGravity(85);
            sortPopup.setBackgroundColor(0);
        }
        sortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByTime() {
                sortPopup.setSortType(2);
                for (Fragment fragment : fragments) {
                    ((AllFileFrament) fragment).sortBy(2);
                }
            }

            @Override
            public void onSortByName() {
                sortPopup.setSortType(1);
                for (Fragment fragment : fragments) {
                    ((AllFileFrament) fragment).sortBy(1);
                }
            }

            @Override
            public void onSortBySize() {
                sortPopup.setSortType(3);
                for (Fragment fragment : fragments) {
                    ((AllFileFrament) fragment).sortBy(3);
                }
            }

            @Override
            public void onSortByType() {
                sortPopup.setSortType(4);
                for (Fragment fragment : fragments) {
                    ((AllFileFrament) fragment).sortBy(4);
                }
            }
        });
        sortPopup.showPopupWindow(navLayout);
    }

    /**
     * 显示搜索弹窗
     */
    public final void showSearchPopup() {
        // Keywords from the popup take the same path as typing in searchEdit, through
        // applySearchKeyword.
        if (searchPopup == null) {
            searchPopup = new SearchPopup(mActivity);
        }
        searchPopup.setOnSearchListener(keyword -> applySearchKeyword(keyword));
        searchPopup.showPopupWindow();
    }

    /**
     * Exactly one action area appears: the unzip button for sourceType 6, which wins over add-zip,
     * the zip button in add-zip mode, and opView otherwise; paging is locked and the search bar
     * hidden, so the selection stays on the current fragment.
     */
    public void enterSelectionMode() {

        navLayout.setVisibility(View.GONE);
        editNavLayout.setVisibility(View.VISIBLE);
        if (sourceType == 6) {
            unzipButton.setVisibility(View.VISIBLE);
        } else if (isAddZip) {
            zipButton.setVisibility(View.VISIBLE);
        } else {
            opView.setVisibility(View.VISIBLE);
        }
        selectHintText.setVisibility(View.VISIBLE);
        selectHintText.setText(getString(R.string.please_select_file));
        editMode = true;
        viewPager.setNoScroll(true);
        AllFileFrament all_documet = getCurrentFragment();
        all_documet.setEditMode(true);
        searchLayout.setVisibility(View.GONE);
        hideSoftInput(searchEdit);
    }

    /**
     * Despite its name, selectedPath is the destination folder chosen in TargetFolderPopup; the
     * title is fixed when the dialog is first built, and setContent refreshes the text for move or
     * copy on each call.
     */
    public final void showCopyOrMoveDialog(final boolean isMove, final String selectedPath) {
        if (copyMoveDialog == null) {
            copyMoveDialog = new BaseHitDialog(mActivity, getString(R.string.toast_copy_or_move, getString(isMove ? R.string.move : R.string.copy)), null, null);
            copyMoveDialog.setDialogType(1);
        }
        copyMoveDialog.setContent(getString(R.string.toast_copy_or_move, getString(isMove ? R.string.move : R.string.copy)));
        copyMoveDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                targetFolderPopup.dismiss();
                copyMoveDialog.dismiss();
                for (String selectPath : selectedPaths) {
                    // Example: copying /sdcard/a/x.zip into /sdcard/b checks /sdcard/b/x.zip; if
                    // any such name exists, showConvertDialog takes over and nothing runs here.
                    if (FileExistsChecker.exists(selectedPath + File.separator + FileNameUtil.getFileName(selectPath))) {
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
     * One popup serves both copy and move; it is refreshed and its mode and listener set again on
     * each call, so the chosen folder goes to showCopyOrMoveDialog with this call's isMove.
     */
    public final void showTargetFolder(final boolean isMove) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(mActivity);
            targetFolderPopup.setPopupGravity(81);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(targetPath -> showCopyOrMoveDialog(isMove, targetPath));
        targetFolderPopup.showPopupWindow();
    }

    /**
     * Debounce example: clicks at 1000 ms and 1200 ms give a gap of 200, under 300, so the second
     * is dropped and lastClickTime stays 1000.
     */
    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < 300) return;
        lastClickTime = System.currentTimeMillis();
        int id = view.getId();
        if (id == R.id.iv_nav_back) {
            finish();
        } else if (id == R.id.iv_nav_more) {
            if (navLocked) return;
            showNavMorePopup();
        } else if (id == R.id.iv_nav_search) {
            if (navLocked) return;
            // Opens search with the dimmed, clickable overlay, then shows the keyboard 100 ms
            // after the focus request.
            searchLayout.setBackgroundResource(R.color.color_88000000);
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setClickable(true);
            searchEdit.setFocusable(true);
            searchEdit.requestFocus();
            searchEdit.postDelayed(() -> showSoftInput(searchEdit), 100);
        } else if (id == R.id.tv_nav_allselec) {
            // The fragment toggles first; its isAllSelected flag then sets the button text to
            // all-select or all-unselect.
            getCurrentFragment().toggleSelectAll();
            if (getCurrentFragment().isAllSelected) {
                selectAllText.setText(getString(R.string.all_not_select));
            } else {
                selectAllText.setText(getString(R.string.all_select));
            }
        } else if (id == R.id.tv_nav_cansel) {
            callExitSelectionMode();
        } else if (id == R.id.btn_unzip) {
            // Unzip takes exactly one path, which PathJoiner.join turns into the key_unzip_path
            // string.
            if (CollectionUtils.isEmpty(selectedPaths)) {
                showToast(getString(R.string.toast_select_file_unzip));
            } else if (selectedPaths.size() > 1) {
                showToast(getString(R.string.toast_only_one_zip));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("key_unzip_path", PathJoiner.join(selectedPaths));
                startActivity(ComfirUnzipMshdActivity.class, bundle);
                UmengEventHelper.onEvent(this, "Um_Event_Unzip_AckPageTrigger", "Um_Key_Frequency", currentTitle);
            }
        } else if (id == R.id.btn_zip) {
            // Zip accepts any non-zero number of paths, all joined by PathJoiner into one
            // key_zip_path string.
            if (CollectionUtils.isEmpty(selectedPaths)) {
                showToast(getString(R.string.toast_select_file_zip));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("key_zip_path", PathJoiner.join(selectedPaths));
                startActivity(ComfirZipActivity.class, bundle);
            }
        } else if (id == R.id.tv_dismiss || id == R.id.ll_search) {
            searchLayout.setVisibility(View.GONE);
            searchEdit.setText("");
            applySearchKeyword("");
            hideSoftInput(searchEdit);
        }
    }

    /**
     * Overwrite path: every selected file whose name already exists in the destination folder is
     * deleted there first, unless it is that selected file itself, then the same move or copy runs
     * as in showCopyOrMoveDialog.
     */
    public final void showConvertDialog(final boolean isMove, final String selectedPath) {
        if (convertDialog == null) {
            convertDialog = new BaseHitDialog(this, getString(R.string.toast_covert), getString(R.string.cancel), getString(R.string.sure));
        }
        convertDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            // Glide requires clearDiskCache off the main thread and clearMemory on it, hence the
            // worker thread here and the direct call below.
            private void clearGlideCache() {
                com.bumptech.glide.Glide.get(mActivity).clearDiskCache();
            }

            @Override
            public void onConfirm() {
                convertDialog.dismiss();
                for (String str : selectedPaths) {
                    String str2 = selectedPath + File.separator + FileNameUtil.getFileName(str);
                    // The File equality check stops the delete when the source already sits in the
                    // destination; moving /sdcard/b/x.zip into /sdcard/b finds the file itself and
                    // deletes nothing.
                    if (FileExistsChecker.exists(str2) && !new File(str2).equals(new File(str))) {
                        FileDeleter.delete(str2);
                        com.bumptech.glide.Glide.get(mActivity).clearMemory();
                        new Thread(() -> clearGlideCache()).start();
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
                convertDialog.dismiss();
            }
        });
        convertDialog.show();
    }

    /**
     * Presenter callback with the result paths: each one goes to the media scanner, then selection
     * mode ends and the current tab refreshes after 100 ms; in add-zip mode with a selection,
     * callExitSelectionMode shows the exit dialog instead.
     */
    @Override
    public void showCopyFiles(List<String> copyPaths) {
        for (String str : copyPaths) {
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(str))));
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str))));
        }
        callExitSelectionMode();
        navLayout.postDelayed(() -> getCurrentFragment().refreshList(), 100L);
    }

    /**
     * Unlike the copy and move callbacks, this refreshes the current tab right away and before
     * leaving selection mode.
     */
    @Override
    public void showDelFile() {
        getCurrentFragment().toString();
        getCurrentFragment().refreshList();
        callExitSelectionMode();
    }

    /**
     * Same flow as showCopyFiles, for the paths that moved.
     */
    @Override
    public void showMoveFiles(List<String> movePaths) {
        for (String str : movePaths) {
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(str))));
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str))));
        }
        callExitSelectionMode();
        navLayout.postDelayed(() -> getCurrentFragment().refreshList(), 100L);
    }

    /**
     * This screen takes no action for the load, permission, edit-mode and page-loaded callbacks
     * below.
     */
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void showRegisteReadWritePermissionSucc(View callbackView) {
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
    }

    @Override
    public void onPageLoaded(int position) {
    }
}
