/*
 * Shows a user's images (source type 5) or videos (source type 6) in a two-page pager and lets
 * them select files to zip, compress, copy, move, rename, delete or inspect. readIntentExtras must
 * run first, because initView and every later branch read sourceType and addZip. initViewAndData
 * then builds the titles and fragments, and initEventAndData binds them to the pager and tab
 * indicator. Selection lives in the shared selectedPaths list, refilled from the current page's
 * fragment. File operations go through FileOperatePresenter, and its callbacks (showCopyFiles,
 * showMoveFiles, showDelFile) reset the selection and reload the current page.
 */
package cn.misatix.file.manager.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.CanNoScollViewPager;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.FileDeleter;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.ToastUtil;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.FileManagerHelper;
import cn.zalmevex.zip.allround.StoragePermissionUtil;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.FileExistsChecker;
import cn.zalmevex.zip.allround.FileOperatePresenter;
import cn.zalmevex.zip.allround.FragmentPagerHelper;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.TabPagerAdapter;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.ImagePicker;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.PickerConfig;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.PermissionDialog;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileOperationContract;
import cn.zalmevex.zip.allround.MediaResultParser;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.fragment.ImageOrVideoFragment;
import cn.misatix.file.manager.widget.FileManagerOpView;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.VideoCompressActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ImageOrVideoFileActivity extends BaseActivity<FileOperatePresenter> implements FileOperationContract.FileActionListener, View.OnClickListener {

    /**
     * Request code for the storage-access request started from the permission dialog;
     * onActivityResult matches it to take the granted URI permission and replay the pending click.
     */
    public static final int REQUEST_FILE_PICK = 1001;
    /**
     * Bundle key for the source type; createArguments writes it and readIntentExtras reads it
     * back, so both must use the same key.
     */
    public static final String SOURCE_KEY = "key_source_of_jump";
    public static final String ADD_ZIP_KEY = "key_is_add_zip";
    /**
     * Request code for the image picker opened by ll_compress_pic; onActivityResult forwards its
     * picked paths to AiMultiCompressActivity.
     */
    public static final int REQUEST_PHOTO_COMPRESS = 9527;
    /**
     * Request code for the single-video picker; onActivityResult passes the first picked path to
     * VideoCompressActivity.
     */
    public static final int REQUEST_VIDEO_COMPRESS = 9528;

    public ImageView navBackView;
    public TextView titleView;
    public View moreView;
    public ImageView searchView;
    public TextView cancelView;
    public TextView selectCountView;
    public TextView allSelectView;
    public RelativeLayout navLayout;
    public RelativeLayout mainLayout;
    public MagicIndicator magicIndicator;
    public CanNoScollViewPager viewPager;
    public TextView goScanView;
    public Button zipButton;
    public FileManagerOpView opView;
    public LinearLayout imageCompressLayout;
    public LinearLayout videoCompressLayout;
    public BaseHitDialog exitDialog;

    /**
     * Tab titles handed to TabPagerAdapter; filled in initViewAndData before initEventAndData
     * binds the navigator.
     */
    public List<String> titles = new ArrayList<>();
    /**
     * Pager pages; every entry added here is an ImageOrVideoFragment, which the casts in
     * getCurrentFragment, enterEditMode and exitSelectMode rely on.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public boolean isEditMode;
    /**
     * 5 selects the image setup and 6 the video setup throughout; it defaults to 0 when the extra
     * is absent.
     */
    public int sourceType = 0;
    public boolean allSelected;
    /**
     * Shared selection. It is only cleared and refilled, never reassigned, so the instance passed
     * to FileManagerHelper in initView stays the one that is updated.
     */
    public List<String> selectedPaths = new ArrayList<>();

    public NavSortPopup sortPopup;
    public NavMorePopup navMorePopup;
    /**
     * Index into fragments of the visible page; updated only in onPageSelected and read by
     * getCurrentFragment.
     */
    public int currentPageIndex;
    public boolean addZip = false;
    public InputDialog renameDialog;
    public OpMorePopup opMorePopup;
    /**
     * View whose click is deferred while storage access is requested; replayed by clickView from
     * onActivityResult or the permission dialog's cancel button.
     */
    public View pendingView;
    public PermissionDialog storagePermissionDialog;
    public BaseHitDialog copyMoveDialog;
    public TargetFolderPopup targetFolderPopup;
    public BaseHitDialog deleteDialog;
    public FileDetailPopup fileDetailPopup;
    public BaseHitDialog convertDialog;

    /**
     * Builds the extras bundle that readIntentExtras expects; a caller starts this activity with
     * it as the intent extras.
     */
    public static Bundle createArguments(int mSourceType, boolean bAddZip) {

        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE_KEY, mSourceType);
        bundle.putBoolean(ADD_ZIP_KEY, bAddZip);
        return bundle;
    }

    @Override
    public void initViewAndData() {
        // Must come first: initView reads sourceType to label the compress button, and the
        // branches below choose tabs by it.
        readIntentExtras();
        StatusBarUtils.setBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);
        // Populates the view fields, which the two background calls just below dereference.
        initView();
        navLayout.setBackgroundResource(R.color.bg_app);
        mainLayout.setBackgroundResource(R.color.bg_app);
        //  区分是图片和视频
        if (sourceType == 5) {
            titleView.setText(getString(R.string.home_pic));
            //  添加TabLayout
            titles.add(getString(R.string.home_pic));

            fragments.add(ImageOrVideoFragment.newInstance(10, 101));
            fragments.add(ImageOrVideoFragment.newInstance(10, 102));
            goScanView.setText(getResources().getString(R.string.btn_scan_img));
        } else if (sourceType == 6) {
            titleView.setText(getString(R.string.home_video));
            //  添加TabLayout
            titles.add(getString(R.string.home_video));

            fragments.add(ImageOrVideoFragment.newInstance(9, 101));
            fragments.add(ImageOrVideoFragment.newInstance(9, 102));
            goScanView.setText(getResources().getString(R.string.btn_scan_video));
        }
        // Appended after the type title, so for images the titles are [home_pic, classify],
        // matching the two fragments by position.
        titles.add(getString(R.string.classify));
        opView.setScheme(3);
        // Sets the indicator to 300 dp wide and 48 dp high, converted to pixels in
        // setIndicatorWidth.
        setIndicatorWidth(300);
        searchView.setVisibility(View.GONE);
    }

    /**
     * Opens the deep-scan screen for the current media type with a fresh empty list; for any other
     * source type it does nothing. Reached directly or after a storage-access round trip.
     */
    public final void clickView(View pendingView) {
        //  跳转深度扫描
        if (sourceType == 5) {
            ExternalAppLauncher.openImageDeepScan(ImageOrVideoFileActivity.this, new ArrayList<>(), "图片深度查找", 1, false, true, 0, 1);
        } else if (sourceType == 6) {
            ExternalAppLauncher.openVideoDeepScan(ImageOrVideoFileActivity.this, new ArrayList<>(), "视频深度查找", 1, false, true, 0, 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_imageorvideo;
    }

    @Override
    public void initEventAndData() {
        // Runs after initViewAndData, so fragments and titles are already filled when they are
        // bound to the pager and the navigator.
        FragmentPagerHelper.bindFragments(viewPager, fragments, getSupportFragmentManager());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new TabPagerAdapter(hostActivity, viewPager, titles));
        // Adjust mode spreads the tabs across the indicator's fixed 300 dp width.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Links indicator and pager so a swipe moves the tab highlight and a tab tap changes the
        // page.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            // Order matters here. getCurrentFragment reads currentPageIndex, so the first call
            // clears select-all on the page being left, and the second applies the current edit
            // mode to the page just selected.
            @Override
            public void onPageSelected(int position) {
                getCurrentFragment().setAllSelected(false);
                currentPageIndex = position;
                getCurrentFragment().setEditMode(isEditMode);
                // Resetting the label and the flag together keeps the next select-all tap starting
                // from "select all" on the new page.
                allSelectView.setText("全选");
                allSelected = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Swiping is left enabled between the two pages.
        viewPager.setNoScroll(false);

        // Looks up the views and registers the listeners again, after the pager has been set up.
        initView();
    }

    /**
     * Finds every view, routes the clicks to onClick, and connects FileManagerHelper to opView and
     * the shared selectedPaths list, using the word for images or videos.
     */
    public final void initView() {
        navLayout = findViewById(R.id.rl_nav);
        navBackView = findViewById(R.id.iv_nav_back);
        titleView = findViewById(R.id.tv_navigation_bar_title);
        moreView = findViewById(R.id.iv_nav_more);

        searchView = findViewById(R.id.iv_nav_search);
        cancelView = findViewById(R.id.tv_nav_cansel);
        selectCountView = findViewById(R.id.tv_nav_selec_text);
        allSelectView = findViewById(R.id.tv_nav_allselec);
        mainLayout = findViewById(R.id.rl_main);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        zipButton = findViewById(R.id.btn_zip);
        goScanView = findViewById(R.id.btn_go_scan);

        opView = findViewById(R.id.fileManagerOpView1);

        imageCompressLayout = findViewById(R.id.ll_compress_pic);
        videoCompressLayout = findViewById(R.id.ll_compress_video);

        findViewById(R.id.iv_nav_back).setOnClickListener(this);
        findViewById(R.id.iv_nav_more).setOnClickListener(this);
        findViewById(R.id.btn_zip).setOnClickListener(this);
        findViewById(R.id.tv_nav_cansel).setOnClickListener(this);

        findViewById(R.id.tv_nav_allselec).setOnClickListener(this);
        findViewById(R.id.btn_go_scan).setOnClickListener(this);
        findViewById(R.id.ll_compress_pic).setOnClickListener(this);
        findViewById(R.id.ll_compress_video).setOnClickListener(this);
        findViewById(R.id.tv_zip_compress).setOnClickListener(this);
        findViewById(R.id.tv_pic_compress).setOnClickListener(this);
        TextView tvCompress = findViewById(R.id.tv_pic_compress);
        // The compress label depends on sourceType, which is why readIntentExtras has to run
        // before this.
        if(sourceType == 5) {
            tvCompress.setText("图片大小压缩");
        }else {
            tvCompress.setText("视频大小压缩");
        }
        // FileManagerHelper receives the live selectedPaths list. Move, copy and delete go to the
        // presenter, whose callbacks reset the selection; rename only leaves select mode.
        FileManagerHelper.create().init(this, opView, selectedPaths, new FileManagerHelper.FileOperationListener() {
            @Override
            public void onMove(List<String> selectedPaths, String targetPath) {
                presenter.moveFiles(selectedPaths, targetPath);
            }

            @Override
            public void onCopy(List<String> selectedPaths, String targetPath) {
                presenter.copyFiles(selectedPaths, targetPath);
            }

            @Override
            public void onDelete(List<String> selectedPaths) {
                presenter.deleteFiles(selectedPaths);
            }

            @Override
            public void onRename(String targetPath) {
                exitSelectMode();
            }

        }, sourceType == 5 ? "图片" : "视频");
        // When opened for adding to a zip, edit mode starts by itself 200 ms later on the UI
        // thread, with the zip button in place of the operation bar.
        if (addZip) {
            zipButton.postDelayed(this::enterEditModeDelayed, 200);
        }

    }

    @Override
    public void inject() {
        if (presenter == null) {
            presenter = new FileOperatePresenter();
        }
    }

    /**
     * Switches every page into edit mode, not only the visible one. Then it shows either the zip
     * button (addZip) or the operation bar, and shows the compress entry for the current type only
     * when the app runs under one of the two listed package names.
     */
    public void enterEditMode() {
        isEditMode = true;
        for (Fragment fragment : fragments) {
            ((ImageOrVideoFragment) fragment).setEditMode(isEditMode);
        }
        if (addZip) {
            opView.setVisibility(View.GONE);
            zipButton.setVisibility(View.VISIBLE);
        } else {
            opView.setVisibility(View.VISIBLE);
            zipButton.setVisibility(View.GONE);
        }
        switch (getPackageName()) {
            case "cn.yunzhimi.zipfile.compress":
            case "cn.zalmevex.zip.allround":
                if (sourceType == 5) {
                    imageCompressLayout.setVisibility(View.VISIBLE);
                } else {
                    videoCompressLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                imageCompressLayout.setVisibility(View.GONE);
                videoCompressLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void enterEditModeDelayed() {
        enterEditMode();
    }

    /**
     * Returns the fragment for currentPageIndex; the cast holds because only ImageOrVideoFragment
     * instances are added to fragments.
     */
    public final ImageOrVideoFragment getCurrentFragment() {
        return (ImageOrVideoFragment) fragments.get(currentPageIndex);
    }

    /**
     * Converts both sizes from dp with dp2px. The cast requires the indicator's parent in the
     * layout to be a RelativeLayout.
     */
    public final void setIndicatorWidth(int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) magicIndicator.getLayoutParams();
        params.width = FileSizeFormatter2.dp2px(width);
        params.height = FileSizeFormatter2.dp2px(48.0F);
        magicIndicator.setLayoutParams(params);
    }

    /**
     * Joins all selected paths into one string for ComfirZipActivity; the btn_zip branch also
     * rejects an empty result.
     */
    public final String getSelectedZipPath() {
        return PathJoiner.joinPaths(selectedPaths);
    }

    /**
     * The popup is created once and reused; each call refreshes it with the path, the folder icon
     * and the icon chosen for that file.
     */
    public final void showFileDetail(String path) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(hostActivity);
            fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        fileDetailPopup.showPopupWindow();
    }

    /**
     * Leaves selection mode on every page. Each fragment hides its select-all state and reloads
     * through initData 200 ms later; selectedPaths is cleared last.
     */
    public final void exitSelectMode() {
        isEditMode = false;
        opView.setVisibility(View.GONE);
        zipButton.setVisibility(View.GONE);
        allSelectView.setText(getString(R.string.all_select));

        for (Fragment fragment : fragments) {
            ImageOrVideoFragment f = (ImageOrVideoFragment) fragment;
            f.hideSelectAll();
            allSelectView.postDelayed(f::initData, 200);
        }
        selectedPaths.clear();
    }

    /**
     * Only the visible page is reloaded after a copy; the other page keeps its current list.
     */
    private void refreshFragmentAfterCopy() {
        getCurrentFragment().reloadData();
    }

    private void refreshFragmentAfterMove() {
        getCurrentFragment().reloadData();
    }

    private void showCopyOrMoveAfterCheck(boolean isMove, String targetPath) {
        showCopyOrMoveDialog(isMove, targetPath);
    }


    /**
     * Runs the click at once if storage access is already granted. Otherwise it stores the view so
     * one of the later paths can replay it.
     */
    public final void requestStoragePermissionThenClick(View view) {
        if (StoragePermissionUtil.hasAccess(this)) {
            clickView(view);
        } else {
            pendingView = view;
            showStoragePermissionDialog();
        }
    }

    /**
     * Rebuilds selectedPaths from the current page only, so a selection left on the other page is
     * not counted. For example, three ticked files show "3".
     */
    public void updateSelectedCount() {
        selectedPaths.clear();
        selectedPaths.addAll(getCurrentFragment().getSelectedPaths());
        selectCountView.setText("" + selectedPaths.size());
    }

    /**
     * Pushes the toggled allSelected flag to the visible page, which selects or clears all of its
     * items.
     */
    public final void applySelectAll() {
        getCurrentFragment().setAllSelected(allSelected);
    }


    /**
     * Either AppRatingHelper check can bypass the dialog and run the deferred click directly.
     * Confirm requests access with REQUEST_FILE_PICK and is resumed in onActivityResult; cancel
     * dismisses and still runs the click without access.
     */
    public final void showStoragePermissionDialog() {
        if (AppRatingHelper.shouldSkipPermission()) {
            clickView(pendingView);
            return;
        }
        if (!AppRatingHelper.shouldShowPermissionDialog()) {
            clickView(pendingView);
            return;
        }
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new PermissionDialog(this, new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    StoragePermissionUtil.requestAccess(ImageOrVideoFileActivity.this, REQUEST_FILE_PICK);
                }

                @Override
                public void onCancel() {
                    storagePermissionDialog.dismissDialog();
                    clickView(pendingView);
                }

            });
        }
        storagePermissionDialog.showDialog();
    }

    /**
     * The dialog is built once, but its listener is replaced on every call so that onConfirm uses
     * this call's isMove and targetPath.
     */
    public final void showConvertDialog(boolean isMove, String targetPath) {
        if (convertDialog == null) {
            convertDialog = new BaseHitDialog(ImageOrVideoFileActivity.this, getString(R.string.toast_covert), getString(R.string.cancel), getString(R.string.sure));
        }
        convertDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                convertDialog.dismiss();

                // For each selected name that already exists in the target folder, the existing
                // target file is deleted first, unless it is the selected file itself. Then the whole list is moved or copied. Glide's
                // memory cache is cleared on this thread, and its disk cache on a new thread,
                // because Glide does not allow disk-cache clearing on the main thread.
                for (String path : selectedPaths) {
                    // For example, target /a and selected /b/x.jpg give /a/x.jpg. The File.equals
                    // check keeps a file from deleting itself when the target folder is its own
                    // folder.
                    String targetName = targetPath + File.separator + FileNameUtil.getFileName(path);
                    if (FileExistsChecker.isFileExists(targetName) && !new File(targetName).equals(new File(path))) {
                        FileDeleter.deleteFile(targetName);
                        Glide.get(hostActivity).clearMemory();
                        new Thread(this::clearGlideCache).start();
                    }
                }
                if (isMove) {
                    presenter.moveFiles(selectedPaths, targetPath);
                } else {
                    presenter.copyFiles(selectedPaths, targetPath);
                }
            }

            @Override
            public void onCancel() {
                convertDialog.dismiss();
            }

            private void clearGlideCache() {
                Glide.get(hostActivity).clearDiskCache();
            }
        });
        convertDialog.show();
    }

    /**
     * The content is rebuilt each time with the count. For example, three paths format "3" into
     * toast_del_file_length. The new listener deletes exactly the list passed here, not
     * selectedPaths.
     */
    public final void showDeleteDialog(List<String> delPaths) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(hostActivity, getString(R.string.toast_del_file), null, null);
            deleteDialog.setDialogType(1);
        }
        deleteDialog.setContent(getString(R.string.toast_del_file_length, "" + delPaths.size()));
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                presenter.deleteFiles(delPaths);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Marks the popup as single-selection only when exactly one path is selected, and copies the
     * operation bar's scheme. Each action re-checks the selection and shows a toast instead of
     * acting when it does not fit.
     */
    public final void showOpMorePopup() {
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(hostActivity);
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setOffsetX(0);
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

            // Rename and detail need exactly one selected file; zero or several selected files
            // only produce a toast.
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
     * The dialog is created once, with the wording of the first call, and its content is reset
     * with this call's wording. On confirm, the first name clash hands everything to
     * showConvertDialog and returns; with no clash the whole list is moved or copied directly.
     */
    public final void showCopyOrMoveDialog(boolean isMove, String targetPath) {
        if (copyMoveDialog == null) {
            copyMoveDialog = new BaseHitDialog(hostActivity, getString(R.string.toast_copy_or_move, getString(isMove ? R.string.move : R.string.copy)), null, null);
            copyMoveDialog.setDialogType(1);
        }
        copyMoveDialog.setContent(getString(R.string.toast_copy_or_move, getString(isMove ? R.string.move : R.string.copy)));
        copyMoveDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                // This dialog is reached only from the folder popup's callback, so
                // targetFolderPopup has already been created.
                targetFolderPopup.dismiss();
                copyMoveDialog.dismiss();
                for (String path : selectedPaths) {
                    String targetName = targetPath + File.separator + FileNameUtil.getFileName(path);
                    if (FileExistsChecker.isFileExists(targetName)) {
                        showConvertDialog(isMove, targetPath);
                        return;
                    }
                }
                if (isMove) {
                    presenter.moveFiles(selectedPaths, targetPath);
                } else {
                    presenter.copyFiles(selectedPaths, targetPath);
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
     * Confirmation shown by resetSelection in add-to-zip mode while files are selected; confirming
     * finishes the activity and discards the selection.
     */
    public final void showExitDialog() {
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
     * The new-folder entry is hidden and its callback does nothing. Unlike enterEditMode, the
     * select entry puts only the visible page into edit mode and always shows the operation bar.
     */
    public final void showNavMorePopup() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(hostActivity);
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setOffsetX(0);
            navMorePopup.setNewFolderVisible(false);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {

            @Override
            public void onSort() {
                showSortPopup();
            }

            @Override
            public void onSelect() {
                isEditMode = true;
                getCurrentFragment().setEditMode(isEditMode);
                opView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNewFolder() {

            }
        });
        navMorePopup.showPopupWindow(navLayout);
    }

    /**
     * Refreshes and reuses one popup. The chosen folder goes through showCopyOrMoveAfterCheck with
     * the isMove captured for this call.
     */
    public final void showTargetFolder(boolean isMove) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(hostActivity);
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(targetPath -> showCopyOrMoveAfterCheck(isMove, targetPath));
        targetFolderPopup.showPopupWindow();
    }

    /**
     * Reads the two extras written by createArguments; Bundle returns 0 and false for absent keys.
     */
    public final void readIntentExtras() {
        Bundle arg = getIntent().getExtras();
        sourceType = arg.getInt(SOURCE_KEY);
        addZip = arg.getBoolean(ADD_ZIP_KEY);
    }

    /**
     * Each choice only stores a sort code on the popup (1 name, 2 time, 3 size, 4 type); no list
     * is re-sorted in this method.
     */
    public final void showSortPopup() {
        if (sortPopup == null) {
            sortPopup = new NavSortPopup(hostActivity);
            sortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            sortPopup.setOffsetX(0);
        }
        sortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {

            @Override
            public void onSortByTime() {
                sortPopup.setSortType(2);
            }

            @Override
            public void onSortByName() {
                sortPopup.setSortType(1);
            }

            @Override
            public void onSortBySize() {
                sortPopup.setSortType(3);
            }

            @Override
            public void onSortByType() {
                sortPopup.setSortType(4);
            }
        });
        sortPopup.showPopupWindow(navLayout);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty results stop here, before any request code is handled.
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_FILE_PICK) {
            Uri uri = data.getData();
            if (uri != null) {
                // Only the read and write grant bits of the returned flags are kept, and the grant
                // is persisted so the URI stays usable later. The deferred deep-scan click then
                // runs.
                getContentResolver().takePersistableUriPermission(
                        uri,
                        data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                );
                if (pendingView != null) {
                    clickView(pendingView);
                }
            }
        }

        // Only the two compress request codes produce a media list; for REQUEST_FILE_PICK it stays
        // null and nothing more happens.
        List<LocalMedia> resultPics = null;
        switch (requestCode) {
            case REQUEST_PHOTO_COMPRESS:
            case REQUEST_VIDEO_COMPRESS:
                resultPics = MediaResultParser.parseResult(data);
                break;
        }
        if (resultPics != null && !resultPics.isEmpty()) {
            ArrayList<String> resultPic = new ArrayList<>();
            for (LocalMedia media : resultPics) {
                resultPic.add(media.getAvailablePath());
            }
            Bundle bun = new Bundle();
            // Image compression takes every picked path. Video compression uses only the first,
            // matching the picker limit of 1.
            switch (requestCode) {
                case REQUEST_PHOTO_COMPRESS:
                    bun.putStringArrayList("BITCH_PHOTO_INFO", resultPic);
                    startActivity(AiMultiCompressActivity.class, bun);
                    UmengEventHelper.onEvent(this, "Um_Event_PhotoZipClick", "Um_Key_ClickPosition", "首页_图片-图片大小压缩");
                    break;
                case REQUEST_VIDEO_COMPRESS:
                    startActivity(VideoCompressActivity.class, VideoCompressActivity.buildVideoArgs(
                            resultPic.get(0)));
                    UmengEventHelper.onEvent(this, "Um_Event_VideoZipClick", "Um_Key_ClickPosition", "首页_视频-视频大小压缩");
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come too close together are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_nav_back) {
            finish();
        } else if (i == R.id.iv_nav_more) {
            enterEditMode();
        } else if (i == R.id.btn_zip) {
            String path = getSelectedZipPath();
            // Both the list and the joined path must be non-empty before the zip confirmation
            // screen opens.
            if (CollectionUtils.isEmpty(selectedPaths) || TextUtils.isEmpty(path)) {
                showToast(getString(R.string.toast_select_file_zip));
                return;
            } else {
                Bundle bun = new Bundle();
                bun.putString("key_zip_path", path);
                startActivity(ComfirZipActivity.class, bun);
            }
        } else if (i == R.id.tv_nav_cansel) {
            resetSelection();
        } else if (i == R.id.tv_nav_allselec) {
            // Flips the flag, applies it to the visible page, swaps the label, then re-reads the
            // page's selection so the count and selectedPaths match.
            allSelected = !allSelected;
            if (allSelected) {
                applySelectAll();
                allSelectView.setText(getString(R.string.all_not_select));

            } else {
                applySelectAll();
                allSelectView.setText(getString(R.string.all_select));
            }
            updateSelectedCount();
        } else if (i == R.id.btn_go_scan) {
            UmengEventHelper.onEvent(this, "Um_Event_NoFindFile", "Um_Key_PageFrom", sourceType == 5 ? "图片" : "视频");
            // The presenter handles the read/write permission step for this view; the deep scan is
            // started later through clickView.
            presenter.registerReadWritePermission(view);
        } else if (i == R.id.ll_compress_pic) {
            // Opens the image picker for up to 20 images; the result arrives in onActivityResult
            // under REQUEST_PHOTO_COMPRESS.
            ImagePicker.pickImages(this, REQUEST_PHOTO_COMPRESS, 20, PickerConfig.getImageEngine( ), PickerConfig.getCompressEngine());
            UmengEventHelper.onEvent(this, "Um_Event_PhotoZipClick", "Um_Key_ClickPosition", "首页图片-图片压缩");
        } else if (i == R.id.ll_compress_video) {
            ImagePicker.pickVideos(this, REQUEST_VIDEO_COMPRESS, 1);
            UmengEventHelper.onEvent(this, "Um_Event_VideoZipClick", "Um_Key_ClickPosition", "首页图片-视频压缩");
        }else if (R.id.tv_pic_compress == i) {
            if (CollectionUtils.isEmpty(selectedPaths) ) {
                showToast("请先选择文件");
                return;
            } else {
                Bundle bun = new Bundle();
                if(sourceType == 5){
                    // The cast holds because selectedPaths is created as an ArrayList and never
                    // reassigned.
                    bun.putStringArrayList("BITCH_PHOTO_INFO", (ArrayList<String>) selectedPaths);
                    startActivity(AiMultiCompressActivity.class, bun);
                }else{
                    // Video compression accepts exactly one selected file; more than one only
                    // shows a toast.
                    if(selectedPaths.size()>1){
                        showToast("暂只支持,单个视频大小压缩");
                        return;
                    }
                    startActivity(VideoCompressActivity.class, VideoCompressActivity.buildVideoArgs(selectedPaths.get(0)));
                }
            }
        }else if (R.id.tv_zip_compress == i) {
            if (CollectionUtils.isEmpty(selectedPaths)) {
                showToast(getString(R.string.toast_select_file_zip));
                return;
            } else {
                Bundle bun = new Bundle();
                // Same target as btn_zip, but only an empty selection is rejected here.
                bun.putString("key_zip_path", PathJoiner.joinPaths(selectedPaths));
                startActivity(ComfirZipActivity.class, bun);
            }
        }
    }

    @Override
    public void showDelFile() {
        getCurrentFragment().removeSelectedItems();
        resetSelection();
        selectedPaths.clear();
    }


    /**
     * Pre-fills the name without its extension and applies the file-name input filters. The dialog
     * is created once and gets a new listener on every call, capturing this path.
     */
    public final void showRenameDialog(boolean isOnlyLook, String selectedPath) {
        if (renameDialog == null) {
            renameDialog = new InputDialog(hostActivity, getString(R.string.dialog_title_newfolder), null, null);
        }
        MyXeditText editText = renameDialog.getEditText();
        renameDialog.setTitle(getString(R.string.dialog_title_rename));
        File file = new File(selectedPath);
        editText.setText(FileNameUtil.getNameWithoutExtension(file.getName()));
        editText.setFilters(ServiceUrlProvider.getFileNameFilters());
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {

            @Override
            public void onConfirm() {

                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.toast_edit_empty));
                } else {
                    File fleur = new File(selectedPath);
                    File parentFile = fleur.getParentFile(); // 获取该文件的父目录
                    File[] listFiles = parentFile.listFiles(); // 获取该父目录下面的所有file
                    List<File> allFiles = Arrays.asList(listFiles); // list化
                    // Blocks only when a different sibling already has the candidate name. The
                    // candidate is the text alone for a directory, or text plus "." plus the old
                    // extension otherwise; for example, /p/a.jpg renamed to "b" is checked against
                    // "b.jpg" in /p.
                    for (int i = 0; i < allFiles.size(); i++) { // 遍历
                        // 判断同一目录下是否存在已有的文件名
                        if (allFiles.get(i).getName().equals(text + (new File(selectedPath).isDirectory() ? "" : "." + FileNameUtil.getExtension(selectedPath)))) {
                            if (!selectedPath.equals(allFiles.get(i).getPath())) {
                                ToastUtil.show(getString(R.string.toast_filename_repetition));
                                return;
                            }
                        }
                    }
                    renameDialog.dismissDialog();
                    // The extension is kept. On success the media scanner is told about the new
                    // path and select mode ends, which reloads every page.
                    if (FileRenamer.rename(selectedPath, text + "." + FileNameUtil.getExtension(selectedPath))) {
                        String newPath = parentFile.getAbsolutePath() + File.separator + text + "." + FileNameUtil.getExtension(selectedPath);
                        hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(newPath))));
                        hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath))));
                        showToast(getString(R.string.toast_rename_suc));
                        exitSelectMode();
                    } else {
                        showToast(getString(R.string.toast_rename_fail));
                    }
                }
            }

            @Override
            public void onCancel() {
                renameDialog.dismissDialog();
            }
        });
        renameDialog.showDialog();
    }
    /**
     * In add-to-zip mode with files selected, it asks before leaving instead of clearing.
     * Otherwise it leaves edit mode on the visible page, clears that page's adapter selection and
     * selectedPaths, and hides every selection control while showing the scan button again.
     */
    public final void resetSelection() {
        if (addZip && !CollectionUtils.isEmpty(selectedPaths)) {
            showExitDialog();
        } else {
            opView.setVisibility(View.GONE);
            isEditMode = false;
            allSelected = false;
            getCurrentFragment().setEditMode(isEditMode);
            allSelectView.setText(getString(R.string.all_select));
            getCurrentFragment().adapter.clearSelection();
            selectedPaths.clear();
            zipButton.setVisibility(View.GONE);
            goScanView.setVisibility(View.VISIBLE);
            videoCompressLayout.setVisibility(View.GONE);
            imageCompressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showRegisteReadWritePermissionSucc(View v) {
        if (AppRatingHelper.shouldSkipPermission()) {
            clickView(v);
        } else {
            if (AppRatingHelper.shouldRequestStorageAccess()) {
                requestStoragePermissionThenClick(v);
            } else {
                clickView(v);
            }
        }
    }
    @Override
    public void showCopyFiles(List<String> files) {
        for (String path : files) {
            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(path))));
            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        resetSelection();
        navLayout.postDelayed(this::refreshFragmentAfterCopy, 200);
    }

    @Override
    public void showMoveFiles(List<String> files) {
        for (String path : files) {
            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(path))));
            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        resetSelection();
        navLayout.postDelayed(this::refreshFragmentAfterMove, 200);
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onEditStateChanged(boolean enabled) {

    }

    @Override
    public void onTabChanged(int tabIndex) {

    }
}
