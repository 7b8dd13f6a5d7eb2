/*
 * Stitches the pictures handed in the intent into one bitmap, shows it, and on submit saves it as
 * a JPEG. initEventAndData starts splice as soon as the screen opens and keeps the result in
 * spliced; save does nothing useful until that field is set. splice works in two passes. It first
 * reads only each file's bounds to pick one shared width and a total height within MAX_PIXELS. It
 * then decodes every picture at a reduced sample size, turns it upright and draws it in a band
 * below the previous one. onDestroy clears pending work.
 */
package cn.misatix.data.pictool.mvp.splicing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.BitmapHelper;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.misatix.data.pictool.R;
import cn.misatix.data.pictool.core.FileBean;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片拼接: stitches the pictures passed under "data" (a list of FileBean) from top to bottom
 * into one long picture, all at one width, shows it and saves it as a JPEG in
 * AppPaths.SAVE_DIR.
 */
public class PicsSplicingActivity extends BaseActivity implements View.OnClickListener {
    /** Background work, dropped when the screen goes. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public static final String EXTRA_DATA = "data";
    /** Width of the long picture, unless the pictures are all narrower. */
    private static final int MAX_WIDTH = 1080;
    /** Pixel budget of the long picture (about 64 MB); beyond it the width is reduced. */
    private static final long MAX_PIXELS = 16_000_000L;

    public List<FileBean> pictures;
    public TextView infoText;
    public ImageView previewImage;
    /** The stitched picture, null until it is made. */
    public Bitmap spliced;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pics_splicing;
    }

    @Override
    public void initView() {
        infoText = findViewById(R.id.tv_info);
        previewImage = findViewById(R.id.iv_splicing_preview);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initEventAndData() {
        Object data = getIntent().getSerializableExtra(EXTRA_DATA);
        // A missing or non-List extra becomes an empty list, which closes the screen below.
        pictures = data instanceof List ? new ArrayList<>((List<FileBean>) data) : new ArrayList<>();
        if (pictures.isEmpty()) {
            showToast("请先选择图片");
            finish();
            return;
        }
        // This dialog can be cancelled, unlike the one in save.
        showLoadingCustomMsgDialog("正在拼接...");
        disposables.add(Observable.fromCallable(() -> splice(pictures))
                .compose(RxTransformers.ioToMain())
                .subscribe(bitmap -> {
                    dismissLoadingDialog();
                    spliced = bitmap;
                    previewImage.setImageBitmap(bitmap);
                    infoText.setText("共" + pictures.size() + "张图片，拼接后尺寸" + bitmap.getWidth() + "X" + bitmap.getHeight());
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissLoadingDialog();
                    // This covers the IllegalArgumentException from splice when no file could be
                    // read, as well as decode or allocation failures.
                    infoText.setText("图片无法读取，拼接失败");
                }));
    }

    /** The readable pictures one below the other, each turned upright and scaled to one width. */
    public static Bitmap splice(List<FileBean> pictures) {
        List<String> paths = new ArrayList<>();
        List<int[]> sizes = new ArrayList<>();
        int width = 0;
        for (FileBean picture : pictures) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reading only the bounds fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picture.getSrcImgPath(), options);
            // BitmapFactory leaves the size at -1 when a file cannot be decoded. Such files are
            // skipped and get no band.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                continue;
            }
            // A degree that is not a multiple of 180 swaps the sides. For example, a 4000x3000
            // file at 90 is stored as 3000 wide and 4000 tall.
            boolean turned = BitmapHelper.readPictureDegree(picture.getSrcImgPath()) % 180 != 0;
            int[] size = turned ? new int[]{options.outHeight, options.outWidth} : new int[]{options.outWidth, options.outHeight};
            paths.add(picture.getSrcImgPath());
            sizes.add(size);
            width = Math.max(width, size[0]);
        }
        if (paths.isEmpty()) {
            throw new IllegalArgumentException("no readable picture");
        }
        // Wider pictures are scaled down to 1080, and narrower ones are scaled up to the shared
        // width. For example, 3000x4000 and 1080x1920 give width 1080 and heights 1440 + 1920 =
        // 3360, which is about 3.6 M pixels and within budget.
        width = Math.min(width, MAX_WIDTH);
        long height = totalHeight(sizes, width);
        // height is long, so the product is computed in long and cannot overflow.
        if (width * height > MAX_PIXELS) {
            // The height grows with the width, so the pixels grow with its square.
            width = Math.max(1, (int) (width * Math.sqrt(MAX_PIXELS / (double) (width * height))));
            height = totalHeight(sizes, width);
        }
        // At 4 bytes per ARGB_8888 pixel, the 16 M budget is about 64 MB.
        Bitmap result = Bitmap.createBitmap(width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill shows through wherever a picture fails to decode in the second pass.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = 0;
        for (int i = 0; i < paths.size(); i++) {
            int[] size = sizes.get(i);
            // This uses the same formula as totalHeight, so the bands add up exactly to the
            // bitmap's height.
            int drawHeight = Math.max(1, (int) ((long) size[1] * width / size[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            // The sample doubles while the halved width still reaches the target, so the decode
            // never comes out narrower than the band. For example, 4000 wide at width 1080 stops
            // at sample 2 (2000 px), then Canvas scales it down.
            while (size[0] / (sample * 2) >= width) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            Bitmap decoded = BitmapFactory.decodeFile(paths.get(i), options);
            Bitmap upright = BitmapHelper.rotateBitmap(BitmapHelper.readPictureDegree(paths.get(i)), decoded);
            // A failed decode leaves a white band, and top still moves on so later pictures stay
            // in place.
            if (upright != null) {
                canvas.drawBitmap(upright, null, new Rect(0, top, width, top + drawHeight), paint);
            }
            BitmapHelper.recycleBitmap(decoded);
            BitmapHelper.recycleBitmap(upright);
            top += drawHeight;
        }
        return result;
    }

    /**
     * Sums each picture's height at the given width, at least 1 px each. The long product keeps
     * tall pictures from overflowing int.
     */
    private static long totalHeight(List<int[]> sizes, int width) {
        long height = 0;
        for (int[] size : sizes) {
            height += Math.max(1, (long) size[1] * width / size[0]);
        }
        return height;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_submit) {
            save();
        }
    }

    public void save() {
        // Tapping before splicing ends, or after it failed, only shows a toast.
        if (spliced == null) {
            showToast("拼图尚未完成");
            return;
        }
        final String path = AppPaths.SAVE_DIR + "拼图_" + System.currentTimeMillis() + ".jpg";
        showLoadingCustomMsgDialogOfNoCancelable("正在保存...");
        // saveBitmap returns a boolean. false is reported the same way as a thrown error.
        disposables.add(Observable.fromCallable(() -> BitmapHelper.saveBitmap(spliced, path, 90))
                .compose(RxTransformers.ioToMain())
                .subscribe(saved -> {
                    dismissLoadingDialog();
                    if (saved) {
                        // Scanning makes the saved picture visible to gallery apps.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
                        infoText.setText("拼图已保存至：" + path);
                        showToast("拼接成功，请前往相册查看");
                    } else {
                        showToast("保存失败");
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    showToast("保存失败");
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing here drops a splice or save still running, so its subscriber never touches
        // views of a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
