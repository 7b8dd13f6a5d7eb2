/*
 * An Android screen that lets the user pick files across tabbed categories and pass them on to a
 * zip confirmation screen, or launch image or video compression. setupViews binds the views and
 * initFragments then adds every tab fragment to one container, showing only the picture tab.
 * Radio-group changes swap the visible fragment through showFragment, which keeps currentFragment
 * in step, and the select-all toggle and the count label only act on that current fragment.
 * Fragments report picks back through onFileSelected into selectedPaths, which the recover button
 * forwards. The compress buttons first request read/write permission through the presenter, whose
 * success callback opens a media picker whose result arrives in onActivityResult.
 */
package cn.misatix.data.recover.core.mvp.reccover.all;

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
import androidx.fragment.app.FragmentTransaction;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.MediaResultParser;
import cn.zalmevex.zip.allround.PickerConfig;
import cn.zalmevex.zip.allround.ImagePicker;
import cn.zalmevex.zip.allround.SelectFileZipContract;
import cn.zalmevex.zip.allround.SelectFileZipPresenter;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.data.recover.core.R;
import cn.misatix.file.manager.ui.fragment.FileManagerFragment;
import cn.misatix.file.manager.ui.fragment.ImageOrVideoV2Fragment;
import cn.misatix.file.manager.ui.fragment.ZipDocFileFragment;
import cn.misatix.file.manager.ui.fragment.ZipScanFileFragment;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.VideoCompressActivity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectFileZipV2Activity extends BaseActivity<SelectFileZipPresenter> implements SelectFileZipContract.View, View.OnClickListener {

    /**
     * Request codes passed to the media picker; onActivityResult uses them both to accept a result
     * and to choose which compression screen to open.
     */
    public static final int REQUEST_PIC_CODE = 9527;
    public static final int REQUEST_VIDEO_CODE = 9528;
    public ImageView backImage;
    public TextView titleText;
    public RadioGroup fileTypeGroup;
    public RadioButton picRadio;
    public RadioButton videoRadio;
    public RadioButton audioRadio;
    public RadioButton docRadio;
    public TextView selectedNumText;
    public FrameLayout fragmentContainer;
    public LinearLayout recoverLayout;
    public LinearLayout loadingLayout;
    public TextView recoverText;
    public LinearLayout picCompressLayout;
    public LinearLayout videoCompressLayout;
    public TextView selectAllText;
    public TextView selectCountText;
    public ImageOrVideoV2Fragment picFragment;
    public ImageOrVideoV2Fragment videoFragment;
    public ZipScanFileFragment audioFragment;
    public ZipDocFileFragment docFragment;
    public ZipScanAllFileFragment wxFragment;
    public ZipScanAllFileFragment qqFragment;
    public ZipScanAllFileFragment baiduFragment;
    public FileManagerFragment localFragment;
    /**
     * The fragment now shown in the container; showFragment hides it before showing the next one,
     * so it must always point at a fragment already added in initFragments.
     */
    public BaseFragment currentFragment;
    /**
     * Paths picked in any tab, with no duplicates, filled only by onFileSelected and sent as a
     * whole by the recover button, so picks made in one tab stay when the user switches tabs.
     */
    public List<String> selectedPaths = new ArrayList<>();


    @Override
    public void onFileSelected(String path, boolean iselect) {
        // contains is checked first so selecting the same path twice adds it only once, and
        // unselecting a path that was never added does nothing.
        if (iselect) {
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }
        } else {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            }
        }
        // Two labels are kept: selectedNumText shows the size of the current fragment's own
        // selection and is refreshed here after a 500 ms delay, reading the fragment's list as it
        // stands then. selectCountText shows the size of selectedPaths across all tabs and is set
        // at once below.
        selectCountText.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSelectCount();
            }
        }, 500L);
        selectCountText.setText("(" + selectedPaths.size() + ")");
    }

    @Override
    public void setupViews() {
        StatusBarUtils.setTranslucent(this);
        setStatusBarDarkFont(true);
        // initView must run before initFragments, because initFragments posts through
        // selectCountText; if it is not yet bound, that call throws NullPointerException.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_file_unzip_v2;
    }

    @Override
    public void initEventAndData() {
        initFragments();
    }

    @Override
    public void inject() {
        // A presenter is created only when none is set, so one already assigned is kept.
        if (null == mPresenter) {
            mPresenter = new SelectFileZipPresenter();
        }
    }
    public final void initView() {
        backImage = findViewById(R.id.iv_navigation_bar_left);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        selectAllText = findViewById(R.id.tv_allselec);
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

        backImage.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        picCompressLayout.setOnClickListener(this);
        videoCompressLayout.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
        // Each branch swaps in its tab's fragment, shows the compress button that fits it, and
        // reloads allSelected and the select-all label from that fragment's own state, so toggling
        // in one tab does not carry over into another.
        fileTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pic) {
                    picCompressLayout.setVisibility(View.VISIBLE);
                    videoCompressLayout.setVisibility(View.GONE);
                    showFragment(picFragment);
                    // Only the picture and video tabs are told they are visible to the user here;
                    // the other tabs get no such call.
                    picFragment.setUserVisible(true);
                    selectAllText.setText(picFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = picFragment.isAllSelected();
                } else if (checkedId == R.id.rb_video) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.VISIBLE);
                    showFragment(videoFragment);
                    videoFragment.setUserVisible(true);
                    selectAllText.setText(videoFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = videoFragment.isAllSelected();
                } else if (checkedId == R.id.rb_audio) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);
                    showFragment(audioFragment);
                    selectAllText.setText(audioFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = audioFragment.isAllSelected();
                } else if (checkedId == R.id.rb_doc) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);
                    showFragment(docFragment);
                    selectAllText.setText(docFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = docFragment.isAllSelected();
                } else if (checkedId == R.id.rb_wx) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);
                    showFragment(wxFragment);
                    selectAllText.setText(wxFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = wxFragment.isAllSelected();
                } else if (checkedId == R.id.rb_qq) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);
                    showFragment(qqFragment);
                    selectAllText.setText(qqFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = qqFragment.isAllSelected();
                } else if (checkedId == R.id.rb_baidu) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);
                    showFragment(baiduFragment);
                    selectAllText.setText(baiduFragment.isAllSelected() ? "全不选" : "全选");
                    selectAllText.setVisibility(View.VISIBLE);
                    allSelected = baiduFragment.isAllSelected();
                } else if (checkedId == R.id.rb_bendi) {
                    picCompressLayout.setVisibility(View.GONE);
                    videoCompressLayout.setVisibility(View.GONE);
                    showFragment(localFragment);
                    selectAllText.setVisibility(View.GONE);
                    allSelected = false;
                }
            }
        });
    }

    /**
     * All eight fragments are created and added once; later tab switches only hide and show them,
     * so each keeps its list and selection between switches.
     */
    public final void initFragments() {
        picFragment = ImageOrVideoV2Fragment.newInstance(10, 101);
        videoFragment = ImageOrVideoV2Fragment.newInstance(9, 101);
        audioFragment = ZipScanFileFragment.newInstance(3, "");
        docFragment = ZipDocFileFragment.newInstance();
        // Each of these three tabs reads a stored string under its own key, defaulting to
        // scan_all, and is cast to String; a stored value of another type would throw
        // ClassCastException here.
        wxFragment = ZipScanAllFileFragment.newInstance((String) SpHelper.get("wx_file", "scan_all"), "wx_file", "clear_all");
        qqFragment = ZipScanAllFileFragment.newInstance((String) SpHelper.get("qq_file", "scan_all"), "qq_file", "clear_all");
        baiduFragment = ZipScanAllFileFragment.newInstance((String) SpHelper.get("baidu_file", "scan_all"), "baidu_file", "clear_all");
        localFragment = FileManagerFragment.newInstance();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.framelayout, videoFragment).hide(videoFragment);
        fragmentTransaction.add(R.id.framelayout, audioFragment).hide(audioFragment);
        fragmentTransaction.add(R.id.framelayout, docFragment).hide(docFragment);
        fragmentTransaction.add(R.id.framelayout, wxFragment).hide(wxFragment);
        fragmentTransaction.add(R.id.framelayout, qqFragment).hide(qqFragment);
        fragmentTransaction.add(R.id.framelayout, baiduFragment).hide(baiduFragment);
        fragmentTransaction.add(R.id.framelayout, localFragment).hide(localFragment);
        // The picture fragment is added last and is the only one shown, matching currentFragment
        // set just below.
        fragmentTransaction.add(R.id.framelayout, picFragment).show(picFragment);
        fragmentTransaction.commit();
        currentFragment = picFragment;
        // The commit is applied asynchronously, so marking the picture fragment visible is
        // deferred by 200 ms through the view's message queue rather than called at once.
        selectCountText.postDelayed(new Runnable() {
            @Override
            public void run() {
                picFragment.setUserVisible(true);
            }
        }, 200L);
    }

    /**
     * Select-all state for the current tab only; onClick toggles it, and each tab switch
     * overwrites it from the new fragment.
     */
    public boolean allSelected = false;

    /**
     * Pushes allSelected to whichever fragment is current; the checks are by identity, so at most
     * one matches, and none does on the local tab.
     */
    public final void applySelectAllToFragments() {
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
        if (currentFragment == wxFragment) {
            wxFragment.setAllSelected(allSelected);
        }
        if (currentFragment == qqFragment) {
            qqFragment.setAllSelected(allSelected);
        }
        if (currentFragment == baiduFragment) {
            baiduFragment.setAllSelected(allSelected);
        }
    }

    public final void showFragment(BaseFragment targetFragment) {

        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, in which case the change may not be restored later.
        this.getSupportFragmentManager()
                .beginTransaction()
                .hide(currentFragment)
                .show(targetFragment)
                .commitAllowingStateLoss();
        currentFragment = targetFragment;
        // The count is refreshed at once; it reads the fragment's selection list, not its views,
        // so the pending transaction does not affect it.
        refreshSelectCount();
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Sets selectedNumText to the size of the current fragment's selection; if currentFragment
     * matches none of the eight fields the label is left unchanged.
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
        if (currentFragment == wxFragment) {
            selectedNumText.setText(wxFragment.getSelectedList().size() + "");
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, as are request codes other than
        // the two picker codes, since selectList then stays null.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        List<LocalMedia> selectList = null;
        if (requestCode == REQUEST_PIC_CODE || requestCode == REQUEST_VIDEO_CODE) {
            selectList = MediaResultParser.obtainSelectorList(data);
        }
        if (selectList == null || selectList.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // Each picked item is reduced to its available path; for example two images give a
        // two-item list sent to the multi-compress screen.
        for (LocalMedia item : selectList) {
            paths.add(item.getAvailablePath());
        }
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case REQUEST_PIC_CODE:
                bundle.putStringArrayList("BITCH_PHOTO_INFO", paths);
                startActivity(AiMultiCompressActivity.class, bundle);
                break;
            case REQUEST_VIDEO_CODE:
                // Only the first path goes to video compression; the empty check above ensures
                // paths.get(0) exists.
                startActivity(VideoCompressActivity.class, VideoCompressActivity.buildVideoArgs(paths.get(0)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_allselec) {
            // Toggles the state and label for the current tab; pressing twice on the picture tab
            // goes false, true, false, with the fragment updated each time.
            allSelected = !allSelected;
            selectAllText.setText(allSelected ? "全不选" : "全选");
            applySelectAllToFragments();
        } else if (id == R.id.ll_compress_pic) {
            // The clicked view is passed to the permission request so the success callback can
            // tell from its id which picker to open.
            mPresenter.requestReadWritePermission(v);
            UmengEventHelper.onEvent(this, "Um_Event_SelectFile_PhotoZip");
        } else if (id == R.id.ll_compress_video) {
            mPresenter.requestReadWritePermission(v);
            UmengEventHelper.onEvent(this, "Um_Event_SelectFile_VideoZip");
        } else if (id == R.id.ll_recover) {
            // Recovery needs at least one path in selectedPaths; otherwise a toast is shown and
            // nothing is started.
            if (selectedPaths.size() == 0) {
                showToast("请先选择文件");
                return;
            }
            startActivity(ComfirZipActivity.class, ComfirZipActivity.buildArguments(selectedPaths));
        }
    }

    @Override
    public void showRegisteReadWritePermissionSucc(View view) {
        int id = view.getId();
        // Chooses the picker by the id of the view that started the permission request, with the
        // request code that onActivityResult later matches.
        if (id == R.id.ll_compress_pic) {
            ImagePicker.pickImages(this, REQUEST_PIC_CODE, 20, PickerConfig.imagePickerOptions(), PickerConfig.imagePickerExtras());
        } else if (id == R.id.ll_compress_video) {
            ImagePicker.pickVideo(this, REQUEST_VIDEO_CODE, 1);
        }
    }

    @Override
    public void showRegisteReadWritePermissionErro(View view) {
    }
}
