/*
 * Shows one image full-screen for preview and lets the user share, delete or export/recover it
 * through the presenter, with a popup listing the file's creation time and size. The image comes
 * from intent extras. A plain path builds a fresh ImageInfo; otherwise a JSON ImageInfo and an
 * operation type are read, and type 0 changes every text built from actionLabel from 导出 to 恢复.
 * Decoding runs on a background executor, and the result is handed to the main executor to be
 * placed in the ImageView. On document-access builds, files under Android/data are loaded through
 * Glide instead. previewBitmap is shared between those threads and is recycled on the main thread
 * after destroy.
 */
package cn.misatix.data.recover.core.mvp.reccover.photopreview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import com.bumptech.glide.request.RequestListener;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.PhotoPreviewPresenter;
import cn.zalmevex.zip.allround.StoragePermissionUtil;
import com.bumptech.glide.request.target.Target;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.SdkInitHelper;
import cn.zalmevex.zip.allround.ViewClickListener;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.GlideRequest;
import cn.zalmevex.zip.allround.ToastUtil2;
import cn.zalmevex.zip.allround.FileShareUtil;
import cn.zalmevex.zip.allround.CacheImageDecoder;
import cn.zalmevex.zip.allround.SuccessTipHelper;
import cn.zalmevex.zip.allround.FileInfoPopupWindow;
import cn.zalmevex.zip.allround.PhotoPreviewContract;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.liji.imagezoom.widget.OooO0OO;

import java.io.File;

public class PhotoPreviewNewActivity extends BaseActivity<PhotoPreviewPresenter> implements PhotoPreviewContract.PreviewView {

    public LinearLayout rootLayout;
    /**
     * 存储的真实路径
     */
    public static final String KEY_PATH = "key_path";
    /**
     * 操作类型
     */
    public static final String KEY_TYPE = "key_type";
    /**
     * 图片对象
     */
    public static final String KEY_IMAGE_INFO = "imageInfo";

    public ImageInfo imageInfo;
    /**
     * Only 0 is checked, and it switches actionLabel to 恢复. It keeps this default of 1 when the
     * intent carries KEY_PATH, because that branch never reads KEY_TYPE.
     */
    public int recoverType = 1;

    public int pageState;

    public RelativeLayout navigationBar;

    public ImageView navBackView;//左侧按钮
    public TextView titleText;//中间标题
    public ImageView navShareView;//右侧按钮
    public LinearLayout deleteLayout;//删除布局

    public BaseHitDialog deleteDialog, recoverDialog;

    /**
     * Read by initView, both dialogs and onRecoverFinished. It is only changed in loadImageInfo,
     * so it must be final before initView runs.
     */
    public String actionLabel = "导出";//操作名称

    @Override
    public void initWindow() {
        StatusBarUtils.initStatusBar(this, getWindow());
        loadImageInfo();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_new_preview;
    }

    @Override
    public void initEventAndData() {
        initView();
        startLoadingPreview();
    }


    public TextView hitText;
    public TextView recoverText;

    public OooO0OO zoomView;

    public ImageView imageView;

    /**
     * Depends on loadImageInfo having already set imageInfo and actionLabel, because it reads the
     * image path, size string and label while building texts and the popup.
     */
    public final void initView() {
        rootLayout = findViewById(R.id.rl_root);
        imageView = findViewById(R.id.iv_img);
        watermarkLayout = findViewById(R.id.ll_shuiyin_root);
        hitLayout = findViewById(R.id.ll_hit);

        navigationBar = findViewById(R.id.rl_navigation_bar);
        navBackView = findViewById(R.id.iv_navigation_bar_left);
        navShareView = findViewById(R.id.iv_navigation_bar_right);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        pathText = findViewById(R.id.tv_path);
        pathText.setVisibility(View.GONE);

        deleteLayout = findViewById(R.id.ll_delete);


        findViewById(R.id.ll_share).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                mPresenter.shareImage(imageInfo);
            }
        });

        /*显示或隐藏文件信息弹窗*/
        navShareView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Acts as a toggle: the first tap opens the info popup anchored under the right
                // nav button, and the next tap while it is showing dismisses it.
                if (null != popupMenu) {
                    if (!popupMenu.isShowing()) {
                        popupMenu.showAsDropDown(navShareView);
                        return;
                    }
                    popupMenu.dismiss();
                }
            }
        });

        // 设置初始状态为隐藏
        watermarkLayout.setVisibility(View.GONE);
        hitLayout.setVisibility(View.GONE);

        hitText = findViewById(R.id.tv_hit);
        recoverText = findViewById(R.id.tv_recover);
        // Watermark-free builds drop the second clause, which promises watermark removal after the
        // action.
        if (AdSwitchUtil.isWatermarkFree()) {
            hitText.setText("当前预览的清晰度即" + actionLabel + "后的清晰度");
        } else {
            hitText.setText("当前预览的清晰度即" + actionLabel + "后的清晰度，" + actionLabel + "后自动去除水印");
        }
        recoverText.setText("立即" + actionLabel);


        titleText.setText("照片预览");
        titleText.setTextColor(getResources().getColor(R.color.white));

        navigationBar.setBackgroundResource(R.color.black);
        navBackView.setImageResource(R.mipmap.navback);

        // The popup text is built once here, so the shown time and size reflect the file at screen
        // creation and are not refreshed later.
        File file = new File(imageInfo.getImgPath());
        String time = DateFormatter.formatTime(file.lastModified());
        popupMenu = new FileInfoPopupWindow(this, imageInfo.getImgPath(), "创建时间：" + time, "文件大小：" + imageInfo.getImgSizeStr());

        // Recover opens a confirmation dialog first, and the close icon only hides the hint bar
        // without leaving the screen.
        navBackView.setOnClickListener(view -> finish());
        findViewById(R.id.ll_recover).setOnClickListener(this::onRecoverClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        deleteLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                showDeleteDialog();
            }
        });


    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so repeated inject calls keep the same
        // instance.
        if (null == mPresenter) {
            mPresenter = new PhotoPreviewPresenter();
        }
    }


    public TextView pathText;

    private void onRecoverClick(View v) {
        showRecoverDialog();
    }

    private void onCloseClick(View v) {
        hitLayout.setVisibility(View.GONE);
    }

    public LinearLayout watermarkLayout;
    public LinearLayout hitLayout;

    @Override
    public void onFeedbackThanks() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    public FileInfoPopupWindow popupMenu;

    @Override
    public void onRecoverFinished(String path) {
        // The scan broadcast and success tip happen only when the file for the resulting path
        // exists, so a missing output stays silent. The broadcast asks the media scanner to index
        // the new file so galleries can see it.
        File resultFile = FileRenamer.getFile(path);
        if (resultFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
            sendBroadcast(intent);
            String str = "成功" + actionLabel + "该张照片";
            SuccessTipHelper.getInstance().show(mContext, 1, str, "recover_success_recover", 1);
        }

    }

    /**
     * Decodes in two passes: bounds only, then pixels, using an integer sample size from the
     * longer side against the matching screen side. Example: a 4000x3000 photo on a 1080x2340
     * screen is wider, so scale = 4000 / 1080 = 3. A 3000x4000 photo compares height, 4000 / 2340
     * = 1, so it is decoded at full size. A square image takes the height branch.
     */
    public final Bitmap decodeSampledBitmap(String path) {
        // 1. 只读取图片的尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 2. 获取原图的原始宽度和高度
        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        // 3. 获取屏幕的宽度和高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int viewWidth = dm.widthPixels;
        int viewHeight = dm.heightPixels;

        int scale = 1;
        // 根据图片的横竖方向，选择对应的边长进行计算
        if (photoWidth > photoHeight) {
            // 如果图片更宽，基于宽度计算缩放比例
            if (photoWidth > viewWidth) { // 确定缩放比例
                scale = photoWidth / viewWidth;
            }
        } else {
            // 如果图片更高，基于高度计算缩放比例
            if (photoHeight > viewHeight) { // 确定缩放比例
                scale = photoHeight / viewHeight;
            }
        }
        // Integer division truncates, so the image is downsampled less than the exact ratio. The
        // decoder may also round this value down to a power of two.
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    public final void loadImageInfo() {
        // A non-empty KEY_PATH takes precedence. Only without it are KEY_IMAGE_INFO and KEY_TYPE
        // read.
        Bundle extras = getIntent().getExtras();
        String path = extras.getString(KEY_PATH, "");
        if (!TextUtils.isEmpty(path)) {
            imageInfo = new ImageInfo();
            imageInfo.setImgPath(path);
            imageInfo.setImageType(ImageType.IMAGE);
            imageInfo.setImgSize(FileRenamer.getFileLength(path));
            imageInfo.setImgSizeStr(FileSizeFormatter2.formatSize(imageInfo.getImgSize()));
        } else {
            String imageInfoStr = extras.getString(KEY_IMAGE_INFO);
            // Bundle.getInt returns 0 when the key is absent, so a missing KEY_TYPE puts the
            // screen in recover mode.
            recoverType = extras.getInt(KEY_TYPE);
            imageInfo = PathJoiner.fromJson(imageInfoStr, ImageInfo.class);
        }
        FileRenamer.checkFile(imageInfo.getImgPath());

        // 恢复模式时操作名称改为"恢复"
        if (recoverType == 0) {
            actionLabel = "恢复";
        }
    }

    public final void showDeleteDialog() {
        // The dialog is created once and reused. Its content and listener are reset on every call,
        // so confirm always acts on the current imageInfo.
        if (null == deleteDialog) {
            deleteDialog = new BaseHitDialog(mContext, "确认删除该张照片吗?", "取消", "确认");
        }
        deleteDialog.setContent("确认删除该张照片吗?");
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                mPresenter.deleteImage(imageInfo);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    public final void showRecoverDialog() {
        // The text is rebuilt from actionLabel each time and pushed into the reused dialog with
        // setContent, since the constructor text only applies on first creation.
        String con = "确认" + actionLabel + "该张照片吗?";
        if (null == recoverDialog) {
            recoverDialog = new BaseHitDialog(mContext, con, "取消", "确认");
        }
        recoverDialog.setContent(con);
        recoverDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                recoverDialog.dismiss();
                // Dismisses before starting the action. The outcome arrives later through
                // onRecoverFinished.
                mPresenter.recoverImage(imageInfo);
            }

            @Override
            public void onCancel() {
                recoverDialog.dismiss();
            }
        });
        recoverDialog.show();
    }

    public final void startLoadingPreview() {
        SdkInitHelper.getInstance().backgroundExecutor().execute(new LoadPreviewTask());
    }

    /**
     * Volatile because it is written on the background executor, and sometimes on the UI thread in
     * loadImage, but read and recycled on the main executor.
     */
    public volatile Bitmap previewBitmap;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release goes through the background executor and then hops to the main executor, so
        // recycling happens on the main thread, together with clearing the view.
        SdkInitHelper.getInstance().backgroundExecutor().execute(new ReleaseBitmapTask());
    }

    /**
     * 使用线程池在后台加载图片预览数据
     */
    public class LoadPreviewTask implements Runnable {
        @Override
        public void run() {
            // Skips all work if the activity is already finishing, so no bitmap is decoded or
            // posted for a closing screen.
            if (!isFinishing()) {
                if (imageInfo.getImageType() == ImageType.IMAGE) {
                    // On document-access builds the plain-image path must run on the UI thread,
                    // because loadImage may start a Glide request into the view.
                    if (FileShareUtil.useDocumentAccess()) {
                        runOnUiThread(() -> loadImage());
                    } else {
                        previewBitmap = decodeSampledBitmap(imageInfo.getImgPath());
                        ToastUtil2.showFileTip(PhotoPreviewNewActivity.this, new File(imageInfo.getImgPath()), "图片预览：预览成功");
                    }
                } else if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                    if (FileShareUtil.useDocumentAccess()) {
                        // Cache entries decode only the byte span from head index to tail index of
                        // the file. Both branches use ARGB_8888 and the same last argument and
                        // differ only in the decoder method.
                        previewBitmap = CacheImageDecoder.decodeBitmapCompat(imageInfo.getImgPath(), imageInfo.getHeadIndex(),
                                imageInfo.getTailIndex(), Bitmap.Config.ARGB_8888, 1);
                    } else {
                        previewBitmap = CacheImageDecoder.decodeBitmap(imageInfo.getImgPath(), imageInfo.getHeadIndex(),
                                imageInfo.getTailIndex(), Bitmap.Config.ARGB_8888, 1);
                    }
                }
                // Posted for every image type. ShowBitmapTask does nothing while previewBitmap is
                // null, for example when Glide owns the view or the type is neither IMAGE nor
                // IMAGECACHE.
                SdkInitHelper.getInstance().mainExecutor().execute(new ShowBitmapTask());
            }
        }

        private void loadImage() {
            if (imageInfo.getImgPath().contains("Android/data")) {// Android/data 下的文件通过 DocumentFile 交给 Glide 加载
                DocumentFile file = StoragePermissionUtil.getDocumentFile(PhotoPreviewNewActivity.this, imageInfo.getImgPath());
                com.bumptech.glide.RequestBuilder<Drawable> drawableGlideRequest = Glide
                        .with(imageView)
                        .load(file.getUri())
                        .placeholder(R.mipmap.ic_def);
                drawableGlideRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide carry on and set the
                        // drawable, or the error result, on the ImageView itself.
                        ToastUtil2.showDocumentTip(PhotoPreviewNewActivity.this, file, "图片预览：预览成功");
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ToastUtil2.showDocumentTip(PhotoPreviewNewActivity.this, file, "图片预览：预览失败:" + e.getMessage());
                        return false;
                    }
                }).into(imageView);
            } else {
                // Paths outside Android/data are decoded directly on the UI thread here, because
                // this method runs through runOnUiThread.
                previewBitmap = decodeSampledBitmap(imageInfo.getImgPath());
            }
        }

        /**
         * 切回主线程更新 imageView
         */
        public class ShowBitmapTask implements Runnable {
            @Override
            public void run() {
                // Both null checks are needed: decoding can yield no bitmap, and the view may
                // already be gone.
                if (previewBitmap != null && imageView != null) {
                    imageView.setImageBitmap(previewBitmap);

                    // 初始化缩放视图
                    zoomView = new OooO0OO(imageView);
                }
            }
        }
    }

    /**
     * 释放 Bitmap 资源的任务
     */
    public class ReleaseBitmapTask implements Runnable {
        @Override
        public void run() {
            SdkInitHelper.getInstance().mainExecutor().execute(new RecycleBitmapTask());
        }

        public class RecycleBitmapTask implements Runnable {
            @Override
            public void run() {
                if (previewBitmap != null) {
                    // The field is nulled after recycling so a second release, or a later
                    // ShowBitmapTask, sees null and never touches a recycled bitmap.
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                if (imageView != null) {
                    // Clears the view so it does not keep drawing the recycled bitmap.
                    imageView.setImageBitmap(null);
                }
            }
        }
    }

    @Override
    public void onFinishRequested() {
        finish();
    }


    @Override
    public void onUriReceived(Uri path) {

    }

    public interface ResultListener {
        /**
         * Callback carrying a success flag and an integer code.
         */
        void onResult(boolean success, int code);
    }
}
