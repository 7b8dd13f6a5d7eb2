/*
 * Screen for resizing one picture: the user picks an image from the album, types a target width or
 * height, and submits. Tapping the add area asks the presenter for storage access, and the
 * presenter answers through onPermissionGranted, which opens the album picker. The picked file's
 * pixel size goes into imageWidth and imageHeight. The two text watchers use that size to keep the
 * other side in the same ratio and write the pair into targetWidth and targetHeight. Submit checks
 * those fields and hands the file path and target size to the presenter, which resizes and saves
 * the image.
 */
package cn.misatix.data.pictool.mvp.size;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ToastUtil2;
import cn.misatix.data.pictool.R;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.widget.SquareImageView;

import java.io.File;
import java.util.ArrayList;

public class PicSizeAcitivty extends BaseActivity<PicSizePresenter> implements PicSizeContract.View2, View.OnClickListener {

    public LinearLayout addPicLayout;
    public SquareImageView previewImage;
    public TextView submitButton, infoView, titleView;
    public TextView widthEdit, heightEdit;

    /**
     * Pixel size of the picked image; both stay 0 until a picture is chosen, and while either is 0
     * the watchers ignore input.
     */
    public int imageWidth, imageHeight;
    /**
     * Size sent to the presenter on submit; the watchers keep it in step and reset both to 0 when
     * the typed text does not parse.
     */
    public int targetWidth, targetHeight;

    public File imageFile;

    /**
     * Called by the presenter once storage access is available, either at once or after the
     * runtime request succeeds.
     */
    @Override
    public void onPermissionGranted() {
        openAlbum2();
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setLightMode(mActivity, getWindow());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_size;
    }

    @Override
    public void initEventAndData() {
        initView();
        titleView.setText("尺寸修改");
    }

    /**
     * Must run before any text can be typed, since each watcher writes into the other edit field
     * found here.
     */
    public final void initView() {
        addPicLayout = findViewById(R.id.ll_add_pic);
        previewImage = findViewById(R.id.image);
        submitButton = findViewById(R.id.tv_submit);
        infoView = findViewById(R.id.tv_info);
        widthEdit = findViewById(R.id.et_width);
        heightEdit = findViewById(R.id.et_height);
        titleView = findViewById(R.id.tv_navigation_bar_center);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        addPicLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        widthEdit.addTextChangedListener(widthWatcher);
        heightEdit.addTextChangedListener(heightWatcher);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PicSizePresenter();
        }
    }

    /**
     * Derives the height from the typed width with the image's ratio: for a 4000x3000 image, a
     * width of 800 gives 800*3000/4000 = 600.
     */
    public TextWatcher widthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (imageWidth == 0 || imageHeight == 0) {
                return;
            }

            try {
                targetWidth = Integer.valueOf(s.toString());
                // The product is taken in long so large inputs cannot overflow int, and the result
                // is capped at Integer.MAX_VALUE before the cast; the division truncates.
                targetHeight = (int) Math.min(Integer.MAX_VALUE, (long) targetWidth * imageHeight / imageWidth);

                // The height watcher is detached while the computed height is written, otherwise
                // it would fire, recompute the width and feed back into this watcher.
                heightEdit.removeTextChangedListener(heightWatcher);
                heightEdit.setText(targetHeight + "");
                heightEdit.addTextChangedListener(heightWatcher);
            } catch (Exception e) {
                // An empty or non-numeric entry, such as after deleting every digit, throws here;
                // both targets drop to 0 so submit refuses, and the height field is cleared the
                // same detached way.
                targetWidth = 0;
                targetHeight = 0;
                heightEdit.removeTextChangedListener(heightWatcher);
                heightEdit.setText("");
                heightEdit.addTextChangedListener(heightWatcher);

                e.printStackTrace();
                ToastUtil2.show(AppContext.getContext(), e.getMessage());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
    /**
     * Mirror of widthWatcher with the roles swapped: for a 4000x3000 image, a height of 300 gives
     * 300*4000/3000 = 400.
     */
    public TextWatcher heightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (imageWidth == 0 || imageHeight == 0) {
                return;
            }
            try {
                targetHeight = Integer.valueOf(s.toString());
                targetWidth = (int) Math.min(Integer.MAX_VALUE, (long) targetHeight * imageWidth / imageHeight);
                widthEdit.removeTextChangedListener(widthWatcher);
                widthEdit.setText(targetWidth + "");
                widthEdit.addTextChangedListener(widthWatcher);

            } catch (Exception e) {
                // Same reset as in widthWatcher, here clearing the width field.
                targetWidth = 0;
                targetHeight = 0;
                e.printStackTrace();
                widthEdit.removeTextChangedListener(widthWatcher);
                widthEdit.setText("");
                widthEdit.addTextChangedListener(widthWatcher);

                ToastUtil2.show(AppContext.getContext(), e.getMessage());

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Single-choice picker with no camera entry; only the result callback acts, and cancelling
     * leaves the screen unchanged.
     */
    public final void openAlbum2() {
        Album.image(this)
                .singleChoice()
                .camera(false)
                .columnCount(3)
                .onResult(result -> {
                    onAlbumResult(result);
                })
                .onCancel(result -> onAlbumCancel(result))
                .start();
    }

    public static void onAlbumCancel(String result) {

    }

    /**
     * Keeps the picked file, previews it and hides the add area, then reads its pixel size so the
     * watchers start working; an empty result only shows a toast.
     */
    private void onAlbumResult(ArrayList<AlbumFile> result) {
        if (CollectionUtils.isEmpty(result)) {
            showToast("图片异常");
            return;
        }

        String path = result.get(0).getPath();
        imageFile = new File(path);
        Glide.with(this).load(path).into(previewImage);
        addPicLayout.setVisibility(View.GONE);

        // ImageUtils.getSize returns width first, then height.
        int[] resArray = ImageUtils.getSize(imageFile);
        imageWidth = resArray[0];
        imageHeight = resArray[1];
        infoView.setText("图片信息：尺寸" + imageWidth + "x" + imageHeight + "PX" + " 大小" + FileSizeFormatter2.formatSize(imageFile.length(), 2));
        //选择图片成功
    }

    /**
     * Back closes the screen, the add area starts the permission flow that ends in the picker, and
     * submit validates before resizing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.ll_add_pic) {
            mPresenter.requestStoragePermission();
        } else if (v.getId() == R.id.tv_submit) {
            if (imageFile == null) {
                showToast("请先选择图片");
                return;
            }

            if (targetWidth == 0 || targetHeight == 0) {
                showToast("请输入要修改的尺寸大小");
                return;
            }
            // The pixel count is taken in long and anything above 100,000,000 pixels is refused:
            // 12000x9000 = 108,000,000 is rejected, while 10000x10000 passes.
            if ((long) targetWidth * targetHeight > 10000 * 10000) {
                showToast("要修改的尺寸过大，请缩小尺寸");
                return;
            }
            // The presenter shows a loading dialog and reports success or failure by toast.
            mPresenter.resizeAndSave(this, imageFile.getAbsolutePath(), targetWidth, targetHeight);
        }
    }
}
