/*
 * Lets the user pick files across several tabs (pictures, videos, audio, documents, three
 * FileTabListFragment lists and local storage) and hands the chosen paths to ComfirZipActivity.
 * All eight fragments are added once into one container and afterwards only hidden or shown, with
 * currentFragment deciding which one the select-all toggle and the count label act on. Selection
 * changes arrive through onFileSelectChanged and build one shared path list, which the recover
 * button passes on. The picture and video compress buttons first go through the presenter's
 * permission check, then open a picker whose result onActivityResult routes to a compression
 * screen.
 */
package cn.misatix.file.manager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.SelectFileUnzipContract;
import cn.zalmevex.zip.allround.SelectFileUnzipPresenter;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.ImagePicker;
import cn.zalmevex.zip.allround.PickerConfig;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.MediaResultParser;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.fragment.FileManagerFragment;
import cn.misatix.file.manager.ui.fragment.FileTabListFragment;
import cn.misatix.file.manager.ui.fragment.ImageOrVideoV2Fragment;
import cn.misatix.file.manager.ui.fragment.ZipDocFileFragment;
import cn.misatix.file.manager.ui.fragment.ZipScanFileFragment;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.VideoCompressActivity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's callback for permission results and as the single click listener for
 * every clickable view, dispatching on view id.
 */
public class SelectFileUnzipActivity extends BaseActivity<SelectFileUnzipPresenter>
        implements SelectFileUnzipContract.Callback, View.OnClickListener {

    /**
     * Request code for the image picker, matched again in onActivityResult to send the picked
     * images to multi-image compression.
     */
    public static final int PHOTO_REQUEST_CODE = 9527;

    /**
     * Request code for the video picker, and only the first returned path is forwarded to
     * VideoCompressActivity.
     */
    public static final int VIDEO_REQUEST_CODE = 9528;

    public ImageView navBackIcon;      // 左上角返回
    public TextView titleText;         // 页面标题
    public TextView selectAllText;     // 全选
    public LinearLayout picCompressLayout;     // 图片压缩
    public LinearLayout videoCompressLayout;   // 视频压缩
    public RadioButton picRadio;       // 图片
    public RadioButton videoRadio;     // 视频
    public RadioButton audioRadio;      // 语音
    public RadioButton docRadio;       // 文档
    public TextView selectedNumText;   // 当前已选择的数字

    /**
     * Paths selected across all tabs together, kept free of duplicates by onFileSelectChanged, and
     * an empty list blocks the recover action.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public FrameLayout fragmentContainer;

    /**
     * Must be non-null before any tab change, because switchFragment hides it, and initFragments
     * sets it to picFragment.
     */
    public BaseFragment currentFragment;   // 当前切换的

    public ImageOrVideoV2Fragment picFragment;     // 图片Fragment

    public ImageOrVideoV2Fragment videoFragment;   // 视频Fragment

    public ZipDocFileFragment docFragment;         // 文档Fragment

    public FileTabListFragment wechatFragment; // 微信Fragment

    public FileTabListFragment qqFragment; // QQFragment

    public FileTabListFragment baiduFragment; // 百度Fragment

    public FileManagerFragment localFragment; // 本地Fragment

    public ZipScanFileFragment audioFragment;   // 语音Fragment

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_file_unzip;
    }

    @Override
    public void initEventAndData() {
        initFragments();
    }

    @Override
    public void initWidget() {
        StatusBarUtils.initStatusBar(SelectFileUnzipActivity.this);
        setStatusBarDarkFont(true);

        initView();
    }

    /**
     * Looks up every view before wiring listeners, so the listener bodies can use the fields
     * directly.
     */
    public final void initView() {
        navBackIcon = (ImageView) findViewById(R.id.iv_navigation_bar_left);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        selectAllText = (TextView) findViewById(R.id.tv_allselec);
        picCompressLayout = findViewById(R.id.ll_compress_pic);
        videoCompressLayout = findViewById(R.id.ll_compress_video);
        picRadio = findViewById(R.id.rb_pic);
        videoRadio = findViewById(R.id.rb_video);
        audioRadio = findViewById(R.id.rb_audio);
        docRadio = findViewById(R.id.rb_doc);
        fragmentContainer = findViewById(R.id.framelayout);
        selectedNumText = findViewById(R.id.tv_select_num);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        selectCountText = findViewById(R.id.tv_selec_num);
        fileTypeGroup = findViewById(R.id.rg_file_type);
        loadingLayout = findViewById(R.id.ll_loading);

        navBackIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        picCompressLayout.setOnClickListener(this);
        videoCompressLayout.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);

        // Each tab branch shows only the compress entry that fits the tab, switches to that tab's
        // fragment, then reads the fragment's own select-all state into the label and allSelected
        // so the next toggle starts from it; e.g. a video tab left fully selected shows 全不选, and
        // one tap clears it.
        fileTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_pic) {

                    picCompressLayout.setVisibility(View.VISIBLE);
                    videoCompressLayout.setVisibility(View.GONE);

                    switchFragment(picFragment);

                    // Only the picture and video tabs call loadData(true) each time they are
                    // chosen, while the other tabs keep whatever they loaded before.
                    picFragment.loadData(true);
                    selectAllText.setText(picFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);

                    allSelected = picFragment.isAllSelected();

                    // Shows the loading overlay when the fragment being switched to is still
                    // loading.
                    if (picFragment.isLoading) {
                        showLoading();
                    } else {
                        hideLoading();
                    }

                } else if (checkedId == R.id.rb_video) {

                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.VISIBLE);

                    switchFragment(videoFragment);

                    videoFragment.loadData(true);
                    selectAllText.setText(videoFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = videoFragment.isAllSelected();

                    if (videoFragment.isLoading) {
                        showLoading();
                    } else {
                        hideLoading();
                    }

                } else if (checkedId == R.id.rb_audio) {

                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);

                    switchFragment(audioFragment);

                    selectAllText.setText(audioFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = audioFragment.isAllSelected();
                    if (audioFragment.isLoading) {
                        showLoading();
                    } else {
                        hideLoading();
                    }

                } else if (checkedId == R.id.rb_doc) {

                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);

                    switchFragment(docFragment);

                    selectAllText.setText(docFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = docFragment.isAllSelected();
                    if (docFragment.isLoading()) {
                        showLoading();
                    } else {
                        hideLoading();
                    }
                } else if (checkedId == R.id.rb_wx) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);

                    switchFragment(wechatFragment);

                    selectAllText.setText(wechatFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = wechatFragment.isAllSelected();
                    if (wechatFragment.isLoading()) {
                        showLoading();
                    } else {
                        hideLoading();
                    }

                } else if (checkedId == R.id.rb_qq) {

                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);

                    switchFragment(qqFragment);

                    selectAllText.setText(qqFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = qqFragment.isAllSelected();
                    if (qqFragment.isLoading()) {
                        showLoading();
                    } else {
                        hideLoading();
                    }
                } else if (checkedId == R.id.rb_baidu) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);

                    switchFragment(baiduFragment);

                    selectAllText.setText(baiduFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = baiduFragment.isAllSelected();
                    if (baiduFragment.isLoading()) {
                        showLoading();
                    } else {
                        hideLoading();
                    }

                } else if (checkedId == R.id.rb_bendi) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);

                    // The local tab has no select-all, so the label is hidden, allSelected is
                    // reset to false and the loading overlay is always hidden; applySelectAllState
                    // has no branch for this fragment.
                    switchFragment(localFragment);

                    selectAllText.setVisibility(View.GONE);
                    allSelected = false;
                    hideLoading();

                }
            }
        });
    }


    @Override
    public void inject() {
        // A presenter that already exists is kept rather than replaced.
        if (presenter == null) {
            presenter = new SelectFileUnzipPresenter();
        }
    }

    public LinearLayout loadingLayout;

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public boolean allSelected = false;

    public RadioGroup fileTypeGroup;

    public TextView selectCountText;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.tv_allselec) {

            // Flips the flag first, so the label and the fragment both get the new value.
            allSelected = !allSelected;

            if (allSelected) {
                selectAllText.setText("全不选");
            } else {
                selectAllText.setText("全选");
            }
            applySelectAllState();

        } else if (v.getId() == R.id.ll_compress_pic) {

            // The clicked view is passed along, and the success callback branches on the id of the
            // view it receives to choose the image or video picker.
            presenter.checkReadWritePermission(v);
            UmengEventHelper.onEvent(this, "Um_Event_PhotoZipClick", "Um_Key_ClickPosition", "选择文件-图片压缩");

        } else if (v.getId() == R.id.ll_compress_video) {

            presenter.checkReadWritePermission(v);
            UmengEventHelper.onEvent(this, "Um_Event_VideoZipClick", "Um_Key_ClickPosition", "选择文件-视频压缩");

        } else if (v.getId() == R.id.ll_recover) {

            // With nothing selected on any tab, a toast is shown and no screen is opened.
            if (selectedPaths.size() == 0) {
                showToast("请先选择文件");
                return;
            }

            // The activity closes right after handing the selected paths to the confirmation
            // screen.
            startActivity(ComfirZipActivity.class, ComfirZipActivity.buildArguments(selectedPaths));
            finish();

        }
    }


    @Override
    public void showRegisteReadWritePermissionSucc(View v) {

        if (v.getId() == R.id.ll_compress_pic) {

            // The picked images come back in onActivityResult under PHOTO_REQUEST_CODE.
            ImagePicker.pickImages(this, PHOTO_REQUEST_CODE, 20, PickerConfig.imagePickerOptions(), PickerConfig.imagePickerExtras());

        } else if (v.getId() == R.id.ll_compress_video) {
            // The picked video comes back in onActivityResult under VIDEO_REQUEST_CODE.
            ImagePicker.pickVideo(this, VIDEO_REQUEST_CODE, 1);
        }
    }

    /**
     * On denial nothing happens: no message is shown and no picker opens.
     */
    @Override
    public void showRegisteReadWritePermissionErro(View v) {

    }

    // region 切换Fragment

    public final void applySelectAllState() {

        // Each fragment field is a separate instance, so at most one branch matches, and that
        // fragment receives the current allSelected value.
        if (currentFragment == picFragment) {
            picFragment.setAllSelected(allSelected);
        }

        if (currentFragment == videoFragment) {
            videoFragment.setAllSelected(allSelected);
        }

        if (currentFragment == audioFragment) {
            audioFragment.setAllSelected(allSelected);
        }

        if (currentFragment == docFragment) {
            docFragment.setAllSelected(allSelected);
        }

        if (currentFragment == wechatFragment) {
            wechatFragment.setAllSelected(allSelected);
        }

        if (currentFragment == qqFragment) {
            qqFragment.setAllSelected(allSelected);
        }

        if (currentFragment == baiduFragment) {
            baiduFragment.setAllSelected(allSelected);
        }
    }

    /**
     * Hides the previous fragment and shows the target without re-creating either, so each tab
     * keeps its list and selection. commitAllowingStateLoss lets the switch go through even after
     * state has been saved. The count label is then refreshed for the new tab.
     */
    public final void switchFragment(BaseFragment target) {
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(target).commitAllowingStateLoss();
        currentFragment = target;

        refreshSelectCount();
    }

    public final void initFragments() {
        // The numeric arguments are handed to the fragment factories unchanged.
        picFragment = ImageOrVideoV2Fragment.newInstance(10, 101);

        videoFragment = ImageOrVideoV2Fragment.newInstance(9, 101);

        audioFragment = ZipScanFileFragment.newInstance(3, "");

        docFragment = ZipDocFileFragment.newInstance();

        wechatFragment = FileTabListFragment.newInstance(8);
        qqFragment = FileTabListFragment.newInstance(9);
        baiduFragment = FileTabListFragment.newInstance(10);
        localFragment = FileManagerFragment.newInstance();

        // Adds all eight fragments in one transaction, every one hidden except picFragment, which
        // is added last and shown as the initial tab.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.framelayout, videoFragment)
                .hide(videoFragment)
                .add(R.id.framelayout, audioFragment)
                .hide(audioFragment)
                .add(R.id.framelayout, docFragment)
                .hide(docFragment)
                .add(R.id.framelayout, wechatFragment)
                .hide(wechatFragment)
                .add(R.id.framelayout, qqFragment)
                .hide(qqFragment)
                .add(R.id.framelayout, baiduFragment)
                .hide(baiduFragment)
                .add(R.id.framelayout, localFragment)
                .hide(localFragment)
                .add(R.id.framelayout, picFragment)
                .show(picFragment)
                .commit();

        // Set right after the transaction so the first switchFragment call has a fragment to hide.
        currentFragment = picFragment;

        // Loads the picture tab's data 200 ms later on the UI thread, using selectCountText only
        // to post the task; initView must already have assigned that view.
        selectCountText.postDelayed(new Runnable() {
            @Override
            public void run() {

                picFragment.loadData(true);
            }
        }, 200);
    }
    //endregion


    public boolean isAllSelected() {
        return allSelected;
    }

    public LinearLayout recoverLayout;

    public TextView recoverText;


    /**
     * Shows the count for the visible tab only; e.g. with 3 documents and 2 pictures selected, the
     * document tab shows 3 here while the total label shows (5).
     */
    public final void refreshSelectCount() {

        if (currentFragment == picFragment) {
            selectedNumText.setText(picFragment.getSelectedList().size() + "");
        }

        if (currentFragment == videoFragment) {
            selectedNumText.setText(videoFragment.getSelectedList().size() + "");
        }

        if (currentFragment == audioFragment) {
            selectedNumText.setText(audioFragment.getSelectedList().size() + "");
        }

        if (currentFragment == docFragment) {
            selectedNumText.setText(docFragment.getSelectedList().size() + "");
        }

        if (currentFragment == wechatFragment) {
            selectedNumText.setText(wechatFragment.getSelectedList().size() + "");
        }

        if (currentFragment == qqFragment) {
            selectedNumText.setText(qqFragment.getSelectedList().size() + "");
        }

        if (currentFragment == baiduFragment) {
            selectedNumText.setText(baiduFragment.getSelectedList().size() + "");
        }

        if (currentFragment == localFragment) {
            selectedNumText.setText(localFragment.getSelectedList().size() + "");
        }

    }

    @Override
    public void onFileSelectChanged(String path, boolean isSelected) {

        // The contains check stops a repeated selection from adding the path twice, and removing
        // an unknown path is a no-op.
        if (isSelected) {
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }
        } else {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            }
        }

        // The per-tab number is re-read 500 ms later, but the total in selectCountText updates at
        // once; e.g. two pictures then one document give "(3)".
        selectCountText.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSelectCount();
            }
        }, 500);
        selectCountText.setText("(" + String.valueOf(selectedPaths.size()) + ")");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @NonNull2 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick ends here without opening any screen.
        if (resultCode != RESULT_OK) { // -1
            return;
        }

        if (data == null) {
            return;
        }

        List<LocalMedia> mediaList = null;
        // Any other request code leaves mediaList null, and the next check returns.
        if (requestCode == PHOTO_REQUEST_CODE || requestCode == VIDEO_REQUEST_CODE) {
            mediaList = MediaResultParser.parse(data);
        }

        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }

        ArrayList<String> path = new ArrayList<>();
        for (LocalMedia media : mediaList) {

            // Collects each item's usable path, keeping the picker's order.
            path.add(media.getAvailablePath());
        }

        Bundle bundle = new Bundle();
        switch (requestCode) {

            case PHOTO_REQUEST_CODE:

                // The full list of picked image paths goes to AiMultiCompressActivity in a bundle.
                bundle.putStringArrayList("BITCH_PHOTO_INFO", path);
                startActivity(AiMultiCompressActivity.class, bundle);

                UmengEventHelper.onEvent(this, "Um_Event_PhotoZipClick", "Um_Key_ClickPosition", "压缩列表-图片压缩");

                break;

            case VIDEO_REQUEST_CODE:

                // path.get(0) always has an element here, because empty results returned earlier,
                // and any further videos are ignored.
                startActivity(VideoCompressActivity.class, VideoCompressActivity.buildVideoArgs(path.get(0)));

                UmengEventHelper.onEvent(this, "Um_Event_VideoZipClick", "Um_Key_ClickPosition", "压缩列表-视频压缩");
                break;
        }

    }
}
