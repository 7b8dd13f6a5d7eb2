/*
 * Shows one local photo full screen in a zoomable PhotoView, taking the file path from the intent
 * extra named by previewPhotoKey; the navigation back button closes the screen.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.imagetotext.module_pic_compress.R;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class ChoosePreviewActivity extends AbstractSimpleActivity implements View.OnClickListener {

    /**
     * Callers put the absolute file path under this key.
     */
    public static final String previewPhotoKey = "PREVIEW_PHOTO";
    public PhotoView photoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_preview;
    }

    @Override
    public void setupViews() {
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.C_FFFFFF), 1f);
        initView();
    }

    @Override
    public void onSetupFinished() {

    }

    @Override
    public void initEventAndData() {
        Bundle extras = getIntent().getExtras();
        String photoPath = extras.getString(previewPhotoKey);
        photoView.setImageURI(Uri.fromFile(new File(photoPath)));
    }

    public final void initView() {
        // Must run before initEventAndData, which writes into photoView.
        photoView = findViewById(R.id.mChoosePhotoPv);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {//返回
            finish();
        }
    }
}
