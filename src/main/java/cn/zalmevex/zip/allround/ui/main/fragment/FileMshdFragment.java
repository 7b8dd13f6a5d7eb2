/*
 * Hosts a two-tab file screen, with a recent-files page and a file page, and runs a multi-select
 * edit mode over the recent page's adapter. Entering edit mode swaps the main activity's bottom
 * bar for a selection header and a bottom operation bar. Each operation reads the shared
 * selectedPaths list, checks it, then opens a popup, dialog or activity. Move and copy pass
 * through a target folder popup, a confirm dialog and, when names clash, an overwrite dialog
 * before reaching the presenter, while delete passes through one confirm dialog. The show
 * callbacks rescan media, leave edit mode and reload the recent page, and static accessors let the
 * anonymous listeners reach fields and private methods.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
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
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.InputDialog;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import cn.zalmevex.zip.allround.ImageLoader;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.TabPagerAdapter;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileManagerMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.fragment.AllFileMshdFrament;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Implements the file manager view contract, whose showCopyFiles, showMoveFiles and showDelFile
 * methods handle finished copy, move and delete work.
 */
public class FileMshdFragment extends BaseFragment<FileManagerPresenter>
        implements FileManagerContract3.FileManagerView {

    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;

    @BindView(R.id.view_pager)
    public CanNoScollViewPager viewPager;

    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;

    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    @BindView(R.id.tv_nav_cansel)
    public TextView tvNavCansel;

    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;

    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;

    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;

    /**
     * Parallel list with fragments: the title at index i labels the page at index i, and both are
     * filled once in initEventAndData.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * True between enterEditMode and resetEditState, the span in which the selection header and
     * operation bar are visible.
     */
    public boolean editMode;
    /**
     * Paths every operation handler acts on. It is replaced from the recent page adapter on
     * select-all and emptied by resetEditState, and an empty list makes each handler show a toast
     * and stop.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public MainActivity mainActivity;
    /**
     * Held apart from fragments because selection, select-all and every reload after an operation
     * go through this page and its adapter.
     */
    public NearestMshdFragment nearestFragment;

    /**
     * Each popup is built on first use and then reused, and its listener is set again on every
     * show so the callbacks capture the current arguments.
     */
    public NavMorePopup navMorePopup;
    public NavSortPopup navSortPopup;
    public OpMorePopup opMorePopup;
    public FileDetailPopup detailPopup;
    public TargetFolderPopup targetFolderPopup;

    /**
     * Dialogs follow the same build-once pattern, with listeners replaced per show so captured
     * paths and flags stay current.
     */
    public BaseHitDialog deleteDialog;
    public BaseHitDialog moveCopyDialog;
    public InputDialog inputDialog;
    public BaseHitDialog overwriteDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file;
    }

    /**
     * Needs the bound views and a MainActivity host, since it casts getActivity() and touches the
     * indicator, pager and operation bar.
     */
    @Override
    public void initEventAndData() {
        mainActivity = (MainActivity) getActivity();
        rlMain.setBackgroundResource(R.color.bg_app);
        // Titles are added in the same order as the fragments below, so tab 0 is the recent page
        // and tab 1 the file page.
        tabTitles.add("最近");
        tabTitles.add("文件");

        nearestFragment = NearestMshdFragment.getInstance();
        fragments.add(nearestFragment);
        fragments.add(  MainPageMshdFragment.newInstance() );

        // Fixes the indicator at 200dp wide before the navigator is attached.
        setIndicatorSize(200);

        // Child fragment manager is used because the pages are nested inside this fragment.
        FragmentPagerHelper.bindFragments(
                viewPager, fragments, getChildFragmentManager());
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.5f);
        TabPagerAdapter tabTitleAdapter = new TabPagerAdapter(getActivity(), viewPager, tabTitles);
        commonNavigator.setAdapter(tabTitleAdapter);
        // Adjust mode spreads the two titles across the indicator's fixed width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);

        // Links pager scroll and selection events to the indicator so its highlight follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int i) { }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        // setNoScroll(false) leaves swiping between the two pages enabled.
        viewPager.setNoScroll(false);
        // The pager ends on page 1, the file page, after page 0 was selected above.
        viewPager.setCurrentItem(1);

        // 设置底部操作栏
        setupOpViewListener();
    }

    @Override
    public void inject() {
        // Creates the presenter only when none is set, so a repeated inject call keeps the
        // existing instance.
        if (mPresenter == null) mPresenter = new FileManagerPresenter();
    }

    @OnClick({R.id.iv_nav_search, R.id.tv_nav_allselec, R.id.tv_nav_cansel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_search:
                startActivity(FileManagerMshdActivity.class, FileManagerMshdActivity.createArgs(false, true));
                break;

            case R.id.tv_nav_cansel:
                resetEditState();
                break;

            case R.id.tv_nav_allselec:
                // Toggles on the adapter's current state. For example, with 5 of 5 items selected
                // a tap deselects all, the label goes back to select-all and the counter reads 0.
                if (nearestFragment.mAdapter.isAllSelected()) {
                    nearestFragment.mAdapter.deselectAll();
                    tvNavAllselec.setText("全选");
                } else {
                    nearestFragment.mAdapter.selectAll();
                    tvNavAllselec.setText("全不选");
                }
                // The selection is read back after the toggle so the counter and later operations
                // see the adapter's new state.
                selectedPaths = nearestFragment.mAdapter.getSelectedPaths();
                tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
                break;

            default:
                break;
        }
    }
    // ===================== Popup / Mode =====================
    public void enterEditMode() {
        editMode = true;
        rlNavEdit.setVisibility(View.VISIBLE);
        nearestFragment.mAdapter.setSelectMode(true);
        fileManagerOpView.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("选择项目");
        mainActivity.setBottomVisible(false);
    }

    /**
     * Undoes every step of enterEditMode and also clears the adapter's selection and
     * selectedPaths, so the next edit session starts from nothing. All exit paths after an
     * operation go through here.
     */
    private void resetEditState() {
        editMode = false;
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        nearestFragment.mAdapter.setSelectMode(false);
        tvNavAllselec.setText("全选");
        nearestFragment.mAdapter.resetSelection();
        mainActivity.setBottomVisible(true);
        selectedPaths.clear();
    }

    /**
     * Handlers share one pattern: reject an empty selection with a toast, check the selection for
     * the operation, then hand off and, where work is started directly, leave edit mode.
     */
    private void setupOpViewListener() {
        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                // Move and copy only open the folder picker; edit mode stays on until the
                // presenter reports back.
                openTargetFolderPopup(FileMshdFragment.this, true);
            }

            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                openTargetFolderPopup(FileMshdFragment.this, false);
            }

            @Override
            public void onShare() {
                //分享
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要分享的文件");
                    return;
                }
                // Builds the whole file list before sharing anything, so one folder anywhere in
                // the selection cancels the share. For example, [a.jpg, docs/] fails at docs/ and
                // nothing is sent.
                List<File> list = new ArrayList();
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File file = new File(selectedPaths.get(i));
                    if (file.isDirectory()) {
                        showToast(getString(R.string.toast_no_is_file));
                        return;
                    }
                    list.add(new File(selectedPaths.get(i)));
                }
                String tag = TAG;
                String message = "list:" + list.toString();
                FileOpenUtils.shareFiles(getMainActivity(FileMshdFragment.this), list);
                exitEditMode(FileMshdFragment.this);
            }

            @Override
            public void onUnzip() {
                //解压
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                } else {
                    // Only one archive can be unzipped, so two selected paths stop here even if
                    // both are archives.
                    if (selectedPaths.size() > 1) {
                        showToast("仅支持单个压缩包解压");
                        return;
                    }
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        // The type test uses only the file extension, and with the size check
                        // above this loop runs exactly once.
                        if (!FileTypeUtils.isZip(FileNameUtils.getExtension(selectedPaths.get(i)))) {
                            showToast(getString(R.string.toast_no_is_zip));
                            return;
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The single path still goes through FilePathJoiner so the unzip screen gets
                    // the same string format as the zip screen.
                    bundle.putString("key_unzip_path", FilePathJoiner.join(selectedPaths));
                    startActivity(ComfirUnzipMshdActivity.class, bundle);
                    exitEditMode(FileMshdFragment.this);
                }
            }

            @Override
            public void onZip() {
                //压缩
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    // Any number of files and folders can be zipped, all passed joined into one
                    // string under the zip key.
                    bundle.putString("key_zip_path", FilePathJoiner.join(selectedPaths));
                    startActivity(ComfirZipMshdActivity.class, bundle);
                    exitEditMode(FileMshdFragment.this);
                }
            }

            @Override
            public void onDelete() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_hit_del));
                    return;
                }
                // Deletion waits for the confirm dialog; edit mode is reset later in showDelFile.
                requestDelete(FileMshdFragment.this, selectedPaths);
            }

            @Override
            public void onMore() {
                openOpMorePopup(FileMshdFragment.this);
            }
        });
    }

    /**
     * Offers sort and select, with new folder hidden. Choosing select enters edit mode.
     */
    private void showNavMorePopup() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(mainActivity);
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setBackgroundColor(0);
            navMorePopup.setNewFolderVisible(false);
            navMorePopup.setSelectVisible(true);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onSort() {
                openSortPopup(FileMshdFragment.this);
            }

            @Override
            public void onSelect() {
                enterEditMode();
            }

            @Override
            public void onNewFolder() {
            }
        });
        navMorePopup.showPopupWindow(rlMain);
    }

    /**
     * Each sort choice stores its code on the popup (1 name, 2 time, 3 size, 4 type) and calls
     * sortFiles with the same code on each fragment in the pager list.
     */
    private void showSortPopup() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(mainActivity);
            navSortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navSortPopup.setBackgroundColor(0);
        }
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByName() {
                getNavSortPopup(FileMshdFragment.this).setSortType(1);
                for (AllFileMshdFrament f : (List<AllFileMshdFrament>) getFragments(FileMshdFragment.this)) {
                    f.sortFiles(1);
                }
            }

            @Override
            public void onSortByTime() {
                getNavSortPopup(FileMshdFragment.this).setSortType(2);
                for (AllFileMshdFrament f : (List<AllFileMshdFrament>) getFragments(FileMshdFragment.this)) {
                    f.sortFiles(2);
                }
            }

            @Override
            public void onSortBySize() {
                getNavSortPopup(FileMshdFragment.this).setSortType(3);
                for (AllFileMshdFrament f : (List<AllFileMshdFrament>) getFragments(FileMshdFragment.this)) {
                    f.sortFiles(3);
                }
            }

            @Override
            public void onSortByType() {
                getNavSortPopup(FileMshdFragment.this).setSortType(4);
                for (AllFileMshdFrament f : (List<AllFileMshdFrament>) getFragments(FileMshdFragment.this)) {
                    f.sortFiles(4);
                }
            }
        });
        navSortPopup.showPopupWindow(rlMain);
    }

    private void showOpMorePopup() {
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(mainActivity);
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
        }
        // Single-selection state is pushed to the popup on every show, since detail and rename
        // below act only on the first selected path.
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        // The popup takes its scheme from the operation bar so both look the same.
        opMorePopup.setScheme(fileManagerOpView.getScheme());
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                openTargetFolderPopup(FileMshdFragment.this, false);
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                openTargetFolderPopup(FileMshdFragment.this, true);
            }

            @Override
            public void onDetail() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择要查看的文件");
                    return;
                }
                // With several items selected, only the first path's details are shown.
                openFileDetail(FileMshdFragment.this, selectedPaths.get(0));
            }

            @Override
            public void onRename() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要重命名的文件");
                    return;
                }
                // Rename also works on selectedPaths.get(0) alone, whatever the selection size.
                openRenameDialog(FileMshdFragment.this, false, selectedPaths.get(0));
            }
        });
        opMorePopup.showPopupWindow(fileManagerOpView);
    }

    public static FileMshdFragment getInstance() {
        return new FileMshdFragment();
    }

    /**
     * Successful copies are each broadcast for media scanning so the new files get indexed, then
     * edit mode ends and the recent page reloads.
     */
    @Override
    public void showCopyFiles(List<String> successList) {
        for (String path : successList) {
            mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        resetEditState();
        // The reload is posted to rlMain's queue 100 ms later, so it runs after this callback
        // returns.
        rlMain.postDelayed(() -> nearestFragment.initData(), 100);
    }

    @Override
    public void showDelFile() {
        resetEditState();
        // After a delete the recent page is rebuilt through its full initEventAndData rather than
        // initData.
        nearestFragment.initEventAndData();
    }

    @Override
    public void showMoveFiles(List<String> successList) {
        // Same sequence as showCopyFiles, applied to the moved files' new paths.
        for (String path : successList) {
            mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        resetEditState();
        rlMain.postDelayed(() -> nearestFragment.initData(), 100);
    }

    // ===================== Dialogs =====================

    private void showTargetFolderPopup(boolean isMove) {
        // The picker is built once, then refreshed on each show so it lists the current folders.
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(mainActivity);
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        // A chosen folder leads to the move or copy confirm dialog, with the mode fixed by this
        // call's isMove.
        targetFolderPopup.setOnFolderSelectedListener(dir -> showMoveCopyConfirm(isMove, dir));
        targetFolderPopup.showPopup();
    }

    private void showFileDetail(String path) {
        if (detailPopup == null) {
            detailPopup = new FileDetailPopup(mainActivity);
            detailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // Passes a folder icon and the file-type icon for the path, leaving the popup to pick one.
        detailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        detailPopup.showPopup();
    }

    /**
     * paths is captured by the confirm listener, so the list deleted is the one shown in the
     * count.
     */
    private void showDeleteDialog(final List<String> paths) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(mainActivity, "确定删除文件吗？", null, null);
            deleteDialog.setDialogType(1);
        }
        // Content is reset on every show so the count matches, e.g. 3 selected paths give a
        // three-item prompt.
        deleteDialog.setContent("确定删除" + paths.size() + "项文件吗？");
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                getDeleteDialog(FileMshdFragment.this).dismiss();
            }

            @Override
            public void onConfirm() {
                getDeleteDialog(FileMshdFragment.this).dismiss();
                ((FileManagerPresenter) getFragmentPresenter(FileMshdFragment.this)).deleteFiles(paths);
            }
        });
        deleteDialog.show();
    }

    // 覆盖确认对话框（移动/复制）
    private void showOverwriteDialog(final boolean isMove, final String targetDir) {
        // Reached only from showMoveCopyConfirm after at least one name clash in targetDir.
        if (overwriteDialog == null) {
            overwriteDialog = new BaseHitDialog(getActivity(), "目标文件夹已存在该文件,是否覆盖", "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                getOverwriteDialog(FileMshdFragment.this).dismiss();
            }

            @Override
            public void onConfirm() {
                getOverwriteDialog(FileMshdFragment.this).dismiss();
                // Clears each clash by deleting the existing target first, then runs the full move
                // or copy for every selected path.
                for (String src : selectedPaths) {
                    String dst = targetDir + File.separator + FileNameUtils.getFileName(src);
                    // The File equality check skips a target that is the source itself, as when
                    // copying /a/x.txt into /a, so the source is never deleted.
                    if (FileExistChecker.exists(dst) && !new File(dst).equals(new File(src))) {
                        FileDeleter.delete(dst);
                        // The image cache is cleared after each overwrite so thumbnails of the old
                        // file are not shown for the new one. Memory is cleared on the calling
                        // thread and the disk cache on a new thread.
                        ImageLoader.getInstance((Context) getMainActivity(FileMshdFragment.this)).clearMemory();
                        new Thread(() -> {
                            ImageLoader.getInstance((Context) getMainActivity(FileMshdFragment.this)).clearDiskCache();
                        }).start();
                    }
                }
                // The move or copy call comes only after all clashing targets are gone.
                if (isMove) {
                    ((FileManagerPresenter) getOverwriteMovePresenter(FileMshdFragment.this)).moveFiles(selectedPaths, targetDir);
                } else {
                    ((FileManagerPresenter) getOverwriteCopyPresenter(FileMshdFragment.this)).copyFiles(selectedPaths, targetDir);
                }
            }
        });
        overwriteDialog.show();
    }

    // 目标文件夹选择确认（移动/复制）
    private void showMoveCopyConfirm(final boolean isMove, final String targetDir) {
        // The text given at construction reflects the first isMove only; setContent below rewrites
        // it on each show.
        if (moveCopyDialog == null) {
            moveCopyDialog = new BaseHitDialog(mainActivity, "你确定" + (isMove ? "移动" : "复制") + "到此处吗？", null, null);
            moveCopyDialog.setDialogType(1);
        }
        moveCopyDialog.setContent("你确定" + (isMove ? "移动" : "复制") + "到此处吗？");
        moveCopyDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                getMoveCopyDialog(FileMshdFragment.this).dismiss();
            }

            @Override
            public void onConfirm() {
                //点击了确定
                getMoveCopyDialog(FileMshdFragment.this).dismiss();
                // The folder picker is dismissed along with the dialog, so the overwrite prompt or
                // the operation starts with no popups open.
                getTargetFolderPopup(FileMshdFragment.this).dismiss();
                // 同名检测
                for (String src : selectedPaths) {
                    // The target path is targetDir plus the source's file name, e.g. /b plus x.txt
                    // for /a/x.txt gives /b/x.txt.
                    String dst = targetDir + File.separator + FileNameUtils.getFileName(src);
                    // The first clash hands everything to the overwrite dialog and returns, so
                    // nothing is moved or copied until the user decides.
                    if (FileExistChecker.exists(dst)) {
                        confirmOverwrite(FileMshdFragment.this, isMove, targetDir);
                        return;
                    }
                }
                // With no clash, all selected paths go to the presenter in one call.
                if (isMove) {
                    ((FileManagerPresenter) getMovePresenter(FileMshdFragment.this)).moveFiles(selectedPaths, targetDir);
                } else {
                    ((FileManagerPresenter) getCopyPresenter(FileMshdFragment.this)).copyFiles(selectedPaths, targetDir);
                }
            }
        });
        moveCopyDialog.show();
    }

    /**
     * The dialog is built with the new-folder title, and the title is switched to rename just
     * below on every show.
     */
    private void showRenameDialog(final boolean folderMode, final String path) {
        if (inputDialog == null) {
            inputDialog = new InputDialog(mainActivity, getString(R.string.dialog_title_newfolder), null, null);
        }
        XEditText editText = inputDialog.getEditText();
        inputDialog.setTitle(getString(R.string.dialog_title_rename));
        // Pre-fills the name without its extension, since the extension is added back on confirm.
        editText.setText(FileNameUtils.getNameWithoutExtension(new File(path).getName()));
        // Name filters are set on each show, limiting what can be typed.
        editText.setFilters(FooterViewFactory.createNameFilters());
        inputDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                getInputDialog(FileMshdFragment.this).dismiss();
            }

            @Override
            public void onConfirm() {
                // Whitespace is trimmed, so a name of spaces only counts as empty and is rejected.
                String name = editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                File file = new File(path);
                File parentFile = file.getParentFile();

                // Scans siblings in the parent folder to find a name clash before renaming.
                List<File> files = Arrays.asList(parentFile.listFiles());
                for (int i = 0; i < files.size(); i++) {
                    // Rebuilds the full name: for path /s/report.pdf and input notes it gives
                    // notes.pdf, while a folder or a file with no extension keeps notes.
                    String fileName = name + (new File(path).isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(path)) ? "" : "." + FileNameUtils.getExtension(path));
                    // Skips the file's own entry, so keeping the same name is not reported as a
                    // duplicate.
                    if (files.get(i).getName().equals(fileName) && !path.equals(files.get(i).getPath())) {
                        ToastUtils.show(getString(R.string.toast_filename_repetition));
                        return;
                    }
                }
                // The dialog closes only after the name has passed both checks, so a rejected name
                // leaves it open for editing.
                getInputDialog(FileMshdFragment.this).dismiss();
                // A folder keeps the bare name typed.
                String target = name + (file.isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(path)) ? "" : "." + FileNameUtils.getExtension(path));
                // Only a successful rename triggers the media scan, leaving edit mode and
                // reloading; on failure edit mode and the selection stay.
                if (FileRenamer.rename(path, target)) {
                    // New path is the old parent plus the rebuilt name, e.g. /s plus notes.pdf
                    // gives /s/notes.pdf.
                    String newPath = parentFile.getAbsolutePath() + File.separator + target;
                    getMainActivity(FileMshdFragment.this).sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(newPath))));
                    showToast(getString(R.string.toast_rename_suc));
                    exitEditMode(FileMshdFragment.this);
                    rlMain.postDelayed(() -> nearestFragment.initData(), 100);
                } else {
                    showToast(getString(R.string.toast_rename_fail));
                }
            }
        });
        inputDialog.show();
    }

    /**
     * Sets the indicator's width from the given dp and its height to 48dp, both converted to
     * pixels; setLayoutParams applies the change.
     */
    private void setIndicatorSize(int width) {
        RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) magicIndicator.getLayoutParams();
        indicatorLayoutParams.width = FileSizeFormatter2.dp2px(width);
        indicatorLayoutParams.height = FileSizeFormatter2.dp2px(48);
        magicIndicator.setLayoutParams(indicatorLayoutParams);
    }

    /**
     * Static accessors from here down give the anonymous listeners access to private methods and
     * fields through the fragment instance.
     */
    public static void exitEditMode(FileMshdFragment fragment) {
        fragment.resetEditState();
    }

    public static MainActivity getMainActivity(FileMshdFragment fragment) {
        return fragment.mainActivity;
    }

    public static BasePresenter getFragmentPresenter(FileMshdFragment fragment) {
        return fragment.mPresenter;
    }

    public static BaseHitDialog getDeleteDialog(FileMshdFragment fragment) {
        return fragment.deleteDialog;
    }

    public static BaseHitDialog getMoveCopyDialog(FileMshdFragment fragment) {
        return fragment.moveCopyDialog;
    }

    public static TargetFolderPopup getTargetFolderPopup(FileMshdFragment fragment) {
        return fragment.targetFolderPopup;
    }

    /**
     * The move, copy and overwrite accessors all return the same mPresenter as
     * getFragmentPresenter.
     */
    public static BasePresenter getMovePresenter(FileMshdFragment fragment) {
        return fragment.mPresenter;
    }

    public static BasePresenter getCopyPresenter(FileMshdFragment fragment) {
        return fragment.mPresenter;
    }

    public static BasePresenter getOverwriteMovePresenter(FileMshdFragment fragment) {
        return fragment.mPresenter;
    }

    public static BaseHitDialog getOverwriteDialog(FileMshdFragment fragment) {
        return fragment.overwriteDialog;
    }

    public static BasePresenter getOverwriteCopyPresenter(FileMshdFragment fragment) {
        return fragment.mPresenter;
    }

    public static InputDialog getInputDialog(FileMshdFragment fragment) {
        return fragment.inputDialog;
    }

    public static void openSortPopup(FileMshdFragment fragment) {
        fragment.showSortPopup();
    }

    public static void openOpMorePopup(FileMshdFragment fragment) {
        fragment.showOpMorePopup();
    }

    public static NavSortPopup getNavSortPopup(FileMshdFragment fragment) {
        return fragment.navSortPopup;
    }

    /**
     * Returns the raw pager list, which the sort handlers cast to a typed list before iterating.
     */
    public static List getFragments(FileMshdFragment fragment) {
        return fragment.fragments;
    }

    public static void openTargetFolderPopup(FileMshdFragment fragment, boolean isMove) {
        fragment.showTargetFolderPopup(isMove);
    }

    public static void openFileDetail(FileMshdFragment fragment, String path) {
        fragment.showFileDetail(path);
    }

    /**
     * Forwards the list itself, so the delete dialog's count and deletion use the list held at
     * this call.
     */
    public static void requestDelete(FileMshdFragment fragment, List selectedPaths) {
        fragment.showDeleteDialog(selectedPaths);
    }

    /**
     * Called from inside the move/copy confirm listener once a name clash is found in targetDir.
     */
    public static void confirmOverwrite(FileMshdFragment fragment, boolean isMove, String targetDir) {
        fragment.showOverwriteDialog(isMove, targetDir);
    }

    /**
     * The folderMode flag is passed on unchanged to showRenameDialog.
     */
    public static void openRenameDialog(FileMshdFragment fragment, boolean folderMode, String path) {
        fragment.showRenameDialog(folderMode, path);
    }
}
