/*
 * Shows the pictures handed in the intent as a column of previews and, on submit, writes them into
 * one PDF. initEventAndData copies the list into pictures; createPdf later hands that list to
 * FileBeanExporter and keeps the written path in pdfPath. The export runs through
 * RxTransformers.ioToMain, and its result updates the screen in the subscriber. onDestroy clears
 * the disposables so no result reaches a destroyed screen.
 */
package cn.misatix.data.pictool.mvp.splicing.activity;

import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.FileBeanExporter;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.misatix.data.pictool.R;
import cn.misatix.data.pictool.core.FileBean;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片转 PDF: shows the pictures passed under "data" (a list of FileBean, in order) and writes
 * them into one PDF, a page each, in AppPaths.SAVE_DIR.
 */
public class Pic2PdfActivity extends BaseActivity implements View.OnClickListener {
    /** Background work, dropped when the screen goes. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public static final String EXTRA_DATA = "data";

    public List<FileBean> pictures;
    public TextView infoText;
    public LinearLayout pictureList;
    /** The PDF written last, null before. */
    public String pdfPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic2pdf;
    }

    @Override
    public void initView() {
        infoText = findViewById(R.id.tv_info);
        pictureList = findViewById(R.id.ll_pic_list);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initEventAndData() {
        Object data = getIntent().getSerializableExtra(EXTRA_DATA);
        // A missing extra, or anything that is not a List, becomes an empty list. A list is copied
        // into a new ArrayList.
        pictures = data instanceof List ? new ArrayList<>((List<FileBean>) data) : new ArrayList<>();
        // With nothing to convert the screen closes at once. The return keeps the preview loop
        // from running.
        if (pictures.isEmpty()) {
            showToast("请先选择图片");
            finish();
            return;
        }
        infoText.setText("共" + pictures.size() + "张图片，每张图片生成一页");
        // 240 dp in pixels. At density 3 that is 720 px, with a 36 px gap (height / 20) below each
        // preview.
        int height = (int) (240 * getResources().getDisplayMetrics().density);
        for (FileBean picture : pictures) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(picture.getFileTitle());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.bottomMargin = height / 20;
            pictureList.addView(image, params);
            // Glide ties each load to this activity and fills the ImageView when the picture is
            // decoded.
            Glide.with(this).load(picture.getSrcImgPath()).into(image);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick flags are ignored, so a quick double tap does not start a second
        // export.
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_submit) {
            createPdf();
        }
    }

    public void createPdf() {
        showLoadingCustomMsgDialogOfNoCancelable("正在生成PDF...");
        // The millisecond stamp gives each export its own file name. The path is fixed before the
        // work starts so the subscriber reports the same file.
        final String path = AppPaths.SAVE_DIR + "图片转PDF_" + System.currentTimeMillis() + ".pdf";
        disposables.add(Observable.fromCallable(() -> {
            FileBeanExporter.export(path, pictures);
            return path;
        }).compose(RxTransformers.ioToMain())
                .subscribe(written -> {
                    dismissLoadingDialog();
                    pdfPath = written;
                    // Scanning registers the new PDF with the media store so other apps can find
                    // it.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{written}, null, null);
                    infoText.setText("PDF已保存至：" + written);
                    showToast("生成PDF成功");
                }, throwable -> {
                    // On failure pdfPath and the info text keep their earlier values.
                    throwable.printStackTrace();
                    dismissLoadingDialog();
                    showToast("生成PDF失败");
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing pending exports here stops the subscriber from touching views after the screen
        // is gone.
        disposables.clear();
        super.onDestroy();
    }
}
