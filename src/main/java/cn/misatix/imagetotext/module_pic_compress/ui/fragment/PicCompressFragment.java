/*
 * A fragment of image tool entries that turns each feature button into a picker request and each
 * picker result into the matching tool screen. A click first passes a fast-click guard and a
 * storage permission check, then handleClick opens the picker with that tool's request code,
 * selection limit and MIME types. onActivityResult reads the chosen paths and branches on the same
 * request code. The single-image tools receive one path in a Bundle and batch compression receives
 * the whole list. The PDF and splicing tools first copy each image to a new file, rotating it by
 * its recorded degree when that is non-zero, and then receive a FileBean list. The banner instead
 * opens a URL in an external viewer.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.CheckStandardBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetAdBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.UserOperationRecordBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.BitmapHelper;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.ImagePicker;
import cn.zalmevex.zip.allround.MediaResultParser;
import cn.zalmevex.zip.allround.PicCompressContract;
import cn.zalmevex.zip.allround.PicCompressPresenter;
import cn.zalmevex.zip.allround.PickerConfig;
import cn.zalmevex.zip.allround.StorageUtils;
import cn.misatix.data.pictool.core.FileBean;
import cn.misatix.data.pictool.mvp.format.PicFormatActivity;
import cn.misatix.data.pictool.mvp.splicing.activity.Pic2PdfActivity;
import cn.misatix.data.pictool.mvp.splicing.activity.PicsSplicingActivity;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.ClearExifInfoActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.PhotoSizeCompressActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 描述: 图片编辑
 */

public class PicCompressFragment extends BaseFragment<PicCompressPresenter> implements PicCompressContract.PicCompressView, View.OnClickListener {

    /**
     * Each code is passed to the picker and matched again in both switches of onActivityResult, so
     * the codes must stay distinct; a duplicate would send results to the wrong tool.
     */
    public static final int REQUEST_AI_BITCH_COMPRESS = 9527; // AI 智能压缩
    public static final int REQUEST_SIZE_COMPRESS = 9528; // 大小压缩
    public static final int REQUEST_CLEAR_EXIF = 9529; // 图片信息清除
    public static final int REQUEST_PHOTO_TO_PDF = 9530; // 图转 PDF
    public static final int REQUEST_PHOTO_SPLICING = 9531; // 图拼接

    public static PicCompressFragment newInstance() {
        return new PicCompressFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pic_compress;
    }

    @Override
    public void initEventAndData() {
        initView();
    }

    /**
     * getView() is only non-null after the view is created, so this must not run before that; all
     * six feature views and the banner share onClick.
     */
    public void initView() {
        View view = getView();
        view.findViewById(R.id.mAiBitchCompressCl).setOnClickListener(this);
        view.findViewById(R.id.mClearPhotoDataTv).setOnClickListener(this);
        view.findViewById(R.id.mFormatConvertCl).setOnClickListener(this);
        view.findViewById(R.id.mPhotoToPDFCl).setOnClickListener(this);
        view.findViewById(R.id.mPhotoSplicingCl).setOnClickListener(this);
        view.findViewById(R.id.mBannerIv).setOnClickListener(this);
        view.findViewById(R.id.mSizeCompressTv).setOnClickListener(this);
    }

    /**
     * Creates the presenter only when none exists, so repeated calls keep the same instance.
     */
    @Override
    public void inject() {
        // 注入
        if (null == mPresenter) {
            mPresenter = new PicCompressPresenter();
        }
    }

    /**
     * The contract's view callbacks from here to onLoadingFinished have no effect in this
     * fragment.
     */
    @Override
    public void showAds(List<GetAdBean> getGetAdBeanList) {


    }

    @Override
    public void updataUserInfoView() {


    }

    @Override
    public void onCheckStandardSuccess(CheckStandardBean mCheckStandardBean) {


    }

    @Override
    public void onCheckStandardFailed(CheckStandardBean mCheckStandardBean) {


    }

    @Override
    public void showOperationRecords(List<UserOperationRecordBean> getUserOperationRecordBeanList) {

    }

    @Override
    public void onTimeRemaining(long timeRemaining) {

    }

    @Override
    public void onAdViewClick(View view) {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onLoadingFinished() {

    }

    /**
     * Goes straight to handleClick with no fast-click guard or permission check, so storage
     * permission must already be held.
     */
    @Override
    public void onViewClicked(View view) {
        handleClick(view);
    }

    /**
     * Created on first use and reused afterwards; only its click listener is replaced on each
     * show.
     */
    public BaseHitDialog permissionDialog;

    /**
     * 显示权限提示
     */
    public void showPermissionDialog(View view) {
        if (permissionDialog == null) {
            permissionDialog = new BaseHitDialog(getActivity(), getString(R.string.permission_write_and_read), "取消", "好的");
        }
        // The listener is replaced on every call so that onConfirm requests permission for the
        // view passed this time, not the one from the first call.
        permissionDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                permissionDialog.dismiss();
                mPresenter.requestStoragePermission(view);
            }

            @Override
            public void onCancel() {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    /**
     * The format conversion entry opens its screen directly without the picker, and ids not listed
     * here, such as the banner, do nothing.
     */
    public final void handleClick(View view) {
                if (view.getId() == R.id.mAiBitchCompressCl) { // AI智能压缩
                    openBitchCompressAlbum();
                } else if (view.getId() == R.id.mClearPhotoDataTv) { // 清除图片信息
                    openClearExifAlbum();
                } else if (view.getId() == R.id.mFormatConvertCl) { // 图片格式转换
                    startActivity(PicFormatActivity.class);
                } else if (view.getId() == R.id.mPhotoToPDFCl) { // 图片转 PDF
                    openPdfAlbum();
                } else if (view.getId() == R.id.mSizeCompressTv) { // 大小压缩
                    openSizeCompressAlbum();
                } else if (view.getId() == R.id.mPhotoSplicingCl) { // 图拼接
                    openSplicingAlbum();
                }
    }

    /**
     * 调起相册
     */
    public final void openAlbumSelector(int requestCode, int maxSelectNum, String... allowedMimeTypes) {
        // The system picker, at most maxSelectNum of the given MIME types (GIFs are not among
        // them); the choice comes back in onActivityResult under requestCode.
        ImagePicker.pickImages(this, requestCode, maxSelectNum, allowedMimeTypes, PickerConfig.getPickerExtras());
    }


    public Widget albumWidget;

    /**
     * Builds the album styling once on first call and returns the cached instance on later calls.
     */
    public final Widget getAlbumWidget() {
        if (albumWidget == null) {
            albumWidget = Widget.newDarkBuilder(getActivity())
                    .title("请选择照片")
                    .statusBarColor(getResources().getColor(R.color.C_1393FC, null))
                    .toolBarColor(getResources().getColor(R.color.C_1393FC, null))
                    .build();
        }
        return albumWidget;
    }

    /**
     * Batch tools (compression, PDF, splicing) allow up to 20 JPEG or PNG images; EXIF clearing
     * allows one JPEG only, and size compression one JPEG or PNG.
     */
    public final void openBitchCompressAlbum() {
        openAlbumSelector(REQUEST_AI_BITCH_COMPRESS, 20, PickerConfig.jpegMimeType(), PickerConfig.pngMimeType());
    }

    public final void openPdfAlbum() {
        openAlbumSelector(REQUEST_PHOTO_TO_PDF, 20, PickerConfig.jpegMimeType(), PickerConfig.pngMimeType());
    }

    public final void openClearExifAlbum() {
        openAlbumSelector(REQUEST_CLEAR_EXIF, 1, PickerConfig.jpegMimeType());
    }

    public final void openSizeCompressAlbum() {
        openAlbumSelector(REQUEST_SIZE_COMPRESS,1, PickerConfig.jpegMimeType(), PickerConfig.pngMimeType());
    }

    public final void openSplicingAlbum() {
        openAlbumSelector(REQUEST_PHOTO_SPLICING, 20, PickerConfig.jpegMimeType(), PickerConfig.pngMimeType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data ends here with no screen opened.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (data == null) {
            return;
        }
        // Stays null for request codes not listed below, so results of other requests fall through
        // to the empty check and are ignored.
        List<LocalMedia> mediaList = null;

        switch (requestCode) {
            case REQUEST_AI_BITCH_COMPRESS:
            case REQUEST_SIZE_COMPRESS:
            case REQUEST_CLEAR_EXIF:
            case REQUEST_PHOTO_TO_PDF:
            case REQUEST_PHOTO_SPLICING:
                mediaList = MediaResultParser.obtainSelectorList(data);
                break;
        }

        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }

        // Each chosen item becomes one path, kept in selection order.
        ArrayList<String> selectedFileInfo = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            selectedFileInfo.add(media.getAvailablePath());
        }

        Bundle bundle = new Bundle();
        switch (requestCode) {
            case REQUEST_AI_BITCH_COMPRESS:
                bundle.putStringArrayList("BITCH_PHOTO_INFO", selectedFileInfo);
                startActivity(AiMultiCompressActivity.class,bundle);
                break;
            case REQUEST_SIZE_COMPRESS:
                // The picker limit for this code is one and the list was checked as non-empty, so
                // index 0 is always present.
                bundle.putString("PHOTO_INFO", selectedFileInfo.get(0));
                startActivity(PhotoSizeCompressActivity.class, bundle);
                break;
            case REQUEST_CLEAR_EXIF:
                bundle.putString("PHOTO_INFO", selectedFileInfo.get(0));
                startActivity(ClearExifInfoActivity.class, bundle);
                break;
            case REQUEST_PHOTO_TO_PDF:
                ArrayList<FileBean> fileBeans = new ArrayList<>();
                for (String path : selectedFileInfo) {
                    FileBean fileBean = new FileBean();
                    // Each image gets a fresh output path, so the tool works on a copy and the
                    // source file is left in place.
                    String fileOutPath = StorageUtils.newImageFilePath();

                    // For a degree such as 90, the file is decoded, rotated by 90, saved at
                    // quality 100 and both bitmaps are recycled; for 0 the bytes are simply
                    // copied.
                    int degree = BitmapHelper.readPictureDegree(path);
                    if (degree != 0) {
                        Bitmap bitmap = BitmapHelper.decodeFile(path);
                        Bitmap rotateBitmap = BitmapHelper.rotateBitmap(degree, bitmap);
                        BitmapHelper.saveBitmap(rotateBitmap, fileOutPath, 100);
                        // Recycling happens only after saveBitmap has written the rotated image,
                        // since a recycled bitmap can no longer be saved.
                        BitmapHelper.recycleBitmap(bitmap);
                        BitmapHelper.recycleBitmap(rotateBitmap);
                    } else {
                        FileRenamer.copyFile(path, fileOutPath);
                    }
                    // The source path points at the copy, while the creation time and title are
                    // taken from the original file.
                    fileBean.setSrcImgPath(fileOutPath);
                    fileBean.setFilter(0);
                    File file = new File(path);
                    fileBean.setCreateTime(file.lastModified());
                    fileBean.setFileTitle(file.getName());
                    fileBeans.add(fileBean);
                }

                Intent intent = new Intent(getActivity(), Pic2PdfActivity.class);
                intent.putExtra("data", fileBeans);
                startActivity(intent);
                break;
            case REQUEST_PHOTO_SPLICING:
                ArrayList<FileBean> fileBeanList = new ArrayList<>();
                for (String path : selectedFileInfo) {
                    FileBean fileBean = new FileBean();
                    String fileOutPath = StorageUtils.newImageFilePath();

                    // Same preparation as the PDF branch; a change to one should be mirrored in
                    // the other so both tools receive images prepared the same way.
                    int degree = BitmapHelper.readPictureDegree(path);
                    if (degree != 0) {
                        Bitmap bitmap = BitmapHelper.decodeFile(path);
                        Bitmap rotateBitmap = BitmapHelper.rotateBitmap(degree, bitmap);
                        BitmapHelper.saveBitmap(rotateBitmap, fileOutPath, 100);
                        BitmapHelper.recycleBitmap(bitmap);
                        BitmapHelper.recycleBitmap(rotateBitmap);
                    } else {
                        FileRenamer.copyFile(path, fileOutPath);
                    }
                    fileBean.setSrcImgPath(fileOutPath);
                    fileBean.setFilter(0);
                    File file = new File(path);
                    fileBean.setCreateTime(file.lastModified());
                    fileBean.setFileTitle(file.getName());
                    fileBeanList.add(fileBean);
                }

                Intent spliceIntent = new Intent(getActivity(), PicsSplicingActivity.class);
                spliceIntent.putExtra("data", fileBeanList);
                startActivity(spliceIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 如果是快速点击, 则进行拦截
        if (isFastRepeatClick()) {
            return;
        }

        if (v.getId() == R.id.mBannerIv) {
            // A null or empty banner URL makes the click a no-op; any other value is opened with
            // an ACTION_VIEW intent.
            String paramsString = ExternalAppLauncher.getBannerUrl();
            if (TextUtils.isEmpty(paramsString)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(paramsString));
            startActivity(intent);
        } else {
            // Feature buttons open their tool at once when storage permission is held; otherwise
            // the presenter asks for it and opens the tool through onViewClicked when granted.
            if (!PermissionUtils.isGranted("STORAGE")) {
                mPresenter.requestStoragePermission(v);
            } else {
                handleClick(v);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only defers to the superclass; nothing is refreshed when the fragment is shown again.
        super.onHiddenChanged(hidden);
    }

    public BaseHitDialog permissionRationaleDialog;

    /**
     * Works like showPermissionDialog but sets an explanation of why storage is needed and uses
     * refuse/allow buttons. The content and listener are reset on every call, so the latest view
     * is the one passed on confirm.
     */
    public final void showPermissionRationale(View view) {
        if (permissionRationaleDialog == null) {
            permissionRationaleDialog = new BaseHitDialog(getActivity(), getString(R.string.permission_write_and_read), "拒绝", "允许");
        }
        permissionRationaleDialog.setContent("图片压缩、图片保存、格式置换、图片拼接等功能需要手机的存储权限才能正常使用，请允许权限申请。");
        permissionRationaleDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                permissionRationaleDialog.dismiss();
                mPresenter.requestStoragePermission(view);
            }

            @Override
            public void onCancel() {
                permissionRationaleDialog.dismiss();
            }
        });
        permissionRationaleDialog.show();
    }
}
