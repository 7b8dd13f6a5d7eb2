/*
 * Hosts the compress screen: the user picks one image from the album, sets a percentage on a seek
 * bar and submits, while the presenter handles permissions and compression. Picking is a round
 * trip. The add tap goes to the presenter, which calls openAlbum back once storage access is
 * available, and the album result fills selectedFile and the preview. Submit passes selectedFile
 * and the current quality, so it does nothing useful before a pick. Both the toolbar back button
 * and the hardware back key run the ad exit hook before leaving.
 */
package cn.misatix.data.pictool.mvp.compress;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.data.pictool.R;

import com.blankj.utilcode.util.ImageUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.widget.SquareImageView;

import java.io.File;
import java.util.ArrayList;

public class PicCompressActivity extends BaseActivity<CompressPresenterImpl> implements CompressContract.View2, View.OnClickListener {
    /**
     * Fraction of the original file size used as the output byte limit; it stays 0.8 until the
     * seek bar reports a change, then becomes progress / 100.
     */
    public float quality = 0.8F;
    public SquareImageView previewImage;
    public TextView percentText;
    public TextView submitButton;
    public TextView infoText;
    public File selectedFile;
    public TextView titleText;
    public SeekBar resolutionSeekBar;
    public LinearLayout addPicLayout;

    /**
     * Uses only the first entry, matching the single-choice picker. The info line shows width x
     * height from ImageUtils.getSize and the file size formatted to two decimals.
     */
    private void onImageSelected(ArrayList result) {
        if (!CollectionUtils.isEmpty(result)) {
            String path = ((AlbumFile) result.get(0)).getPath();
            selectedFile = new File(path);
            cn.zalmevex.zip.allround.ImageLoader.with(this).load(path).into(previewImage);
            // Hides the add-picture area once an image is chosen.
            addPicLayout.setVisibility(View.GONE);
            int[] size = ImageUtils.getSize(selectedFile);
            infoText.setText("图片信息：尺寸" + size[0] + "x" + size[1] + "PX 大小" + FileSizeFormatter2.formatSize(selectedFile.length(), 2));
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
        return R.layout.activity_pic_compress;
    }

    @Override
    public void initEventAndData() {
        // initView has to run first because it assigns titleText and every other view field used
        // later.
        initView();
        titleText.setText("图片压缩");
    }

    public final void initView() {
        addPicLayout = findViewById(R.id.ll_add_pic);
        previewImage = findViewById(R.id.image);
        infoText = findViewById(R.id.tv_info);
        percentText = findViewById(R.id.tv_precent);
        submitButton = findViewById(R.id.tv_submit);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        resolutionSeekBar = findViewById(R.id.sk_resolution);


        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        addPicLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // With a max of 100, progress 35 gives quality 0.35 and the label "35%". fromUser is
        // ignored, so changes made in code update quality too.
        resolutionSeekBar.setMax(100);
        resolutionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                quality = ((float) progress) / 100;
                percentText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so calling inject again keeps the existing presenter
        // and its popup.
        if (mPresenter == null) {
            mPresenter = new CompressPresenterImpl();
        }
    }

    /**
     * Single choice, three columns and no camera; the result goes to onImageSelected, and a cancel
     * does nothing.
     */
    public final void pickImage() {
        Album.image(this)
                .singleChoice()
                .columnCount(3)
                .camera(false)
                .onResult(this::onImageSelected)
                .onCancel(PicCompressActivity::onAlbumCancel)
                .start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_navigation_bar_left) {
            // Runs the ad exit hook only when AdSwitchUtil reports it has not been handled yet.
            if (!AdSwitchUtil.isExitHandled()) {
                AdSwitchUtil.handleExit();
            }
            finish();
        } else if (view.getId() == R.id.ll_add_pic) {
            mPresenter.onAddPicClicked();
        } else if (view.getId() == R.id.tv_submit) {
            // Compression needs a picked file; without one, only a toast is shown.
            if (selectedFile == null) {
                showToast("请先选择图片");
                return;
            }
            mPresenter.compress(this, selectedFile, quality);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听手机返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!AdSwitchUtil.isExitHandled()) {
                AdSwitchUtil.handleExit();
            }
            onBackPressed();
            // Returning true consumes the key, so the default handling does not run again after
            // onBackPressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
