/*
 * Shows the result of compressing one image and lets the user leave, save a copy to the album,
 * share it or preview it. The caller passes a parcelable list of CompressResult under
 * RESULT_KEY_EXTRA. initEventAndData reads its single entry into filePath, fills the preview,
 * size, dimension and path texts, then starts a bar animation that compares the two sizes.
 * bindViews labels the bottom button by VIP state, and onClick later reads that label to choose
 * between leaving and saving. The share, preview and save actions all use filePath, so they depend
 * on initEventAndData having found exactly one result.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.TabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PicCompressUpdateEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.file.ShareFileEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileSizeFormatter;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.VipDialogUtil;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class SingleResultActivity extends BaseActivity implements View.OnClickListener {

    public TextView resultText;
    public ImageView previewImage;
    public TextView pathText;
    public TextView compressInfoText;
    public TextView compressBeforeText;
    public ImageView compressBeforeImage;
    public TextView compressBeforeSizeText;
    public TextView compressAfterText;
    public ImageView compressAfterImage;
    public TextView compressAfterSizeText;
    public TextView finishText;
    /**
     * Intent extra key under which the caller stores the ArrayList of CompressResult;
     * initEventAndData reads it back with getParcelableArrayList.
     */
    public static final String RESULT_KEY_EXTRA = "SINGLE_RESULT_KEY";
    /**
     * Path of the compressed image. It is set from the single result in initEventAndData and used
     * by sharing, preview and saveToAlbum, and it stays null if the extra did not hold exactly one
     * result.
     */
    public String filePath;
    public ImageView vip1Image;
    public ImageView vip2Image;
    public ImageView navigationBarLeftImage;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back arrow: posts the refresh and tab-switch events, then picks where to return by the
        // running application id, and closes this screen in all three cases.
        if(id==R.id.iv_navigation_bar_left){
            RxBus.getDefault().post(new PicCompressUpdateEvent());
            RxBus.getDefault().post(new ZipTabEvent(2));
            if (getPackageName().equals("cn.yunzhimi.zip.fileunzip")) {
            } else if (getPackageName().equals("cn.daltaro.zld.compression.unzip")) {
                VipDialogUtil.goToMain(this, 2);
                RxBus.getDefault().post(new TabEvent(2));
            } else {
                VipDialogUtil.goToMain(this,0);
            }
            finish();
        }else if(id==R.id.mFinishTv){
            // The label set in bindViews decides the action. VIP users see 完成 and return to the
            // main screen the same way the back arrow does, while other users see 保存相册 and get a
            // saved copy.
            if (finishText.getText().equals("完成")) {
                RxBus.getDefault().post(new PicCompressUpdateEvent());
                RxBus.getDefault().post(new ZipTabEvent(2));
                if (getPackageName().equals("cn.yunzhimi.zip.fileunzip")) {
                } else if (getPackageName().equals("cn.daltaro.zld.compression.unzip")) {
                    VipDialogUtil.goToMain(this, 2);
                    RxBus.getDefault().post(new TabEvent(2));
                } else {
                    VipDialogUtil.goToMain(this,0);
                }
                finish();
            } else {
                // Saving is blocked only when the user is not VIP and the switch requires VIP for
                // album saves; in that case a VIP prompt is shown instead.
                if (!AdSwitchUtil.isVip() && AdSwitchUtil.needVipForSaveAlbum()) {
                    VipDialogUtil.showVipDialog(SingleResultActivity.this, "该操作属于会员权限", "压缩_保存相册");
                } else {
                    saveToAlbum();
                }
            }
        }else if(id==R.id.tv_share_file){
            // Sharing is handed off as an event that carries a one-element file list built from
            // filePath.
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(filePath));
            RxBus.getDefault().post(new ShareFileEvent(this, files));
        }else if(id==R.id.tv_preview){
            FileBean fileBean = new FileBean();
            fileBean.setPath(filePath);
            new StringBuilder().append("预览：").append(filePath);
            // Files whose extension counts as previewable open in the in-app preview with request
            // code 111; all other files are passed to an external app.
            if (FileTypeUtils.isPreviewableType(FileNameUtil.getFileExtension(filePath))) {
                AppRatingHelper.startPreview(this, fileBean, 111);
            } else {
                ExternalAppLauncher.openFile(this, fileBean.getPath(), 1);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_result;
    }

    @Override
    public void initWindow() {
        StatusBarUtils.setStatusBarColor(getWindow(), androidx.core.content.ContextCompat.getColor(this, R.color.C_1393FC), 1.0f);
        initView();
    }

    @Override
    public void bindViews() {
        resultText = findViewById(R.id.mResultTv);
        previewImage = findViewById(R.id.mCompressedImagePreviewIv);
        pathText = findViewById(R.id.mPathTv);
        compressInfoText = findViewById(R.id.mCompressInfoTv);
        compressBeforeText = findViewById(R.id.mCompressBeforeTv);
        compressBeforeImage = findViewById(R.id.mCompressBeforeIv);
        compressBeforeSizeText = findViewById(R.id.mCompressBeforeSizeTv);
        compressAfterText = findViewById(R.id.mCompressAfterTv);
        compressAfterImage = findViewById(R.id.mCompressAfterIv);
        compressAfterSizeText = findViewById(R.id.mCompressAfterSizeTv);
        finishText = findViewById(R.id.mFinishTv);
        vip1Image = findViewById(R.id.iv_vip1);
        vip2Image = findViewById(R.id.iv_vip2);
        navigationBarLeftImage = findViewById(R.id.iv_navigation_bar_left);

        findViewById(R.id.mFinishTv).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_share_file).setOnClickListener(this);
        findViewById(R.id.tv_preview).setOnClickListener(this);

        // The VIP badges are always hidden; the switch checks are still evaluated
        if (!AdSwitchUtil.isVip()) {
            AdSwitchUtil.needVipForSaveAlbum();
        }
        vip1Image.setVisibility(View.GONE);
        if (!AdSwitchUtil.isVip()) {
            AdSwitchUtil.needVipForExtraFeature();
        }
        vip2Image.setVisibility(View.GONE);

        // onClick compares against this initial label later, so changing this text also means
        // changing that comparison.
        if (AdSwitchUtil.isVip()) {
            finishText.setText("完成");
        } else {
            finishText.setText("保存相册");
        }
        if (null != resultText) {
            if (AdSwitchUtil.isVip()) {
                resultText.setText("压缩照片已保存至相册");
            } else {
                resultText.setText("压缩照片已保存至压缩列表");
                if(getPackageName().equals("cn.daltaro.zld.zipviewer")){
                    resultText.setText("照片压缩成功");
                }
            }
        }
    }

    @Override
    public void inject() {
    }

    @Override
    public void initEventAndData() {
        Bundle bundle = getIntent().getExtras();
        ArrayList<CompressResult> results = bundle.getParcelableArrayList(RESULT_KEY_EXTRA);
        // Only a list of exactly one result is shown; with any other count the method returns
        // early and the views keep their layout defaults.
        if (results.size() != 1) {
            return;
        }
        CompressResult result = results.get(0);
        filePath = result.getPath();
        new StringBuilder().append("SingleResult:").append(filePath);
        Glide.with(this).load(filePath)                    //传入图片地址文件
                .into(previewImage);
        compressInfoText.setText(
                "大小：" + FileSizeFormatter.formatFileSize(result.getCompressedSize())
                        + "     " + result.getWidth() + "X" + result.getHeight() + "\n" +
                        "日期：" + DateUtils.formatDate(System.currentTimeMillis()));
        // VIP users see the real path with the /storage/emulated/0 prefix replaced by a readable
        // label; other users see a fixed note that the file went to the compress list.
        if (AdSwitchUtil.isVip()) {
            pathText.setText("存储路径：" + result.getPath().replace("/storage/emulated/0", "手机储存"));
        } else {
            pathText.setText("存储路径：已自动保存至【压缩列表】");
        }
        compressBeforeSizeText.setText(FileSizeFormatter.formatFileSize(result.getOriginalSize()));
        compressAfterSizeText.setText(FileSizeFormatter.formatFileSize(result.getCompressedSize()));
        // The animation is posted 500 ms later on the after-image's message queue. It reads
        // compressBeforeImage's width, which is 0 until that view has been laid out.
        compressAfterImage.postDelayed(() -> {
            playWidthAnimation(result);
        }, 500);
    }

    /**
     * Grows the after-image bar from 0 to the before-image width scaled by compressed/original
     * size, over 1000 ms with deceleration. Example: 200 KB compressed from 800 KB gives a ratio
     * of 0.25, so a 400 px before-bar gives a 100 px after-bar. Any result under 50 px is raised
     * to 50 so the bar stays visible.
     */
    private void playWidthAnimation(CompressResult result) {
        float compressRatio = result.getCompressedSize() / (float) result.getOriginalSize();
        float width = compressRatio * compressBeforeImage.getWidth();
        final float afterWidth = width < 50 ? 50f : width;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, afterWidth)
                .setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            // Frames are skipped once the activity is finishing, so late animation updates don't
            // touch the layout of a closing screen.
            if (!this.isFinishing() && compressAfterImage != null) {
                compressAfterImage.getLayoutParams().width = (int) ((float) animation.getAnimatedValue());
                compressAfterImage.requestLayout();
            }
        });
        animator.start();
    }

    public final void initView() {

    }

    /**
     * Copies the compressed file into the album folder under its own file name, creating the
     * folder first. It then broadcasts media-scanner intents for the copy so gallery apps can
     * index it.
     */
    public final void saveToAlbum() {
        String saveFilePath = AppPaths.SAVE_ALBUM_PATH + File.separator + new File(filePath).getName();
        FileRenamer.createDir(AppPaths.SAVE_ALBUM_PATH);
        FileRenamer.copyFile(filePath, saveFilePath);
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                Uri.fromFile(new File(saveFilePath))));
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(saveFilePath))));
        showToast("保存成功");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
