/*
 * Hosts the format conversion screen: the user picks one image, chooses JPG, PNG or WEBP from
 * three tabs and submits, while the presenter handles permissions and writes the converted copy.
 * The add tap goes to the presenter, which calls openAlbum back once storage access is available,
 * and the album result sets selectedFile and the preview. Each tab click updates the output
 * format, the file suffix and the selected tab together. Submit hands the absolute path, format
 * and suffix to the presenter.
 */
package cn.misatix.data.pictool.mvp.format;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.data.pictool.R;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.widget.SquareImageView;

import java.io.File;
import java.util.ArrayList;

public class PicFormatActivity extends BaseActivity<FormatPresenterImpl> implements FormatContract.View2, View.OnClickListener {
    public SquareImageView previewImage;
    public TextView submitButton;
    public File selectedFile;
    public File cachedFile;
    public TextView titleText;
    public TextView jpgText;
    public TextView pngText;
    public TextView webpText;
    public LinearLayout addPicLayout;
    /**
     * These defaults match the JPG tab that initEventAndData selects. The suffix and the format
     * must change together, or the saved file's extension will not match its contents.
     */
    public String outputSuffix = ".jpg";
    public Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Uses only the first entry, matching the single-choice picker, and then hides the add-picture
     * area.
     */
    private void onImageSelected(ArrayList result) {
        if (!CollectionUtils.isEmpty(result)) {
            String path = ((AlbumFile) result.get(0)).getPath();
            selectedFile = new File(path);
            cn.zalmevex.zip.allround.ImageLoader.with(this).load(path).into(previewImage);
            addPicLayout.setVisibility(View.GONE);
        } else {
            showToast("图片异常");
        }
    }

    public static void onAlbumCancel(String result) {
        // User canceled album operation.
    }

    @Override
    public void openAlbum() {
        pickImage();
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBar(mActivity, getWindow());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_format;
    }

    @Override
    public void initEventAndData() {
        // initView has to run first because it assigns titleText and the tab fields used below.
        initView();
        titleText.setText("格式转换");

        // Marks the JPG tab so the screen matches the default outputFormat and outputSuffix.
        selectTab(jpgText);
    }

    public final void initView() {
        addPicLayout = findViewById(R.id.ll_add_pic);
        previewImage = findViewById(R.id.image);
        submitButton = findViewById(R.id.tv_submit);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        jpgText = findViewById(R.id.tv_jpg);
        pngText = findViewById(R.id.tv_png);
        webpText = findViewById(R.id.tv_webp);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        addPicLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        jpgText.setOnClickListener(this);
        pngText.setOnClickListener(this);
        webpText.setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FormatPresenterImpl();
        }
    }

    /**
     * Clears all three tabs before marking the given one, so passing one of them leaves exactly
     * that tab selected.
     */
    public final void selectTab(TextView textView) {
        jpgText.setSelected(false);
        pngText.setSelected(false);
        webpText.setSelected(false);
        textView.setSelected(true);
    }

    public final void pickImage() {
        Album.image(this)
                .singleChoice()
                .camera(false)
                .columnCount(3)
                .onResult(this::onImageSelected)
                .onCancel(PicFormatActivity::onAlbumCancel)
                .start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (view.getId() == R.id.tv_jpg) {
            outputFormat = Bitmap.CompressFormat.JPEG;
            selectTab(jpgText);
            outputSuffix = ".jpg";
        } else if (view.getId() == R.id.tv_png) {
            outputFormat = Bitmap.CompressFormat.PNG;
            selectTab(pngText);
            outputSuffix = ".png";
        } else if (view.getId() == R.id.tv_webp) {
            outputFormat = Bitmap.CompressFormat.WEBP;
            selectTab(webpText);
            outputSuffix = ".webp";
        } else if (view.getId() == R.id.ll_add_pic) {
            mPresenter.onAddPicClicked();
        } else if (view.getId() == R.id.tv_submit) {
            // Conversion needs a picked file; without one, only a toast is shown.
            if (selectedFile == null) {
                showToast("请先选择图片");
                return;
            }
            // Passes the absolute path, from which the presenter takes the file name for the
            // output.
            mPresenter.convert(this, selectedFile.getAbsolutePath(), outputSuffix, outputFormat);
        }
    }
}
