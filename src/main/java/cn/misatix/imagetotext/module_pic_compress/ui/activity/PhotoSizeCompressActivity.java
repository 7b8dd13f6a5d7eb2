/*
 * Lets the user shrink one picture, given as a file path in the launching intent's extras, either
 * to a percentage picked on a seek bar or to a custom width and height. initEventAndData reads the
 * path, measures the image through the presenter and wires the listeners; the views they touch are
 * looked up by initView, which initStatusBar calls, so those fields must be filled before any
 * listener runs. A start click builds a CompressConfig, checks a free-use quota kept in SpHelper,
 * then goes through login, ad or confirmation dialogs in checkQuota before startCompress hands the
 * path to the presenter. The presenter answers through onCompressFinished or onCompressFailed,
 * where the stored quota count is updated and the result dialog or result screen is shown.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PicCompressUpdateEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ShowPraiseCloseEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.TabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.ShowInsertAdEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.CompressConfig;
import cn.zalmevex.zip.allround.FileSizeFormatter;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.CompressSuccessDialog;
import cn.zalmevex.zip.allround.VipDialogUtil;
import cn.zalmevex.zip.allround.ConfirmDialog;
import cn.zalmevex.zip.allround.PhotoCompressPresenter;
import cn.zalmevex.zip.allround.PhotoCompressContract;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSizeCompressActivity extends BaseActivity<PhotoCompressPresenter> implements PhotoCompressContract.CompressView {
    public static final String EXTRA_PHOTO_INFO = "PHOTO_INFO";

    /**
     * Options for the next full compression. They are rebuilt on every start click and read later
     * by startCompress, so startCompress depends on a click having set them first.
     */
    public CompressConfig compressOptions;
    public String photoPath;
    /**
     * Set when the current compression draws on the free quota. onCompressFinished then adds the
     * result count to the stored tally, and checkQuota uses it to choose which login rule applies.
     */
    public boolean useQuota;
    /**
     * Source image width at index 0 and height at index 1, in pixels, as returned by the
     * presenter; the size watchers divide by these to keep the aspect ratio.
     */
    public int[] imageSize;

    public BaseHitDialog hitDialog;
    public ConfirmDialog confirmDialog;
    public CompressSuccessDialog saveResultDialog;
    /**
     * Guard shared by both size watchers. It is true while one watcher writes into the other
     * field, so that write does not trigger the opposite watcher and bounce back.
     */
    public boolean updatingSize = false;
    public boolean compressing = false;
    public TextView startCompressView;
    public RadioGroup compressTypeGroup;
    public ConstraintLayout dbCompressLayout;
    public ConstraintLayout customSizeLayout;
    public CheckBox rateCheckBox;
    public EditText widthEdit;
    public EditText heightEdit;
    public ImageView photoImageView;
    public SeekBar outputSizeSeekBar;
    public TextView infoText;
    public TextView descText;
    public TextView outputSizeText;
    public ImageView backImageView;
    public RadioButton dbCompressRadio;
    public RadioButton customSizeRadio;
    /**
     * Radio button of the mode chosen last; its label is sent with the analytics event when the
     * user confirms compression.
     */
    public RadioButton currentTypeRadio;

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.C_FFFFFF), 1f);
        // initEventAndData reads the view fields filled here, so it relies on this lookup having
        // already run.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_size_compress;
    }

    @Override
    public void initEventAndData() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or path closes the screen at once. An unreadable image also
        // shows an error before closing, because later code indexes imageSize without further
        // checks.
        if (bundle == null) {
            finish();
            return;
        }
        photoPath = bundle.getString(EXTRA_PHOTO_INFO);
        if (photoPath == null) {
            finish();
            return;
        }
        imageSize = presenter.getImageSize(photoPath);
        if (imageSize == null) {
            showErrorMsg("图像文件损坏或不存在");
            finish();
            return;
        }
        // The before and after lines start out identical, each showing the original dimensions and
        // the size formatted from the file's byte length.
        String format = FileSizeFormatter.formatFileSize(new File(photoPath).length());
        infoText.setText("压缩前：" + imageSize[0] + "X" + imageSize[1] + "   大小：" + format + "\n压缩后：" + imageSize[0] + "X" + imageSize[1] + "   大小：" + format);
        photoImageView.setImageURI(Uri.fromFile(new File(photoPath)));
        // Keeps the aspect ratio: a new width updates the height
        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Returns when the change came from the height watcher's own setText, which would
                // otherwise recompute the width from a rounded height.
                if (updatingSize) {
                    return;
                }
                try {
                    if (rateCheckBox.isChecked()) {
                        String newWidth = charSequence.toString();
                        // An empty field counts as 0. Example: on a 4000x3000 image, a width of
                        // 2000 gives a height of 2000 * (3000 / 4000) = 1500.
                        int width = Integer.parseInt(newWidth.isEmpty() ? "0" : newWidth);
                        int height = (int) (width * (imageSize[1] / (float) imageSize[0]));
                        updatingSize = true;
                        // Height is capped at 9999. A width of 20000 on that image would give
                        // 15000, so the width is pulled back to 9999 / 0.75 = 13332 and written
                        // into this same field while the flag is still set, which stops this
                        // watcher from reacting to its own edit.
                        if (height > 9999) {
                            width = (int) (9999 / (imageSize[1] / (float) imageSize[0]));
                            widthEdit.setText("" + width);
                            height = 9999;
                        }
                        heightEdit.setText("" + height);
                        updatingSize = false;
                    }
                } catch (Exception e) {
                    updatingSize = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Keeps the aspect ratio: a new height updates the width
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (updatingSize) {
                    return;
                }
                try {
                    // Mirror of the width watcher using the inverse ratio. On a 4000x3000 image, a
                    // height of 1500 gives a width of 1500 * (4000 / 3000) = 2000, and the width
                    // is capped at 9999 the same way.
                    if (rateCheckBox.isChecked()) {
                        String newHeight = charSequence.toString();
                        int height = Integer.parseInt(newHeight.isEmpty() ? "0" : newHeight);
                        int width = (int) (height * (imageSize[0] / (float) imageSize[1]));
                        updatingSize = true;
                        if (width > 9999) {
                            height = (int) (9999 / (imageSize[0] / (float) imageSize[1]));
                            heightEdit.setText("" + height);
                            width = 9999;
                        }
                        widthEdit.setText("" + width);
                        updatingSize = false;
                    }
                } catch (Exception e) {
                    updatingSize = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        startCompressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoSizeCompressActivity.this.photoPath == null) {
                    return;
                }
                int checked = compressTypeGroup.getCheckedRadioButtonId();
                // Nothing happens when no compression mode is selected.
                if (checked == -1) {
                    return;
                }
                // Fresh defaults are built on each click, so a value from an earlier mode does not
                // carry into this one. The seek bar mode keeps the {0, 0} target size, and custom
                // mode sets outputPercent to 0.
                compressOptions = new CompressConfig(0, 76, 100, new int[]{0, 0}, 0);
                if (checked == R.id.mDbCompressRb) {
                    int targetSize = outputSizeSeekBar.getProgress();
                    compressOptions.setOutputPercent(targetSize);
                } else if (checked == R.id.mCustomSizeCompressRb) {
                    int outputWidth;
                    int outputHeight;
                    // Blank or non-numeric fields and zero or negative sizes all stop here with
                    // the same error message.
                    try {
                        outputWidth = Integer.parseInt(widthEdit.getText().toString());
                        outputHeight = Integer.parseInt(heightEdit.getText().toString());
                    } catch (Exception e) {
                        showErrorMsg("请输入正确的尺寸");
                        return;
                    }
                    if (outputWidth <= 0 || outputHeight <= 0) {
                        showErrorMsg("请输入正确的尺寸");
                        return;
                    }
                    compressOptions.setOutputPercent(0);
                    compressOptions.setTargetSize(new int[]{outputWidth, outputHeight});
                }
                // Free quota: unitNum pictures per unitTime seconds, counted from firstTime
                long firstTime = (long) SpHelper.get("local_compress_pic_first_time", 0L);
                int unitTime = (int) SpHelper.get("free_compress_pic_time", 0);
                int unitNum = (int) SpHelper.get("free_compress_pic_num", 0);
                // On first use the current time is stored as the window start.
                if (firstTime == 0) {
                    firstTime = System.currentTimeMillis();
                    SpHelper.put("local_compress_pic_first_time", firstTime);
                }
                int localNum = (int) SpHelper.get("local_compress_pic_num", 0);
                new StringBuilder().append("local_num:").append(localNum);
                new StringBuilder().append("unitNum:").append(unitNum);
                new StringBuilder().append("unitTime:").append(unitTime);
                new StringBuilder().append("firstTime:").append(firstTime);
                int remainNum = unitNum - localNum;
                if (!AdSwitchUtil.isVip()) {
                    if (System.currentTimeMillis() - firstTime <= unitTime * 1000) {
                        // With the quota used up inside the window, the user is sent to log in
                        // when the app requires it and they are not logged in, otherwise to the
                        // membership dialog; compression does not start.
                        if (remainNum <= 0) {
                            if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLogin()) {
                                VipDialogUtil.toLogin(PhotoSizeCompressActivity.this);
                                UmengEventHelper.onEvent(getViewContext(), "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "图片-开始压缩");
                            } else {
                                VipDialogUtil.showVipDialog(PhotoSizeCompressActivity.this, "免费张数已用完，开通会员可无限制使用", "图片压缩_免费张数不足");
                            }
                        } else if (remainNum >= 1) {
                            useQuota = true;
                            checkQuota();
                        } else {
                            new StringBuilder().append("SimplifyUtil.isShowCompressPicAd():").append(AdSwitchUtil.isShowCompressPicAd());
                            if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLogin()) {
                                VipDialogUtil.toLogin(PhotoSizeCompressActivity.this);
                                UmengEventHelper.onEvent(getViewContext(), "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "图片_开始压缩");
                            } else {
                                VipDialogUtil.showVipDialog(PhotoSizeCompressActivity.this, "免费压缩剩余" + remainNum + "张，开通会员可无限制使用", "图片压缩_免费张数不足");
                            }
                        }
                    } else {
                        // Once the window has passed, the start time and the count are reset, and
                        // this same click already draws on the fresh quota.
                        firstTime = System.currentTimeMillis();
                        SpHelper.put("local_compress_pic_first_time", firstTime);
                        SpHelper.put("local_compress_pic_num", 0);
                        useQuota = true;
                        checkQuota();
                    }
                } else {
                    // VIP users skip the quota; useQuota keeps its current value, and checkQuota
                    // applies its login rule from it.
                    checkQuota();
                }
            }
        });

        // Sets the analytics label to the seek bar mode until the group reports a change.
        currentTypeRadio = dbCompressRadio;
        compressTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkRb) {
                if (checkRb == R.id.mDbCompressRb) {
                    currentTypeRadio = dbCompressRadio;
                    dbCompressLayout.setVisibility(View.VISIBLE);
                    customSizeLayout.setVisibility(View.GONE);
                } else if (checkRb == R.id.mCustomSizeCompressRb) {
                    // Switching to custom size refills both fields with the original dimensions.
                    // With the ratio box checked, the watchers recompute from the same ratio, so
                    // 4000 written into the width of a 4000x3000 image yields 3000 for the height.
                    currentTypeRadio = customSizeRadio;
                    customSizeLayout.setVisibility(View.VISIBLE);
                    dbCompressLayout.setVisibility(View.GONE);
                    widthEdit.setText("" + imageSize[0]);
                    heightEdit.setText("" + imageSize[1]);
                }
            }
        });
        outputSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 1 and 100 get word labels instead of a percentage. Values from 2 to 99
                // show as a percentage, and 0 leaves the label unchanged.
                if (i > 1 && i < 100) {
                    outputSizeText.setText(i + "%");
                }
                if (i == 1) {
                    outputSizeText.setText("最小");
                }
                if (i == 100) {
                    outputSizeText.setText("原图");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar compresses the picture at the chosen progress right away. It
                // uses its own options object, separate from the compressOptions used by the start
                // button.
                if (photoPath == null) {
                    return;
                }
                List<String> imgList = new ArrayList<>();
                imgList.add(photoPath);
                CompressConfig options = new CompressConfig(1, 76, seekBar.getProgress(), new int[0], 0, true);
                compressing = true;
                showLoadingDialog();
                presenter.compressImages(imgList, options);
            }
        });
        rateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The description shows only while the ratio lock is off. Turning the lock on
                // resets both fields to the original size and puts the cursor at the end of the
                // width field.
                descText.setVisibility(b ? View.GONE : View.VISIBLE);
                if (b) {
                    widthEdit.setText("" + imageSize[0]);
                    heightEdit.setText("" + imageSize[1]);
                    widthEdit.requestFocus();
                    widthEdit.setSelection(widthEdit.getText().toString().length());
                }
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public final void initView() {
        widthEdit = findViewById(R.id.mWidthInputEt);
        heightEdit = findViewById(R.id.mHeightInputEt);
        rateCheckBox = findViewById(R.id.mRateCb);
        photoImageView = findViewById(R.id.mPhotoIv);
        startCompressView = findViewById(R.id.mStartCompressTv);
        compressTypeGroup = findViewById(R.id.mCompressTypeRg);
        outputSizeSeekBar = findViewById(R.id.mOutputSizeSb);
        dbCompressLayout = findViewById(R.id.mDbCompressCl);
        customSizeLayout = findViewById(R.id.mCustomSizeCl);
        infoText = findViewById(R.id.mInfoTv);
        descText = findViewById(R.id.mDescTv);
        outputSizeText = findViewById(R.id.mOutputSizeTv);
        backImageView = findViewById(R.id.mLeftIv);
        dbCompressRadio = findViewById(R.id.mDbCompressRb);
        customSizeRadio = findViewById(R.id.mCustomSizeCompressRb);
    }

    @Override
    public void inject() {
        // Creates the presenter only when none is set, so a presenter that is already set is kept.
        if (presenter == null) {
            presenter = new PhotoCompressPresenter();
        }
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onSizeLoaded(int width, int height) {

    }

    @Override
    public void onCompressFinished(List<CompressResult> compressResultList) {
        // Dismisses the loading dialog shown by startCompress or by the seek bar. Only quota runs
        // add the number of results to the stored count; for example, a stored 2 plus one result
        // becomes 3.
        dismissLoadingDialog();
        if (useQuota) {
            int num = compressResultList.size();
            int totalNum = (int) SpHelper.get("local_compress_pic_num", 0);
            totalNum = totalNum + num;
            SpHelper.put("local_compress_pic_num", totalNum);
        }

        AdSwitchUtil.recordCompressSuccess();

        // For non-VIP users, the praise popup for location 3 appears only when a config entry
        // exists, the listed AdSwitchUtil checks pass, the close switch equals 1, the app has
        // started at least min_num times, and the success count has reached the entry's threshold.
        // The stored flag is then cleared, so the popup does not appear again.
        if (!AdSwitchUtil.isVip()) {
            //判断是否显示好评弹窗
            PraiseCloseConfigBean praiseCloseConfigBean = AdSwitchUtil.getPraiseCloseConfig();
            PraiseCloseConfigBean.FunctionPraiseConfigBean.LocationConfigBean itemBean = AdSwitchUtil.getPraiseLocationConfig(3);
            int min_num = praiseCloseConfigBean.getFunction_praise_config().getLaunch_app_config().getMin_num();
            int start_app_nums = (int) SpHelper.get("start_app_nums", 0);
            int compress_pic_success_num = (int) SpHelper.get("compress_pic_success_num", 0);
            boolean is_show_praise_close = (boolean) SpHelper.get("is_show_praise_close_3", true);
            if (null != itemBean && !AdSwitchUtil.hasPraised() && !AdSwitchUtil.isPraiseClosed() && !AdSwitchUtil.isInReview() && !AdSwitchUtil.isPraiseDisabled() && praiseCloseConfigBean.getFunction_praise_close() == 1 && start_app_nums >= min_num) {
                if (compress_pic_success_num >= itemBean.getTouch_num_popup() && is_show_praise_close) {
                    RxBus.getDefault().post(new ShowPraiseCloseEvent(3));
                    SpHelper.put("is_show_praise_close_3", false);
                }
            }
        }

        UmengEventHelper.onEvent(getViewContext(), "Um_Event_PhotoStartZip", "Um_Key_Sucess", "压缩成功");
        // Three listed package names show the result dialog on this screen. Any other package
        // passes the results as a parcelable list to the result activity and closes this one.
        switch (getPackageName()) {
            case "cn.yunzhimi.zipfile.compress":
            case "cn.zalmevex.zip.allround":
            case "cn.zhixiaohui.unzip.rar":
                showResultDialog(compressResultList);
                break;
            default:
                Bundle bundle = new Bundle();
                ArrayList<CompressResult> list = new ArrayList<>(compressResultList);
                bundle.putParcelableArrayList(BitchResultActivity.compressedResultKey, list);
                startActivity(BitchResultActivity.class, bundle);
                finish();
                break;
        }
    }

    @Override
    public void onCompressFailed(List<CompressResult> compressResultList) {
        // On failure only the loading dialog is hidden; no quota is counted and no message is
        // shown.
        dismissLoadingDialog();
    }

    @Override
    public void onCancel() {

    }

    public final void startCompress() {
        // Uses the compressOptions built by the last start click; it is reached from the hit
        // dialog's confirm in checkQuota.
        showLoadingDialog();
        List<String> imgList = new ArrayList<>();
        imgList.add(photoPath);
        presenter.compressImages(imgList, compressOptions);
    }

    public final void showResultDialog(List<CompressResult> list) {
        // The dialog is created once and reused. resetViews clears earlier state before the new
        // count is set and the listener is replaced.
        if (saveResultDialog == null) {
            saveResultDialog = new CompressSuccessDialog(this);
        }
        saveResultDialog.resetViews();
        saveResultDialog.setContent("压缩成功(共" + list.size() + "张)，已保存至相册");
        saveResultDialog.setOnResultClickListener(new CompressSuccessDialog.OnResultClickListener() {
            @Override
            public void onNeutralClick() {

            }

            @Override
            public void onPositiveClick() {
                // The positive button and close act the same. For every package but one, the
                // refresh event and the tab events are posted and the main screen is opened before
                // finishing; for that one package, only the refresh event is posted.
                if (!getPackageName().equals("cn.zhixiaohui.unzip.rar")) {
                    RxBus.getDefault().post(new PicCompressUpdateEvent());
                    RxBus.getDefault().post(new ZipTabEvent(1));
                    RxBus.getDefault().post(new TabEvent(2));
                    VipDialogUtil.goToMain(PhotoSizeCompressActivity.this, 0);
                    finish();
                } else {
                    RxBus.getDefault().post(new PicCompressUpdateEvent());
                    finish();
                }
            }

            @Override
            public void onClose() {
                if (!getPackageName().equals("cn.zhixiaohui.unzip.rar")) {
                    RxBus.getDefault().post(new PicCompressUpdateEvent());
                    RxBus.getDefault().post(new ZipTabEvent(1));
                    RxBus.getDefault().post(new TabEvent(2));
                    VipDialogUtil.goToMain(PhotoSizeCompressActivity.this, 0);
                    finish();
                } else {
                    RxBus.getDefault().post(new PicCompressUpdateEvent());
                    finish();
                }
            }

            @Override
            public void onNegativeClick() {
            }


        });
        saveResultDialog.show();
    }

    public final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.setContent("确认压缩图片吗？");
        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming posts a ShowInsertAdEvent with code 6; this listener does not start
                // compression itself.
                RxBus.getDefault().post(new ShowInsertAdEvent(PhotoSizeCompressActivity.this, 6));
            }
        });
        confirmDialog.show();
    }

    public final void checkQuota() {
        // Quota users need to log in only when AdSwitchUtil.isFreeUseNeedLogin says so; all other
        // users must be logged in. After that, non-VIP users with the compress ad switch on see
        // the confirm dialog, and everyone else sees the hit dialog, whose confirm logs the chosen
        // mode and calls startCompress.
        if (useQuota) {
            if (AdSwitchUtil.isFreeUseNeedLogin() && !AdSwitchUtil.isLogin()) {
                VipDialogUtil.toLogin(PhotoSizeCompressActivity.this);
                UmengEventHelper.onEvent(getViewContext(), "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "图片-开始压缩");
                return;
            }
        } else {
            if (!AdSwitchUtil.isLogin()) {
                VipDialogUtil.toLogin(PhotoSizeCompressActivity.this);
                UmengEventHelper.onEvent(getViewContext(), "Um_Event_TouchLoginPage", "Um_Key_TouchPosition", "图片-开始压缩");
                return;
            }
        }
        if (!AdSwitchUtil.isVip() && AdSwitchUtil.isShowCompressPicAd()) {
            showConfirmDialog();
        } else {
            // The hit dialog is built once, but its listener is set again on every call.
            if (hitDialog == null) {
                hitDialog = new BaseHitDialog(activity, getString(cn.daltaro.zld.zip.zipcommonlib.R.string.dialog_hit_zip), null, null);
            }
            hitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    hitDialog.dismiss();
                    UmengEventHelper.onEvent(getViewContext(), "Um_Event_PhotoZip", "Um_Key_ZipType", currentTypeRadio.getText().toString());
                    startCompress();
                }

                @Override
                public void onCancel() {
                    hitDialog.dismiss();
                }
            });
            hitDialog.show();
        }
    }
}
