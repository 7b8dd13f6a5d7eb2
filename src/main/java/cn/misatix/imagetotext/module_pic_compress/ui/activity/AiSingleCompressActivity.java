/*
 * Shows one chosen photo with its pixel size and byte size, lets the user pick compression mode,
 * output size, format and quality, and hands the single photo path to the presenter. The view
 * fields that initEventAndData uses are bound by initView, which is called from initStatusBar.
 * Every option listener writes into the shared compressConfig, and the start button passes that
 * same object to startCompress. The presenter answers through the CompressContract.View callbacks:
 * progress updates a loading dialog, failure shows a toast, and success opens a result screen and
 * closes this one. In the custom size dialog, the updatingSize flag stops the two linked text
 * fields from rewriting each other.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.CompressConfig;
import cn.zalmevex.zip.allround.CompressContract;
import cn.zalmevex.zip.allround.CompressPresenter;
import com.shehuan.nicedialog.ViewHolder;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import com.blankj.utilcode.util.ImageUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.warkiz.widget.IndicatorSeekBar;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * AI 单图压缩
 */
public class AiSingleCompressActivity extends BaseActivity<CompressPresenter> implements CompressContract.View, View.OnClickListener {
    /**
     * Key under which the caller puts the AlbumFile Parcelable in the intent extras; if it is
     * missing, initEventAndData finishes the activity before any listener is attached.
     */
    public static final String EXTRA_PHOTO_INFO = "PHOTO_INFO";

    public PhotoView photoView;
    public TextView sizeText;

    public RadioButton aiCompressRadio;
    public RadioButton commonCompressRadio;
    public RadioButton originPhotoRadio;
    public RadioButton mediumPhotoRadio;
    public RadioButton smallPhotoRadio;
    public IndicatorSeekBar qualitySeekBar;
    public ConstraintLayout seekTextLayout;
    public RadioButton originFormatRadio;
    public RadioButton customPhotoRadio;

    public RadioGroup compressModeGroup;
    public RadioGroup photoSizeGroup;
    public RadioGroup formatGroup;

    public ConstraintLayout compressParamsLayout;

    // 照片信息
    public AlbumFile photoInfo;
    /**
     * Holds the settings that will be compressed with; the radio groups and the seek bar each
     * overwrite single fields in place, so whatever was chosen last is what startCompress
     * receives.
     */
    public CompressConfig compressConfig = new CompressConfig(0, 90, 100, new int[]{0, 0}, 0);
    /**
     * Last fixed size option the user picked (original, medium or small); the custom dialog's
     * cancel button checks it again. It stays null until one of those three fires the size
     * listener, and then cancel leaves the custom option checked.
     */
    public RadioButton lastSizeRadio;
    /**
     * True while one size field is being rewritten from the other, so the rewritten field's own
     * watcher returns at once instead of computing the first field back again.
     */
    public boolean updatingSize = false;

    @Override
    public void initStatusBar() {
        // Binds the views right after colouring the status bar; initEventAndData and the listeners
        // rely on these fields being set.
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.C_FFFFFF), 1f);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_compress;
    }

    @Override
    public void initEventAndData() {
        // Without extras, or without the parcelable below, there is no photo to show, so the
        // screen closes and returns early.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        AlbumFile info = extras.getParcelable(EXTRA_PHOTO_INFO);
        photoInfo = info;
        if (info == null) {
            // 没有图片信息，返回
            finish();
            return;
        }

        // 显示图片
        photoView.setImageURI(Uri.fromFile(new File(info.getPath())));
        long originSize = info.getSize();

        // 显示尺寸，大小
        String showSizeStr = "";
        // Chooses a unit by powers of 1024: 1,572,864 bytes fails the KB check (limit 1,048,576)
        // and reaches the MB branch, which passes the size and 1,048,576 to
        // FileSizeFormatter2.divide and prints the result with two decimals plus MB. Sizes up to
        // 1024 show as raw bytes.
        if (originSize <= 1024) {
            // B
            showSizeStr = info.getSize() + "B";
        } else if (originSize < 1024 * 1024) {
            // KB
            double originSizeDouble = FileSizeFormatter2.divide(info.getSize(), 1024);
            Formatter formatter = new Formatter();
            showSizeStr = formatter.format("%.2f", originSizeDouble) + "KB";
        } else if (originSize < 1024 * 1024 * 1024) {
            double originSizeDouble = FileSizeFormatter2.divide(info.getSize(), 1024 * 1024);
            Formatter formatter = new Formatter();
            showSizeStr = formatter.format("%.2f", originSizeDouble) + "MB";
        } else {
            double originSizeDouble = FileSizeFormatter2.divide(info.getSize(), 1024 * 1024 * 1024);
            Formatter formatter = new Formatter();
            showSizeStr = formatter.format("%.2f", originSizeDouble) + "GB";
        }
        // Pixel dimensions are read from the image file itself, apart from the byte size stored in
        // the AlbumFile.
        int[] originSize2 = ImageUtils.getSize(info.getPath());
        sizeText.setText("尺寸：" + originSize2[0] + "X" + originSize2[1] + "   /   大小：" + showSizeStr);

        sizeText.setVisibility(View.VISIBLE);

        // 监听选项点击事件
        compressModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // AI mode resets quality to 90 and checks the original size and original format
                // radios. If those were not already checked, this fires their group listeners,
                // which set scale 100 and format 0. The parameters panel is then hidden.
                if (checkedId == R.id.mAICompressRb) {
                    // AI压缩
                    compressConfig.setCompressMode(0);
                    compressConfig.setQuality(90);
                    originPhotoRadio.setChecked(true);
                    originFormatRadio.setChecked(true);
                    compressParamsLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.mCommonCompressRb) {
                    // 普通压缩
                    compressConfig.setCompressMode(1);
                    // Common mode starts at quality 80 and shows the parameters panel; later
                    // quality changes come only from the seek bar listener below.
                    compressConfig.setQuality(80);
                    compressParamsLayout.setVisibility(View.VISIBLE);
                    qualitySeekBar.setProgress(25);
                }
            }
        });
        photoSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fixed sizes store a scale percentage (100, 70 or 30) and remember their radio
                // for the dialog's cancel path. The custom option changes nothing in the config
                // here; only the dialog's OK button does.
                if (checkedId == R.id.mOriginPhotoRb) {
                    // 原图大小
                    compressConfig.setScale(100);
                    lastSizeRadio = originPhotoRadio;
                } else if (checkedId == R.id.mMediumPhotoRb) {
                    // 中图
                    compressConfig.setScale(70);
                    lastSizeRadio = mediumPhotoRadio;
                } else if (checkedId == R.id.mSmallPhotoRb) {
                    // 小图
                    compressConfig.setScale(30);
                    lastSizeRadio = smallPhotoRadio;
                } else if (checkedId == R.id.mCustomPhotoRb) {
                    // 自定义大小
                    showCustomSizeDialog();
                }
            }
        });

        // 监听选项点击事件
        formatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Format codes written to the config: original 0, PNG 1, JPG 2, WEBP 4. Any other
                // id leaves the format as it was.
                if (checkedId == R.id.mOriginFormatRb) {
                    // 原格式
                    compressConfig.setFormat(0);
                } else if (checkedId == R.id.mPNGFormatRb) {
                    // PNG
                    compressConfig.setFormat(1);
                } else if (checkedId == R.id.mJPGFormatRb) {
                    // JPG
                    compressConfig.setFormat(2);
                } else if (checkedId == R.id.mWEBPFormatRb) {
                    // WEBP
                    compressConfig.setFormat(4);
                }
            }
        });

        qualitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Quality changes only when a drag ends, and it moves opposite to progress:
                // progress 40 gives quality 60. Any progress value not listed keeps the previous
                // quality.
                switch (seekBar.getProgress()) {
                    case 20:
                        compressConfig.setQuality(80);
                        break;
                    case 40:
                        compressConfig.setQuality(60);
                        break;
                    case 60:
                        compressConfig.setQuality(40);
                        break;
                    case 80:
                        compressConfig.setQuality(20);
                        break;
                }
            }
        });
    }

    /**
     * Also registers this activity as the click listener for the back arrow and the start button,
     * both handled in onClick.
     */
    public final void initView() {
        photoView = findViewById(R.id.mPhotoViewPv);
        sizeText = findViewById(R.id.mOriginSizeTv);
        aiCompressRadio = findViewById(R.id.mAICompressRb);
        commonCompressRadio = findViewById(R.id.mCommonCompressRb);
        originPhotoRadio = findViewById(R.id.mOriginPhotoRb);
        mediumPhotoRadio = findViewById(R.id.mMediumPhotoRb);
        smallPhotoRadio = findViewById(R.id.mSmallPhotoRb);
        qualitySeekBar = findViewById(R.id.mQualitySeekBar);
        seekTextLayout = findViewById(R.id.mSeekTextCl);
        originFormatRadio = findViewById(R.id.mOriginFormatRb);
        customPhotoRadio = findViewById(R.id.mCustomPhotoRb);

        compressModeGroup = findViewById(R.id.mCompressModeRg);
        photoSizeGroup = findViewById(R.id.mPhotoSizeRg);
        formatGroup = findViewById(R.id.mPhotoFormatRg);
        compressParamsLayout = findViewById(R.id.mCompressParamsCl);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.mStartCompressTv).setOnClickListener(this);
    }

    public final void showCustomSizeDialog() {
        // The presenter supplies the photo's dimensions, which prefill the two fields and give the
        // aspect ratio for linked editing; index 0 is used as width and index 1 as height.
        final int[] originSize = mPresenter.getImageSize(photoInfo.getPath());

        NiceDialog.init()
                .setLayoutId(R.layout.dialog_custom_size)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.mCancelTv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the dialog and checks the previous fixed option
                                // again, so the group no longer shows custom while the config
                                // still holds the old scale.
                                dialog.dismiss();
                                // 返回之前的选项
                                if (lastSizeRadio != null) {
                                    lastSizeRadio.setChecked(true);
                                }
                            }
                        });
                        final EditText widthInputEt = holder.getView(R.id.mWidthInputEt);
                        final EditText heightInputEt = holder.getView(R.id.mHeightInputEt);
                        final CheckBox rateCb = holder.getView(R.id.mRateCb);
                        widthInputEt.setText(originSize[0] + "");
                        heightInputEt.setText(originSize[1] + "");
                        holder.setOnClickListener(R.id.mOkTv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String widthStr = widthInputEt.getText().toString();
                                String heightStr = heightInputEt.getText().toString();

                                // Empty input gets a toast and keeps the dialog open, so the user
                                // can correct the value.
                                if (widthStr.isEmpty() || heightStr.isEmpty()) {
                                    showToast("请输入正确的尺寸信息");
                                    return;
                                }
                                // parseInt throws for text that is not digits or is too large for
                                // an int; the catch shows the same toast and keeps the dialog
                                // open.
                                try {
                                    int width = Integer.parseInt(widthInputEt.getText().toString());
                                    int height = Integer.parseInt(heightInputEt.getText().toString());

                                    if (width <= 0 || height <= 0) {
                                        showToast("请输入正确的尺寸信息");
                                        return;
                                    }

                                    // Stores the exact width and height and sets scale to 0
                                    // instead of a percentage. lastSizeRadio is not updated here,
                                    // so a later cancel still returns to the earlier fixed option.
                                    compressConfig.setSize(new int[]{width, height});
                                    compressConfig.setScale(0);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    showToast("请输入正确的尺寸信息");
                                }
                            }
                        });
                        widthInputEt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Returns when the change came from the other field's setText,
                                // which breaks the loop between the two watchers.
                                if (updatingSize) return;
                                try {
                                    if (rateCb.isChecked()) {
                                        // 根据压缩比例，变化高度
                                        String widthStr = s.toString();
                                        // A cleared field counts as 0, so the height is also set
                                        // to 0.
                                        if (widthStr.isEmpty()) {
                                            widthStr = "0";
                                        }
                                        float width = Integer.parseInt(widthStr);
                                        // Keeps the original ratio: for a 4000x3000 photo, typing
                                        // 2000 gives 2000 * 0.75 = 1500.
                                        int height = (int) (width * (originSize[1] * 1.0f / (float) originSize[0]));
                                        updatingSize = true;
                                        // Caps the height at 9999 and rewrites the width to match.
                                        // For a 3000x4000 photo, width 8000 gives height 10666, so
                                        // the width becomes (int) (9999 / 1.3333334) = 7499 and
                                        // the height 9999.
                                        if (height > 9999) {
                                            // 根据高度重新计算宽度
                                            int width2 = (int) (9999 / (originSize[1] * 1.0f / (float) originSize[0]));
                                            widthInputEt.setText(width2 + "");
                                            height = 9999;
                                        }
                                        heightInputEt.setText(height + "");
                                        // Released only after both fields are written; the catch
                                        // also clears it, so a parse failure such as too many
                                        // digits doesn't leave every later edit ignored.
                                        updatingSize = false;
                                    }
                                } catch (Exception e) {
                                    updatingSize = false;
                                }

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        heightInputEt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (updatingSize) return;
                                try {
                                    if (rateCb.isChecked()) {
                                        // 根据压缩比例，变化宽度
                                        String heightStr = s.toString();
                                        if (heightStr.isEmpty()) {
                                            heightStr = "0";
                                        }
                                        float height = Integer.parseInt(heightStr);
                                        // Mirrors the width watcher: for a 4000x3000 photo, height
                                        // 1500 gives width 1500 * 1.3333334 = 2000.
                                        int width = (int) (height * (originSize[0] * 1.0f / (float) originSize[1]));
                                        updatingSize = true;
                                        // A width over 9999 is capped, and the height is
                                        // recomputed from 9999 and the same ratio.
                                        if (width > 9999) {
                                            // 根据宽度重新计算高度
                                            int height2 = (int) (9999 / (originSize[0] * 1.0f / (float) originSize[1]));
                                            heightInputEt.setText(height2 + "");
                                            width = 9999;
                                        }
                                        widthInputEt.setText(width + "");
                                        updatingSize = false;
                                    }
                                } catch (Exception e) {
                                    updatingSize = false;
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so calling this more than once keeps the
        // same instance.
        if (mPresenter == null) {
            mPresenter = new CompressPresenter();
        }
    }

    @Override
    public void onCompressSuccess(List<CompressResult> mResult) {
        Bundle bundle = new Bundle();
        // Copies the results into an ArrayList, since putParcelableArrayList takes only that type.
        ArrayList<CompressResult> arrayList = new ArrayList<>(mResult);
        // A single result opens SingleResultActivity under "SINGLE_RESULT_KEY"; more than one
        // opens BitchResultActivity. Finishing afterwards removes this screen from the back stack.
        if (mResult.size() == 1) {
            bundle.putParcelableArrayList("SINGLE_RESULT_KEY", arrayList);
            startActivity(SingleResultActivity.class, bundle);
        } else {
            bundle.putParcelableArrayList(BitchResultActivity.compressedResultKey, arrayList);
            startActivity(BitchResultActivity.class, bundle);
        }
        finish();
    }

    @Override
    public void onCompressProgress(int position, int count) {
        // position counts from zero, so the first of one image shows "1/1".
        showLoadingCustomMsgDialogOfNoCancelable("正在压缩..." + ((position + 1) + "/" + count));
    }

    @Override
    public void onCompressFailed(List<CompressResult> mResult) {
        // Only shows a toast; the activity stays open with its current settings.
        showToast("压缩失败");
    }

    @Override
    public void onCompressStateChanged(int state) {

    }

    @Override
    public void onCompressReset() {

    }

    @Override
    public void onClick(View v) {
        // Drops the click when isFastClick reports it, so a quick double tap doesn't start two
        // compressions.
        if (isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.mStartCompressTv) {
            // 开始压缩
            if (photoInfo == null) {
                return;
            }
            // Opens the progress dialog first, then wraps the single path in a list because
            // startCompress takes a list; the outcome arrives through the callbacks above.
            showWheelProgressDialog(0, "正在压缩...");
            List<String> photoList = new ArrayList<>();
            photoList.add(photoInfo.getPath());
            ((CompressPresenter) mPresenter).startCompress(photoList, compressConfig);
        }
    }
}
