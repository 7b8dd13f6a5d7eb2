/*
 * Shows the outcome of a batch image compression: the compressed files arrive as a parcelable list
 * in the launching intent and feed a list adapter, summed before/after sizes, a destination
 * message and a bar animation sized by the compression ratio. The layout is bound in setupViews
 * before initEventAndData reads the extras, so views exist when data arrives. The buttons let the
 * user return, save every compressed file into the album folder, share them or preview the first
 * one. Leaving posts RxBus events so other screens can refresh their compression state.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PicCompressUpdateEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.file.ShareFileEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.AppRatingHelper;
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
import cn.misatix.imagetotext.module_pic_compress.ui.adapter.CompressResultAdapter;

import java.io.File;
import java.util.ArrayList;

public class BitchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the ArrayList of CompressResult read in
     * initEventAndData.
     */
    public static String compressedResultKey = "BITCH_COMPRESSED_RESULT_KEY";
    public RecyclerView resultRecycler;
    public TextView resultTv, beforeSizeTv, afterSizeTv, pathTv, finishTv;
    /**
     * Filled from the intent extras and reused by the save, share and preview handlers.
     */
    public ArrayList<CompressResult> results;
    public ImageView afterImage, beforeImage, vip1Image, vip2Image;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bitch_result;
    }

    @Override
    public void setupViews() {
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.C_1393FC), 1f);
        initView();
    }

    @Override
    public void onSetupFinished() {

    }

    @Override
    public void initEventAndData() {
        Bundle extras = getIntent().getExtras();
        // With no results the method returns before any text is set or the animation is scheduled.
        results = extras.getParcelableArrayList(compressedResultKey);
        if (results.isEmpty()) return;
        CompressResultAdapter adapter = new CompressResultAdapter();
        adapter.setNewInstance(results);
        resultRecycler.setAdapter(adapter);
        // Totals are long sums of every result's sizes, so they are not limited to int range.
        long beforeLength = 0;
        long afterLength = 0;
        for (CompressResult result : results) {
            beforeLength += result.getOriginalSize();
            afterLength += result.getCompressedSize();
        }
        beforeSizeTv.setText(FileSizeFormatter.formatFileSize(beforeLength));
        afterSizeTv.setText(FileSizeFormatter.formatFileSize(afterLength));
        // Only the first result's parent folder is shown, so the displayed path reflects where
        // that file was written.
        String path = results.get(0).getCompressedPath();
        String folderPath = new File(path).getParent();
        // The message and path line depend on the same checkIsGoh mode that also picks the finish
        // button label in initView.
        if (AdSwitchUtil.checkIsGoh()) {
            resultTv.setText("压缩照片已保存至相册（共" + results.size() + "张）");
            // Replaces the external storage root prefix with a readable label, e.g.
            // /storage/emulated/0/Pictures/x becomes the label followed by /Pictures/x.
            pathTv.setText("存储路径：" + folderPath.replace("/storage/emulated/0", "手机储存"));
        } else {
            resultTv.setText("压缩照片已保存至压缩列表（共" + results.size() + "张）");
            // For one specific package name the message is replaced by a plain success line.
            if (getPackageName().equals("cn.daltaro.zld.zipviewer")) {
                resultTv.setText("照片压缩成功（共" + results.size() + "张）");
            }
            pathTv.setText("存储路径：已自动保存至【压缩列表】");
        }

        // Copies into effectively final locals so the lambda below can capture them.
        long finalAfterLength = afterLength;
        long finalBeforeLength = beforeLength;
        // The 500 ms delay gives the layout time to measure beforeImage, whose width the animation
        // scales from.
        afterImage.postDelayed(() -> {
            startBeforeImageAnimation(finalAfterLength, finalBeforeLength);
        }, 500L);
    }

    /**
     * Binds views and click listeners, then sets the finish button text; onClick later reads that
     * text to decide whether the button finishes or saves.
     */
    public final void initView() {

        resultRecycler = findViewById(R.id.mCompressResultRlv);
        resultTv = findViewById(R.id.mResultTv);
        beforeSizeTv = findViewById(R.id.mCompressBeforeSizeTv);
        afterSizeTv = findViewById(R.id.mCompressAfterSizeTv);
        pathTv = findViewById(R.id.mPathTv);
        afterImage = findViewById(R.id.mCompressAfterIv);
        beforeImage = findViewById(R.id.mCompressBeforeIv);
        finishTv = findViewById(R.id.mFinishTv);

        findViewById(R.id.mFinishTv).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        vip1Image = findViewById(R.id.iv_vip1);
        vip2Image = findViewById(R.id.iv_vip2);
        findViewById(R.id.tv_share_file).setOnClickListener(this);
        findViewById(R.id.tv_preview).setOnClickListener(this);
        // Both branches of each check hide the badge, so vip1Image and vip2Image end up GONE in
        // every mode.
        if (AdSwitchUtil.checkIsGoh()) {
            vip1Image.setVisibility(View.GONE);
        } else {
            if (AdSwitchUtil.isSaveAlbumVip()) {
                vip1Image.setVisibility(View.GONE);
            } else {
                vip1Image.setVisibility(View.GONE);
            }
        }
        if (AdSwitchUtil.checkIsGoh()) {
            vip2Image.setVisibility(View.GONE);
        } else {
            if (AdSwitchUtil.isShareFileVip()) {
                vip2Image.setVisibility(View.GONE);
            } else {
                vip2Image.setVisibility(View.GONE);
            }
        }
        if (AdSwitchUtil.checkIsGoh()) {
            finishTv.setText("完成");
        } else {
            finishTv.setText("保存相册");
        }
    }

    /**
     * Runs on each animation frame; skips work once the activity is finishing.
     */
    private void updateAfterImageWidth(ValueAnimator valueAnimator) {
        if (isFinishing() || afterImage == null) {
            return;
        }
        // The animated value is a boxed Float, so it is unboxed to float, then truncated to int
        // pixels.
        afterImage.getLayoutParams().width = (int) (float) valueAnimator.getAnimatedValue();
        afterImage.requestLayout();
    }

    private void startBeforeImageAnimation(long afterLength, long beforeLength) {
        // Target width is proportional to the compression ratio, at least 50px
        float targetWidth = (float) afterLength / beforeLength * beforeImage.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, targetWidth < 50 ? 50 : targetWidth);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(this::updateAfterImageWidth);
        valueAnimator.start();
    }

    /**
     * Copies each compressed file into AppPaths.ALBUM_PATH under its own file name, then notifies
     * the media scanner so gallery apps can list it.
     */
    public final void saveResultsToAlbum() {
        for (CompressResult result : results) {
            String albumPath = AppPaths.ALBUM_PATH + File.separator + new File(result.getCompressedPath()).getName();
            // Called per file; creating the folder when it already exists is meant to leave it as
            // is.
            FileRenamer.createOrExistsDir(AppPaths.ALBUM_PATH);
            FileRenamer.copyFile(result.getCompressedPath(), albumPath);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(albumPath))));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(albumPath))));
        }
        showToast("保存成功");
    }

    /**
     * Posts the update event after the default back handling so listeners learn that this result
     * screen has been left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RxBus.getInstance().post(new PicCompressUpdateEvent());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Navigation back posts both refresh events and, except for one package name, opens the
        // main screen before finishing.
        if (i == R.id.iv_navigation_bar_left) {//返回
            RxBus.getInstance().post(new PicCompressUpdateEvent());
            RxBus.getInstance().post(new ZipTabEvent(1));
            if (!getPackageName().equals("cn.yunzhimi.zip.fileunzip")) {
                VipDialogUtil.goToMain(this, 0);
            }
            finish();
        } else if (i == R.id.mFinishTv) {
            // The label compared here is the one initView set, so the action follows the same
            // checkIsGoh mode.
            if (finishTv.getText().equals("完成")) {
                RxBus.getInstance().post(new PicCompressUpdateEvent());
                RxBus.getInstance().post(new ZipTabEvent(1));
                if (!getPackageName().equals("cn.yunzhimi.zip.fileunzip")) {
                    VipDialogUtil.goToMain(this, 0);
                }
                finish();
            } else {
                AdSwitchUtil.isSaveAlbumVip();
                AdSwitchUtil.checkIsGoh();
                // Outside that mode, a true isSaveAlbumVip shows the membership dialog and returns
                // without saving or posting events.
                if (!AdSwitchUtil.checkIsGoh() && AdSwitchUtil.isSaveAlbumVip()) {
                    VipDialogUtil.showVipDialog(this, "该操作属于会员权限", "压缩_保存相册");
                    return;
                }
                saveResultsToAlbum();
                RxBus.getInstance().post(new PicCompressUpdateEvent());
                RxBus.getInstance().post(new ZipTabEvent(1));
            }
        } else if (i == R.id.tv_share_file) {
            // Shares the compressed outputs, not the originals, as File objects through a
            // ShareFileEvent.
            ArrayList<File> files = new ArrayList<>();
            for (CompressResult result : results) {
                String filePath = result.getCompressedPath();
                files.add(new File(filePath));
            }
            RxBus.getInstance().post(new ShareFileEvent(this, files));
        } else if (i == R.id.tv_preview) {
            FileBean fileBean = new FileBean();
            // Preview uses only the first result; an image extension opens the in-app preview with
            // request code 111, otherwise an external app is asked to open it.
            if (results.isEmpty()) return;
            String path = results.get(0).getCompressedPath();
            fileBean.setPath(path);
            if (FileTypeUtils.isImageType(FileNameUtil.getExtension(path))) {
                AppRatingHelper.openFilePreview(this, fileBean, 111);
            } else {
                ExternalAppLauncher.openFile(this, fileBean.getPath(), 1);
            }
        }
    }

    /**
     * No presenter is created here, unlike activities that inject one.
     */
    @Override
    public void inject() {

    }
}
