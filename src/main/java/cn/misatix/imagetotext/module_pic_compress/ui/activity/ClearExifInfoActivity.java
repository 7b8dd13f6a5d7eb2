/*
 * Displays a photo and its EXIF metadata and lets the user erase that metadata through
 * ClearExifInfoPresenter. The path comes from the "PHOTO_INFO" extra; the presenter returns a
 * name-to-value map, which either fills the list adapter or switches the screen to a no-info state
 * with the clear button disabled. Tapping clear shows a progress dialog and hands the path to the
 * presenter, which later reports back through onClearExifSuccess and hideLoading from the view
 * contract.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.ClearExifInfoContract;
import cn.zalmevex.zip.allround.ClearExifInfoPresenter;
import cn.zalmevex.zip.allround.ExifInfoBean;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.ui.adapter.ExifInfoAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClearExifInfoActivity extends BaseActivity<ClearExifInfoPresenter> implements View.OnClickListener, ClearExifInfoContract.View {

    public RecyclerView exifInfoRecycler;
    public TextView noInfoTv, clearExifTv;
    public String photoPath;
    public PhotoView photoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_exif_info;
    }

    @Override
    public void setupViews() {
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.C_FFFFFF), 1f);
        initView();
    }

    /**
     * Creates the presenter only when the base class has not already supplied one, so later calls
     * keep the same instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ClearExifInfoPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        Bundle extras = getIntent().getExtras();
        // A missing bundle or path closes the screen at once, since every later step needs
        // photoPath.
        if (extras == null) {
            finish();
            return;
        }
        photoPath = extras.getString("PHOTO_INFO");
        if (photoPath == null) {
            finish();
            return;
        }
        photoView.setImageURI(Uri.fromFile(new File(photoPath)));
        List<String> paths = new ArrayList<>();
        paths.add(photoPath);
        // The presenter accepts a list, so the single path is wrapped in one.
        Map<String, String> exifInfo = mPresenter.getExifInfo(paths);
        if (exifInfo == null || exifInfo.isEmpty()) {
            exifInfoRecycler.setVisibility(View.GONE);
            noInfoTv.setVisibility(View.VISIBLE);
            clearExifTv.setEnabled(false);
        } else {
            // A map whose only entry is the flash field with value "No" counts as having no
            // metadata, the same as an empty map.
            if (exifInfo.get("闪光灯：").equals("No") && exifInfo.size() == 1) {
                exifInfoRecycler.setVisibility(View.GONE);
                noInfoTv.setVisibility(View.VISIBLE);
                clearExifTv.setEnabled(false);
            } else {
                // Builds one ExifInfoBean per map entry, in the map's iteration order, only while
                // the no-info label is not shown.
                if (noInfoTv.getVisibility() != View.VISIBLE) {
                    List<ExifInfoBean> exifInfos = new ArrayList<>();
                    for (Map.Entry<String, String> entry : exifInfo.entrySet()) {
                        ExifInfoBean info = new ExifInfoBean();
                        info.setName(entry.getKey());
                        info.setValue(entry.getValue());
                        exifInfos.add(info);
                    }
                    ExifInfoAdapter adapter = new ExifInfoAdapter(R.layout.item_exif_info, exifInfos);
                    exifInfoRecycler.setAdapter(adapter);
                }
            }
        }
    }

    public final void initView() {
        noInfoTv = findViewById(R.id.mNoInfoTv);
        clearExifTv = findViewById(R.id.mClearExifInfo);
        photoView = findViewById(R.id.mPhotoViewPv);
        exifInfoRecycler = findViewById(R.id.mExifInfoRlv);

        findViewById(R.id.mClearExifInfo).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }

    @Override
    public void onClearExifSuccess(List<String> outputPaths) {
        showToast("抹除完成，请在相册中查看");
        finish();
    }

    /**
     * Closes the wheel dialog opened in onClick, whether or not the clear step succeeded.
     */
    @Override
    public void hideLoading() {
        closeWheelProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps reported by isFastClick are ignored, so clearing is not started
        // twice.
        if (isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.mClearExifInfo) {
            List<String> paths = new ArrayList<>();
            paths.add(photoPath);
            // The dialog is shown before the presenter call and is closed by hideLoading.
            showWheelProgressDialog(0, "正在抹除敏感信息...");
            mPresenter.clearExifInfo(paths);
        } else if (i == R.id.iv_navigation_bar_left) {//返回
            finish();
        }
    }
}
