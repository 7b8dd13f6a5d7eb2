/*
 * Shows a media browser for either pictures (sourceType 5) or videos (sourceType 6) as two paged
 * tabs, and lets the user select files across both tabs and then share, unzip, zip, copy, move,
 * delete, rename or inspect them. initData reads the intent bundle and fills fragments and
 * tabTitles; initViews binds the pager, indicator and bottom op bar to those lists. Selection
 * lives in the tabs; updateSelectedCount pulls it into selectedPaths, which every operation reads.
 * Copy, move and delete go through the presenter, which calls back into showCopyFiles,
 * showMoveFiles or showDelFile to leave edit mode and reload both tabs. In add-zip mode the screen
 * opens straight into selection and offers a single zip button instead of the op bar.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.daltaro.zld.zip.zipcommonlib.widget.CanNoScollViewPager;
import cn.zalmevex.zip.allround.FileDeleter;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileManagerContract3;
import cn.zalmevex.zip.allround.FileManagerPresenter;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.FragmentPagerHelper;
import cn.zalmevex.zip.allround.ImageLoader;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StatusBarUtil;
import cn.zalmevex.zip.allround.TabPagerAdapter;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ui.filemanager.fragment.ImageOrVideoMshdFragment;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Acts as the view for FileManagerPresenter: the presenter runs file jobs and reports back through
 * the three show* callbacks, so those are the only places that refresh tabs after a copy, move or
 * delete.
 */
public class ImageOrVideoFileMshdActivity extends BaseActivity<FileManagerPresenter> implements FileManagerContract3.FileManagerView {
    /**
     * Bundle key for the int that picks the media kind; buildArguments writes it and
     * readIntentExtras reads it.
     */
    public static final String SOURCE_OF_JUMP_KEY = "key_source_of_jump";
    public static final String ADD_ZIP_KEY = "key_is_add_zip";

    @BindView(R.id.iv_nav_back)
    public ImageView ivNavBack;
    @BindView(R.id.tv_navigation_bar_center_title)
    public TextView tvNavigationBarTitle;
    @BindView(R.id.iv_nav_search)
    public ImageView ivNavSearch;
    @BindView(R.id.iv_nav_more)
    public ImageView ivNavMore;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.rl_nav)
    public RelativeLayout rlNav;
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;
    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;
    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;
    @BindView(R.id.tv_nav_cansel)
    public TextView tvNavCansel;
    @BindView(R.id.view_pager)
    public CanNoScollViewPager viewPager;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.fileManagerOpView1)
    public FileManagerOpView fileManagerOpView1;

    /**
     * Only 5 (pictures) and 6 (videos) add fragments in initData; any other value leaves fragments
     * empty and only the second title added.
     */
    public int sourceType = 0;
    public boolean isEditMode;
    public boolean isAllSelected;
    public boolean isAddZipMode = false;

    // State
    public int currentTabIndex;
    /**
     * Indicator titles, passed by reference to TabPagerAdapter in initViews, so entries added in
     * initData are the ones it reads.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Deduplicated union of the paths selected in every tab; updateSelectedCount replaces this
     * list with a new one rather than editing it in place, while cancelSelection and exitEditMode
     * clear it.
     */
    public List<String> selectedPaths = new ArrayList<>();

    // Dialogs & Popups (lazily initialized)
    public NavMorePopup navMorePopup;
    public NavSortPopup navSortPopup;
    public TargetFolderPopup targetFolderPopup;
    public FileDetailPopup fileDetailPopup;
    public OpMorePopup opMorePopup;
    public BaseHitDialog deleteDialog;
    public InputDialog renameDialog;
    public BaseHitDialog transferDialog;
    public BaseHitDialog overwriteDialog;
    public BaseHitDialog cancelDialog;
    @BindView(R.id.btn_zip)
    public Button btnZip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_imageorvideo;
    }

    @Override
    public void initViews() {
        // The adapter and indicator receive the fragments and tabTitles lists themselves, so their
        // content is whatever initData has put in them.
        FragmentPagerHelper.bindFragments(viewPager, fragments, getSupportFragmentManager());
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.5f);
        navigator.setAdapter(new TabPagerAdapter(context, viewPager, tabTitles));
        navigator.setAdjustMode(true);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        // Only onPageSelected acts: it is the sole writer of currentTabIndex, and it pushes the
        // current isEditMode onto the newly shown tab, so a tab that missed a select-mode change
        // (for example from the nav menu, which only touches the current tab) catches up when
        // paged to.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
                getCurrentFragment().setSelectMode(isEditMode);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // Passing false keeps swiping between the two tabs enabled.
        viewPager.setNoScroll(false);
        // Registers the bottom op bar listener; the add-zip branch inside reads isAddZipMode as
        // readIntentExtras has set it by the time this runs.
        setupOpView();
    }

    @Override
    public void initData() {
        // Must come first: sourceType and isAddZipMode decide every branch below.
        readIntentExtras();
        StatusBarUtil.setColor(this, getWindow(), R.color.bg_app, R.color.bg_app);
        rlNav.setBackgroundResource(R.color.bg_app);
        rlMain.setBackgroundResource(R.color.bg_app);
        rlNavEdit.setBackgroundResource(R.color.bg_app);
        // Both media kinds build two fragments from the same factory with the same first argument
        // and second arguments 101 and 102; only the first argument differs between 5 and 6.
        if (sourceType == 5) {
            tvNavigationBarTitle.setText("图片");
            tabTitles.add("图片");
            ImageOrVideoMshdFragment imgFragment1 = ImageOrVideoMshdFragment.newInstance(10, 101);
            ImageOrVideoMshdFragment imgFragment2 = ImageOrVideoMshdFragment.newInstance(10, 102);
            fragments.add(imgFragment1);
            fragments.add(imgFragment2);
        } else if (sourceType == 6) {
            tvNavigationBarTitle.setText("视频");
            tabTitles.add("视频");
            ImageOrVideoMshdFragment videoFragment1 = ImageOrVideoMshdFragment.newInstance(9, 101);
            ImageOrVideoMshdFragment videoFragment2 = ImageOrVideoMshdFragment.newInstance(9, 102);
            fragments.add(videoFragment1);
            fragments.add(videoFragment2);
        }
        // Second title for the second fragment, so titles and fragments pair up by index for the
        // two handled source types.
        tabTitles.add("分类");
        // Scheme 3 is also copied into OpMorePopup in showOpMore, so the popup's scheme follows
        // the bar's.
        fileManagerOpView1.setScheme(3);
        setIndicatorWidth(300);
        ivNavSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // Keeps an existing presenter, so repeated calls never replace one already in use.
        if (this.presenter == null) {
            this.presenter = new FileManagerPresenter();
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Missing keys read as 0 and false, so a bundle without them gives no fragments and normal
        // (not add-zip) mode.
        this.sourceType = bundle.getInt(SOURCE_OF_JUMP_KEY);
        isAddZipMode = bundle.getBoolean(ADD_ZIP_KEY);
    }

    private void setupOpView() {
        fileManagerOpView1.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onMore() {
                showOpMore();
            }

            @Override
            public void onCopy() {
                // Each op first rejects an empty selection with its own toast, so the handlers
                // after each check can assume at least one path.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                showTargetFolder(false);
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                showTargetFolder(true);
            }

            @Override
            public void onDelete() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_hit_del));
                    return;
                }
                showDeleteConfirm(selectedPaths);
            }

            @Override
            public void onShare() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要分享的文件");
                    return;
                }
                ArrayList<File> files = new ArrayList<>();
                for (int i = 0; i < selectedPaths.size(); i++) {
                    // Sharing stops at the first directory in the selection and shares nothing, so
                    // for example a folder plus two photos gives only the toast.
                    if (new File(selectedPaths.get(i)).isDirectory()) {
                        showToast(getString(R.string.toast_no_is_file));
                        return;
                    }
                    files.add(new File(selectedPaths.get(i)));
                }
                FileOpenUtils.shareFiles(context, files);
            }

            @Override
            public void onUnzip() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                }
                // Unzip needs exactly one selected path, and its extension must pass
                // FileTypeUtils.isArchive; the loop therefore checks that single path.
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
                // The path goes through FilePathJoiner.join like the zip path, so the next screen
                // receives the same joined format in both cases.
                bundle.putString("key_unzip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirUnzipMshdActivity.class, bundle);
            }

            @Override
            public void onZip() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_zip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirZipMshdActivity.class, bundle);
            }
        });
        // Add-zip mode enters selection on its own; the switch is posted 200 ms later on btnZip's
        // queue rather than run inline.
        if (isAddZipMode) {
            btnZip.postDelayed(() -> {
                switchToEditMode();
            }, 200);
        }
    }

    private void exitEditMode() {
        isEditMode = false;
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView1.setVisibility(View.GONE);
        btnZip.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        tvNavAllselec.setText("全选");
        // The double cast views the Fragment list as the concrete tab type; every entry added in
        // initData is an ImageOrVideoMshdFragment.
        for (ImageOrVideoMshdFragment fragment : (List<ImageOrVideoMshdFragment>) (List<?>) fragments) {
            fragment.resetSelectState();
            // Each tab's initData reload is posted 200 ms later, after its selection state has
            // been reset above.
            tvNavAllselec.postDelayed(fragment::initData, 200);
        }
        selectedPaths.clear();
        tvNavSelecText.setText("选择项目");
    }

    // ==================== Public API ====================

    public void switchToEditMode() {
        isEditMode = true;
        rlNav.setVisibility(View.GONE);
        rlNavEdit.setVisibility(View.VISIBLE);
        // Unlike the nav menu's Select entry, this turns on select mode in every tab, not just the
        // current one.
        for (ImageOrVideoMshdFragment fragment : (List<ImageOrVideoMshdFragment>) (List<?>) fragments) {
            fragment.setSelectMode(isEditMode);
        }
        // In add-zip mode the single zip button replaces the op bar, so only the zip action is
        // reachable from selection.
        if (isAddZipMode) {
            fileManagerOpView1.setVisibility(View.GONE);
            btnZip.setVisibility(View.VISIBLE);
        } else {
            fileManagerOpView1.setVisibility(View.VISIBLE);
            btnZip.setVisibility(View.GONE);
        }
        tvNavSelecText.setText("选择项目");
    }

    public void updateSelectedCount() {
        // Rebuilt from scratch each time by asking every tab for its selection, so a deselect in
        // any tab is reflected.
        selectedPaths.clear();
        for (ImageOrVideoMshdFragment fragment : (List<ImageOrVideoMshdFragment>) (List<?>) fragments) {
            selectedPaths.addAll(fragment.getSelectedPaths());
        }
        // Going through a HashSet drops duplicates and loses order; for example tab lists [a, b]
        // and [b, c] give three paths, shown as 已选3项.
        selectedPaths = new ArrayList<>(new HashSet<>(selectedPaths));
        tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
    }

    @OnClick({R.id.iv_nav_back, R.id.iv_nav_more, R.id.tv_nav_allselec, R.id.tv_nav_cansel, R.id.btn_zip})
    public void onViewClicked(View view) {
        // A click that isFastClick reports as too quick is dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                return;
            case R.id.iv_nav_more:
                showNavMore();
                return;
            case R.id.tv_nav_allselec:
                // The flag flips first and syncAllSelection applies the new value to every tab;
                // the first tap selects everything and relabels the button 全不选, the next clears
                // all and relabels it 全选.
                isAllSelected = !isAllSelected;
                if (!isAllSelected) {
                    syncAllSelection();
                    tvNavAllselec.setText("全选");
                } else {
                    syncAllSelection();
                    tvNavAllselec.setText("全不选");
                }
                updateSelectedCount();
                return;
            case R.id.tv_nav_cansel:
                cancelSelection();
                return;
            case R.id.btn_zip:
                // Both checks are needed: the list must hold paths and the joined string must be
                // non-empty before ComfirZipMshdActivity is opened with it.
                String path = getSelectedPath();
                if (ListUtils.isEmpty(selectedPaths) || TextUtils.isEmpty(path)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_zip_path", path);
                startActivity(ComfirZipMshdActivity.class, bundle);
                return;
            default:
                return;
        }
    }

    @Override
    public void showCopyFiles(List<String> list) {
        // A media scanner broadcast for each path the presenter reports, so the new copies are
        // indexed by the system media store.
        for (String path : list) {
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
        }
        cancelSelection();
        // The reload of every tab (both show the same files) runs 200 ms later on rlNav's queue.
        // Delete, by contrast, reloads at once.
        rlNav.postDelayed(() -> { for (Fragment tab : fragments) ((ImageOrVideoMshdFragment) tab).reloadData(); }, 200L);
    }

    @Override
    public void showDelFile() {
        cancelSelection();
        // No scanner broadcast here, and both tabs reload right after the selection is cancelled.
        for (Fragment tab : fragments) ((ImageOrVideoMshdFragment) tab).reloadData();
    }

    @Override
    public void showMoveFiles(List<String> list) {
        // Same scanner broadcast and delayed reload as the copy callback, for the paths reported
        // after the move.
        for (String path : list) {
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
        }
        cancelSelection();
        rlNav.postDelayed(() -> { for (Fragment tab : fragments) ((ImageOrVideoMshdFragment) tab).reloadData(); }, 200L);
    }

    // ==================== Private Helpers ====================

    private void showOpMore() {
        // Created once and reused; its gravity and background are set only on creation.
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(context);
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
        }
        // Single-selection state is true only when exactly one path is selected; zero or several
        // give false.
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setScheme(fileManagerOpView1.getScheme());
        // The listener is reset on every show, so each callback reads selectedPaths as it is when
        // tapped; rename and detail refuse anything but exactly one path.
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onRename() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要重命名的文件");
                } else if (selectedPaths.size() > 1) {
                    showToast("不支持多文件重命名");
                } else {
                    showRenameDialog(false, selectedPaths.get(0));
                }
            }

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

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                } else {
                    showTargetFolder(true);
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
        });
        opMorePopup.showPopupWindow(fileManagerOpView1);
    }

    private void showNavMore() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(context);
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setBackgroundColor(0);
            // The new-folder entry is hidden, and its callback below does nothing.
            navMorePopup.setNewFolderVisible(false);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onNewFolder() {}

            @Override
            public void onSort() {
                showNavSort();
            }

            @Override
            public void onSelect() {
                // Enters selection for the current tab only and shows the op bar without touching
                // btnZip; the other tab gets select mode from onPageSelected when it is shown.
                rlNav.setVisibility(View.GONE);
                rlNavEdit.setVisibility(View.VISIBLE);
                isEditMode = true;
                getCurrentFragment().setSelectMode(isEditMode);
                fileManagerOpView1.setVisibility(View.VISIBLE);
                tvNavSelecText.setText("选择项目");
            }
        });
        navMorePopup.showPopupWindow(rlNav);
    }

    private void showNavSort() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(context);
            navSortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navSortPopup.setBackgroundColor(0);
        }
        // Each choice only stores a code on the popup itself (name 1, time 2, size 3, type 4);
        // nothing here passes it to the tabs.
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByType() {
                navSortPopup.setSortType(4);
            }

            @Override
            public void onSortBySize() {
                navSortPopup.setSortType(3);
            }

            @Override
            public void onSortByTime() {
                navSortPopup.setSortType(2);
            }

            @Override
            public void onSortByName() {
                navSortPopup.setSortType(1);
            }
        });
        navSortPopup.showPopupWindow(rlNav);
    }

    private ImageOrVideoMshdFragment getCurrentFragment() {
        // Index comes from currentTabIndex, which starts at 0 and changes only in onPageSelected.
        return (ImageOrVideoMshdFragment) fragments.get(currentTabIndex);
    }

    private String getSelectedPath() {
        // The joined form of the current selection, used by the zip button.
        return FilePathJoiner.join(selectedPaths);
    }

    private void cancelSelection() {
        // In add-zip mode with something selected, cancelling opens a confirm dialog whose confirm
        // finishes the whole activity; otherwise the screen leaves edit mode, but only the current
        // tab has its select mode and adapter selection cleared here.
        if (isAddZipMode && !ListUtils.isEmpty(selectedPaths)) {
            showCancelConfirm();
        } else {
            rlNav.setVisibility(View.VISIBLE);
            rlNavEdit.setVisibility(View.GONE);
            fileManagerOpView1.setVisibility(View.GONE);
            tvNavSelecText.setText("");
            isEditMode = false;
            isAllSelected = false;
            getCurrentFragment().setSelectMode(isEditMode);
            tvNavAllselec.setText("全选");
            getCurrentFragment().adapter.clearSelection();
            selectedPaths.clear();
            tvNavSelecText.setText("选择项目");
            btnZip.setVisibility(View.GONE);
        }
    }

    private void syncAllSelection() {
        // Applies the already-flipped isAllSelected to every tab, so select-all covers both pages.
        for (ImageOrVideoMshdFragment fragment : (List<ImageOrVideoMshdFragment>) (List<?>) fragments) {
            fragment.setAllSelected(isAllSelected);
        }
    }

    private void showTargetFolder(boolean isMove) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(context);
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // Refreshed on every show, and the move flag and listener are reset each time, so a popup
        // reused from a copy does not keep copy behaviour for a later move.
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(folderPath -> {
            String targetPath = folderPath;
            showTransferConfirm(isMove, targetPath);
        });
        targetFolderPopup.showPopupWindow();
    }

    private void showTransferConfirm(boolean isMove, String targetDir) {
        if (transferDialog == null) {
            // The text given here is overwritten by setContent on every call, so reuse always
            // shows the current move or copy wording.
            transferDialog = new BaseHitDialog(context, "你确定" + (isMove ? "移动" : "复制") + "到此处吗？", null, null);
            transferDialog.setDialogType(1);
        }
        transferDialog.setContent("你确定" + (isMove ? "移动" : "复制") + "到此处吗？");
        transferDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                transferDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                targetFolderPopup.dismiss();
                transferDialog.dismiss();
                // Checks each selected file's name inside the target folder; at the first clash,
                // for example /a/x.jpg into /b when /b/x.jpg exists, the overwrite dialog takes
                // over and the presenter is not called here.
                for (String path : selectedPaths) {
                    if (FileExistChecker.exists(targetDir + File.separator + FileNameUtils.getFileName(path))) {
                        showOverwriteDialog(isMove, targetDir);
                        return;
                    }
                }
                if (isMove) {
                    presenter.moveFiles(selectedPaths, targetDir);
                } else {
                    presenter.copyFiles(selectedPaths, targetDir);
                }
            }
        });
        transferDialog.show();
    }

    private void showOverwriteDialog(boolean isMove, String targetDir) {
        if (overwriteDialog == null) {
            overwriteDialog = new BaseHitDialog(ImageOrVideoFileMshdActivity.this, "目标文件夹已存在该文件,是否覆盖", "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                overwriteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                overwriteDialog.dismiss();
                for (String path : selectedPaths) {
                    String targetPath = targetDir + File.separator + FileNameUtils.getFileName(path);
                    // A clash is deleted only when it is a different file; copying a file into its
                    // own folder gives the same absolute path, so that file is kept.
                    if (FileExistChecker.exists(targetPath) && !new File(targetPath).getAbsolutePath().equals(new File(path).getAbsolutePath())) {
                        FileDeleter.delete(targetPath);
                        ImageLoader.get((Context) context).clearMemory();
                        // After each deletion the in-memory image cache is cleared on the UI
                        // thread and the disk cache on a new thread, one thread per deleted clash.
                        new Thread(() -> {
                            ImageLoader.get((Context) context).clearDiskCache();
                        }).start();
                    }
                }
                if (isMove) {
                    presenter.moveFiles(selectedPaths, targetDir);
                } else {
                    presenter.copyFiles(selectedPaths, targetDir);
                }
            }
        });
        overwriteDialog.show();
    }

    private void showFileDetail(String path) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(context);
            fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // Passes a fixed folder icon plus the icon FileIconUtils picks for this path; the popup
        // decides which to show.
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder,
                FileIconUtils.getFileIconResource(path));
        fileDetailPopup.showPopupWindow();
    }

    private void showRenameDialog(boolean isZip, String path) {
        if (renameDialog == null) {
            // Created once with the new-folder title, then retitled to rename on every show below.
            renameDialog = new InputDialog(context, getString(R.string.dialog_title_newfolder), null, null);
        }
        final XEditText editText = renameDialog.getEditText();
        renameDialog.setTitle(getString(R.string.dialog_title_rename));
        String name = new File(path).getName();
        String suffix = "";
        // Only the base name is editable; the extension is re-added on confirm, so for example
        // photo.jpg shows as photo.
        editText.setText(FileNameUtils.getNameWithoutExtension(name));
        editText.setFilters(FooterViewFactory.createNameFilters());
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                renameDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                String newName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                File parentDir = new File(path).getParentFile();
                // The trimmed name plus the original extension is compared with every entry in the
                // parent folder; renaming /d/a.jpg to b fails if /d/b.jpg exists, while renaming
                // it to a is allowed because that entry is the file's own path.
                List<File> existingFiles = Arrays.asList(parentDir.listFiles());
                for (int i = 0; i < existingFiles.size(); i++) {
                    String existingName = existingFiles.get(i).getName();
                    String checkName = newName + (new File(path).isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(path)) ? suffix : "." + FileNameUtils.getExtension(path));
                    if (existingName.equals(checkName) && !path.equals(existingFiles.get(i).getPath())) {
                        ToastUtils.show(getString(R.string.toast_filename_repetition));
                        return;
                    }
                }
                renameDialog.dismissDialog();
                // A folder keeps the bare name typed.
                String target = newName + (new File(path).isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(path)) ? "" : "." + FileNameUtils.getExtension(path));
                // On success the new path is built from the parent folder and sent to the media
                // scanner, then exitEditMode clears all selection and reloads every tab.
                if (FileRenamer.rename(path, target)) {
                    String newPath = parentDir.getAbsolutePath() + File.separator + target;
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(newPath))));
                    showToast(getString(R.string.toast_rename_suc));
                    exitEditMode();
                } else {
                    showToast(getString(R.string.toast_rename_fail));
                }
            }
        });
        renameDialog.showDialog();
    }

    private void showDeleteConfirm(List<String> paths) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(context, "确定删除文件吗？", null, null);
            deleteDialog.setDialogType(1);
        }
        // The message is rebuilt on every call with the current count, so a reused dialog shows
        // for example 确定删除3项文件吗？ for three paths.
        deleteDialog.setContent("确定删除" + paths.size() + "项文件吗？");
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                deleteDialog.dismiss();
                // The presenter deletes the list passed in at show time; its callback showDelFile
                // then clears the selection and reloads the tabs.
                presenter.deleteFiles(paths);
            }
        });
        deleteDialog.show();
    }

    private void setIndicatorWidth(int widthDp) {
        // The cast requires magicIndicator to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) magicIndicator.getLayoutParams();
        // Width comes from the dp argument (300 from initData); height is always 48 dp.
        params.width = FileSizeFormatter2.dp2px((float) widthDp);
        params.height = FileSizeFormatter2.dp2px(48.0f);
        magicIndicator.setLayoutParams(params);
    }

    private void showCancelConfirm() {
        if (cancelDialog == null) {
            // Built only from showCancelConfirm, which cancelSelection reaches only in add-zip
            // mode with a non-empty selection.
            cancelDialog = new BaseHitDialog(ImageOrVideoFileMshdActivity.this, "确认取消吗？", "取消", "确认");
        }
        cancelDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                cancelDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                cancelDialog.dismiss();
                // Confirming leaves the screen entirely, not just edit mode.
                finish();
            }
        });
        cancelDialog.show();
    }

    /**
     * Produces the extras readIntentExtras expects; for example buildArguments(5, true) opens the
     * picture tabs already in selection with the zip button.
     */
    public static Bundle buildArguments(int sourceType, boolean isAddZip) {
        Bundle args = new Bundle();
        args.putInt(SOURCE_OF_JUMP_KEY, sourceType);
        args.putBoolean(ADD_ZIP_KEY, isAddZip);
        return args;
    }
}
