/*
 * Screen that lists the picture paths from its intent, lets the user choose smart or normal
 * compression with a quality and size, and hands the batch to the presenter. The listeners for the
 * mode group, seek bar and size group all update the shared compressConfig, which is read when the
 * start button is clicked. The presenter reports back through the CompressContract.View callbacks
 * for progress, success, failure and reset. On success the results go to the batch result screen
 * and this one finishes.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.CompressConfig;
import cn.zalmevex.zip.allround.CompressContract;
import cn.zalmevex.zip.allround.CompressPresenter;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;
import cn.misatix.imagetotext.module_pic_compress.ui.adapter.BitchCompressPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 批量压缩: compresses the pictures passed under BITCH_PHOTO_INFO (a list of paths), either
 * smartly (quality 90, lowered until each file is smaller) or with a chosen quality and size,
 * then shows the batch result screen.
 */
public class AiMultiCompressActivity extends BaseActivity<CompressPresenter> implements CompressContract.View, View.OnClickListener {
    /**
     * Intent key under which the caller puts an ArrayList of picture paths.
     */
    public static final String EXTRA_PHOTO_PATHS = "BITCH_PHOTO_INFO";

    public ArrayList<String> photoPaths;
    /**
     * The default already holds the smart values (quality 90, scale 100), the same ones the smart
     * button sets, so starting without touching the mode group compresses smartly.
     */
    public CompressConfig compressConfig = new CompressConfig(CompressConfig.MODE_SMART, 90, 100, new int[]{0, 0},
            CompressConfig.FORMAT_ORIGINAL);

    public TextView photoCountText;
    public RecyclerView photoList;
    public RadioGroup compressModeGroup;
    public LinearLayout paramsLayout;
    public SeekBar qualitySeekBar;
    public TextView qualityText;
    public RadioGroup photoSizeGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_multi_compress;
    }

    @Override
    public void inject() {
        // The presenter is created only when none exists, so calling inject again keeps the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new CompressPresenter();
        }
    }

    @Override
    public void initView() {
        photoCountText = findViewById(R.id.mPhotoCountTv);
        photoList = findViewById(R.id.mPhotoListRlv);
        compressModeGroup = findViewById(R.id.mCompressModeRg);
        paramsLayout = findViewById(R.id.mMultiParamsLl);
        qualitySeekBar = findViewById(R.id.mQualitySb);
        qualityText = findViewById(R.id.mQualityTv);
        photoSizeGroup = findViewById(R.id.mPhotoSizeRg);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.mStartCompressTv).setOnClickListener(this);
    }

    @Override
    public void initEventAndData() {
        Bundle extras = getIntent().getExtras();
        // Missing extras are treated the same as a missing list.
        photoPaths = extras == null ? null : extras.getStringArrayList(EXTRA_PHOTO_PATHS);
        // Nothing picked: nothing to compress.
        if (photoPaths == null || photoPaths.isEmpty()) {
            finish();
            return;
        }
        photoCountText.setText("已选择" + photoPaths.size() + "张图片");
        BitchCompressPhotoAdapter adapter = new BitchCompressPhotoAdapter();
        photoList.setLayoutManager(new LinearLayoutManager(this));
        photoList.setAdapter(adapter);
        // The adapter shows the same paths that are later passed to the presenter.
        adapter.setNewInstance(photoPaths);

        compressModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.mAICompressRb) {
                // Smart: quality 90 at the original size, lowered per picture when needed.
                compressConfig.setCompressMode(CompressConfig.MODE_SMART);
                compressConfig.setQuality(90);
                compressConfig.setScale(100);
                paramsLayout.setVisibility(View.GONE);
            } else if (checkedId == R.id.mCommonCompressRb) {
                compressConfig.setCompressMode(CompressConfig.MODE_NORMAL);
                // The seek bar can sit at 0, so quality is clamped to at least 1: progress 0 gives
                // quality 1. Scale comes from whichever size button is checked now, so returning
                // to normal mode restores the earlier size choice.
                compressConfig.setQuality(Math.max(1, qualitySeekBar.getProgress()));
                compressConfig.setScale(scaleOf(photoSizeGroup.getCheckedRadioButtonId()));
                paramsLayout.setVisibility(View.VISIBLE);
            }
        });
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same clamp as in the mode listener. The label and the config change together, so
                // the shown percentage is the quality that will be used.
                int quality = Math.max(1, progress);
                qualityText.setText(quality + "%");
                compressConfig.setQuality(quality);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A size change is written to the config straight away, whatever the mode.
        photoSizeGroup.setOnCheckedChangeListener((group, checkedId) -> compressConfig.setScale(scaleOf(checkedId)));
    }

    /** Percent of the original width and height kept by a size option. */
    private static int scaleOf(int checkedId) {
        // For example, a 4000x3000 picture becomes 2800x2100 with the medium option and 1200x900
        // with the small one. Any other id, including -1 when nothing is checked, keeps 100 (no
        // scaling).
        if (checkedId == R.id.mMediumPhotoRb) {
            return 70;
        } else if (checkedId == R.id.mSmallPhotoRb) {
            return 30;
        }
        return 100;
    }

    @Override
    public void onClick(View v) {
        // A second tap in quick succession is ignored, so one tap cannot start two runs.
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.mStartCompressTv) {
            showLoadingCustomMsgDialog("正在压缩...");
            // Backing out of the dialog stops the run. No dialog is made while the screen finishes.
            if (loadingDialog != null) {
                loadingDialog.setOnCancelListener(dialog -> mPresenter.cancel());
            }
            // A new ArrayList of photoPaths is passed rather than the field itself, together with
            // the config as it stands at the moment of the tap.
            mPresenter.startCompress(new ArrayList<>(photoPaths), compressConfig);
        }
    }

    @Override
    public void onCompressSuccess(List<CompressResult> results) {
        Bundle bundle = new Bundle();
        // results is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        bundle.putParcelableArrayList(BitchResultActivity.compressedResultKey, new ArrayList<>(results));
        startActivity(BitchResultActivity.class, bundle);
        finish();
    }

    @Override
    public void onCompressProgress(int position, int count) {
        // position is zero-based: position 0 of 5 shows 1/5.
        showLoadingCustomMsgDialog("正在压缩..." + (position + 1) + "/" + count);
    }

    @Override
    public void onCompressFailed(List<CompressResult> results) {
        // This screen stays open, so the user can change settings and start again.
        showToast("压缩失败");
    }

    @Override
    public void onCompressStateChanged(int state) {
    }

    @Override
    public void onCompressReset() {
        // Called after a cancelled run, for example when the loading dialog is backed out of.
        showToast("已取消压缩");
    }
}
