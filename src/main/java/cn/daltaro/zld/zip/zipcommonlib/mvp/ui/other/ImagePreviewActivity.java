/*
 * Shows pictures full screen in a swipeable pager with a "position/total" counter. loadArguments
 * reads the extras: either a list with a tapped index, which is shown directly, or a single
 * FileBean, for which the presenter finds the list and calls back showImageList. showImageList
 * filters the entries into the shared imageList, then locateCurrentPosition moves the pager to
 * currentBean. A new intent repeats loadArguments and relocation on the same instance.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter.PhotoPagerAdapter;
import cn.daltaro.zld.zip.zipcommonlib.widget.PhotoViewPager;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.ImagePreviewContract;
import cn.zalmevex.zip.allround.ImagePreviewPresenter;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.MediaTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Swipeable preview of the pictures of the list a file screen passes (or of those the presenter
 * finds for one FileBean), with a "position/total" counter.
 */
public class ImagePreviewActivity extends BaseActivity<ImagePreviewPresenter> implements ImagePreviewContract.IView {
    /**
     * Senders must use this constant; the key string is matched exactly as spelled.
     */
    public static final String KEY_CURRENT_POSITION = "key_current_postion";
    /**
     * Carries either a List<FileBean> or a single FileBean; loadArguments branches on which one
     * arrives.
     */
    public static final String KEY_DATA = "key_data";
    /**
     * Passed to the presenter with a single bean; defaults to 10 when absent.
     */
    public static final String KEY_FROM_TYPE = "key_from_type";

    public PhotoViewPager viewPager;
    public PhotoPagerAdapter pagerAdapter;
    public TextView tvNum;
    public AppCompatCheckBox checkBox;

    public int currentPosition;

    /**
     * The same list instance is given to the adapter, refilled in place by showImageList, and
     * passed again through setData, so it is always the data the pager shows.
     */
    public List<FileBean> imageList = new ArrayList<>();

    public FileBean currentBean;
    public int fromType;
    /** The list a file screen passed; null when one bean came (the presenter finds the rest). */
    public List<FileBean> passedList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initEventAndData() {
        viewPager = findViewById(R.id.view_pager);
        tvNum = findViewById(R.id.tv_num);
        checkBox = findViewById(R.id.check_box);
        // When the adapter is built, imageList may still be empty; the counter set below is
        // overwritten once showImageList runs.
        pagerAdapter = new PhotoPagerAdapter(imageList, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition, false);
        tvNum.setText((currentPosition + 1) + "/" + imageList.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                tvNum.setText((currentPosition + 1) + "/" + imageList.size());
            }
        });
        findViewById(R.id.iv_nav_back).setOnClickListener(v -> finish());
        // On first launch, loadArguments ran before the adapter existed and only stored the list,
        // so it is displayed here. For a single bean, the presenter calls showImageList later.
        if (passedList != null) {
            showImageList(passedList);
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ImagePreviewPresenter();
        }
    }

    @Override
    public void beforeInit() {
        StatusBarUtils.setTransparent(this);
        loadArguments();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes loadArguments read the new extras instead of those from the
        // first launch.
        setIntent(intent);
        loadArguments();
        locateCurrentPosition();
    }

    public final void loadArguments() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (currentBean != null) {
                currentBean.getPath();
            }
            Object data = bundle.getSerializable(KEY_DATA);
            fromType = bundle.getInt(KEY_FROM_TYPE, 10);
            if (data instanceof List) {
                // The file screens pass the list they show with the tapped position: page through it.
                passedList = (List<FileBean>) data;
                // Math.max turns a negative index into 0. An index at or past the list size
                // throws, which the catch below absorbs, leaving the previous state unchanged.
                currentBean = passedList.get(Math.max(0, bundle.getInt(KEY_CURRENT_POSITION)));
                // Null on first launch, where initEventAndData shows passedList instead. On a
                // later intent the pager is refilled at once.
                if (pagerAdapter != null) {
                    showImageList(passedList);
                }
            } else {
                currentBean = (FileBean) data;
                mPresenter.loadImageList(fromType, currentBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only entries of item type 2 whose extension is in MediaTypes.IMAGE_EXTENSIONS and whose
     * file still exists on disk. It then moves the pager back to the current bean.
     */
    @Override
    public void showImageList(List<FileBean> list) {
        imageList.clear();
        for (FileBean fileBean : list) {
            // Only item type 2 entries pass. The extension must equal an entry of IMAGE_EXTENSIONS
            // exactly, and the file is checked on disk at each call, so deleted files drop out.
            if (fileBean.getItemType() == 2) {
                if (Arrays.asList(MediaTypes.IMAGE_EXTENSIONS).contains(FileNameUtil.getExtension(fileBean.getPath()))) {
                    if (FileRenamer.isFileExists(fileBean.getPath())) {
                        imageList.add(fileBean);
                    }
                }
            }
        }
        pagerAdapter.setData(imageList);
        locateCurrentPosition();
    }

    public final void locateCurrentPosition() {
        // indexOf uses equals. In the list case currentBean is the object taken from passedList,
        // so it is found whenever it survived the filter.
        currentPosition = imageList.indexOf(currentBean);
        new StringBuilder().append("currentPosition:").append(currentPosition);
        tvNum.setText((currentPosition + 1) + "/" + imageList.size());
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);

    }


}
