/*
 * Runs the home screen. It shows device storage usage, an ad banner and a grid of feature tiles,
 * and sends each tile tap to a file, compress or import screen. A tap first passes a repeat-click
 * guard. Most tiles then go through a presenter permission request, whose success or error
 * callback decides whether to navigate at once or to show a dialog. The storage-guide path keeps
 * the tapped tile in pendingView, which is read again when the guide is cancelled and when the
 * storage-access result comes back in onActivityResult. Image and video picker results are turned
 * into path lists and handed to the compress screens.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetAdBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.OneFragmentActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service.CustomerServiceActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonWebviewActivity;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.MainPagePresenter;
import cn.zalmevex.zip.allround.ScanFileDispatcher;
import cn.zalmevex.zip.allround.StoragePermissionUtil;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.ImagePicker;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.ViewClickListener;
import cn.zalmevex.zip.allround.FileBrowserLauncher;
import cn.zalmevex.zip.allround.PickerConfig;
import cn.zalmevex.zip.allround.PermissionDialog;
import cn.zalmevex.zip.allround.ToastUtil2;
import cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.AdContract;
import cn.zalmevex.zip.allround.MediaResultParser;
import cn.misatix.file.manager.ui.activity.FileListActivity;
import cn.misatix.file.manager.ui.activity.FileManagerActivity;
import cn.misatix.file.manager.ui.activity.ImageOrVideoFileActivity;
import cn.misatix.file.manager.ui.activity.ImportActivity;
import cn.misatix.file.manager.ui.activity.PdfSelectActivity;
import cn.misatix.file.manager.ui.activity.WifiImportActivity;
import cn.zalmevex.zip.allround.ui.main.fragment.NearestMshdFragment;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.VideoCompressActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP view for MainPagePresenter: inject creates the presenter, and AdContract.AdView lets ad data
 * and permission outcomes come back through the overridden callbacks below.
 */
public class MainPageMshdFragment extends BaseFragment<MainPagePresenter> implements AdContract.AdView {

    /**
     * Request code given to StoragePermissionUtil.requestPermission when the storage guide is
     * confirmed; onActivityResult matches it to keep the returned URI grant and replay the pending
     * tile.
     */
    public static final int REQUEST_SAF_URI = 1001;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.tv_sdk_zoom)
    public TextView tvSdkZoom;
    @BindView(R.id.progress_zoom)
    public ProgressBar progressZoom;

    @BindView(R.id.ll_container_compress_pdf)
    public LinearLayout ll_container_compress_pdf;
    @BindView(R.id.ll_service)
    public LinearLayout ll_service;

    /**
     * Picker request codes; onActivityResult uses them to choose which compress screen receives
     * the selected paths. They must stay different from REQUEST_SAF_URI.
     */
    public static final int REQUEST_COMPRESS_PIC = 0x2537;

    public static final int REQUEST_COMPRESS_VIDEO = 0x2538;

    /**
     * Set only by handleClickWithPermission and never cleared here. It is read by
     * showStorageGuide, by the guide's cancel callback and by the storage-access result, so the
     * last tile routed through the guide is the one that gets replayed.
     */
    public View pendingView; // 记录刚刚点击的目标,用于回调

    @BindView(R.id.ll_survey)
    public LinearLayout ll_survey;

    /**
     * Replaced as a whole by showAds; onBannerClicked indexes it by banner position, so it must be
     * the same list that was passed to banner.setImages.
     */
    public List<GetAdBean> adList = new ArrayList<>();
    @BindView(R.id.lt_vip)
    public LottieAnimationView lt_vip;
    /**
     * Built lazily on the first storage guide and reused afterwards, so its callbacks always read
     * the current pendingView field rather than a captured value.
     */
    public PermissionDialog permissionHelper;
    @BindView(R.id.tv_survey_title)
    public TextView tv_survey_title;
    /**
     * Built lazily and reused; showPermissionDialog installs a new listener on every show.
     */
    public BaseHitDialog permissionDialog;

    public static MainPageMshdFragment newInstance() {
        return new MainPageMshdFragment();
    }

    /**
     * Chooses an action by ad type. Type 2 opens the in-app web page with the jump URL, type 3
     * passes the URL to the presenter, and types 4 and 6 open the combo screen tagged with the
     * banner source. For types 2 and 3 an empty URL does nothing, and any other type is ignored.
     */
    private void onBannerClicked(int position) {
        switch (adList.get(position).getType()) {
            case 2:
                if (!TextUtils.isEmpty(adList.get(position).getJump_url())) {
                    Bundle bundleRougnPic = new Bundle();
                    bundleRougnPic.putString("key_title", "详情");
                    bundleRougnPic.putString("key_link", adList.get(position).getJump_url());
                    startActivity(WebviewActivity.class, bundleRougnPic);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(adList.get(position).getJump_url())) {
                    mPresenter.openJumpUrl(getActivity(), adList.get(position).getJump_url());
                }
                break;
            case 4:
            case 6:
                startActivity(ComboMshdActivity.class, ComboMshdActivity.buildArguments(false, false, "首页_banner"));
                break;
            default:
                // do nothing
                break;

        }
    }

    @Override
    public void hideProgress() {
        // Despite its name, this only sets up the customer-service entry: it is visible only when
        // feature switch 4 is enabled, and tapping it opens CustomerServiceActivity.
        ll_service.setVisibility(FeatureSwitch.isEnabled(4) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MainPageMshdFragment.this.startActivity(CustomerServiceActivity.class, CustomerServiceActivity.buildArgs("WECHAT_APP_ID", "WECOM_CORP_ID"));
            }
        });
    }

    /**
     * 显示广告
     */
    @Override
    public void showAds(List<GetAdBean> adList) {
        // Stores the list first so click positions refer to the new ads, then hands the same list
        // to the banner; the banner's image loader expects GetAdBean items.
        this.adList = adList;
        banner.setImages(adList).start();
    }

    /**
     * 获取View上下文
     *
     * @return 上下文
     */
    @Override
    public FragmentActivity getViewContext() {
        return getActivity();
    }

    @Override
    public void inject() {
        mPresenter = new MainPagePresenter();
    }

    @Override
    public void initEventAndData() {
        try {
            // Both sizes come from the helper in bytes; any exception is caught below and shown as
            // a toast, so the rest of setup still runs.
            long totalSpace = AppRatingHelper.getTotalSize();
            long usableSpace = AppRatingHelper.getAvailableSize();

            // The usable size is shown with two decimals and the total with none, e.g. "可用32.50G /
            // 共128G".
            tvSdkZoom.setText("可用" + formatSize(usableSpace, 2) + " / 共" + formatSize(totalSpace, 0));

            // Casting to float before dividing keeps the fraction. For example, total
            // 128,000,000,000 and usable 32,000,000,000 gives 96e9 / 128e9 * 100 = 75. If both
            // sizes are zero, the result is NaN, which casts to 0.
            int usedPercent = (int) ((float) (totalSpace - usableSpace) / totalSpace * 100);
            progressZoom.setProgress(usedPercent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.show(getViewContext(), e.getMessage());
        }

        // The banner's loader and click listener are installed before ads are requested, so they
        // are already in place whenever showAds runs.
        setupBanner();

        mPresenter.loadAds();

        hideProgress();

        // The VIP entry animation is shown only to users who are not VIP; updataUserInfoView
        // applies the same rule later.
        lt_vip.setVisibility(AdSwitchUtil.isVip() ? View.GONE : View.VISIBLE);
        // The survey entry takes its title from the stored "home_entrance" value and is hidden
        // when that value is empty or absent.
        String homeEntrance = (String) SpHelper.get("home_entrance", "");
        if (!TextUtils.isEmpty(homeEntrance)) {
            tv_survey_title.setText(homeEntrance);
        } else {
            ll_survey.setVisibility(View.GONE);
        }
    }

    /**
     * Uses decimal gigabytes (10^9 bytes), not 2^30. For example, 64,500,000,000 bytes with 2
     * places gives "64.50G" and with 0 places gives "64G". String.format uses the default locale,
     * so the decimal separator can vary.
     */
    public final String formatSize(Long bytes, int decimalPlace) {
        // 转换为GB（1GB = 1000 * 1000 * 1000字节）
        double gb = (double) bytes / (1000 * 1000 * 1000);
        return String.format("%." + decimalPlace + "fG", gb);
    }

    public final void setupBanner() {
        // Advances the slides every 4000 ms; the style and indicator values are passed as given.
        banner.setDelayTime(4000);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // Rounds the banner corners to 8 dp. setClipToOutline is needed for the outline to clip
        // the slide images; without it the outline would only shape the shadow.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), FileSizeFormatter2.dp2px(8.0F));
            }
        });
        banner.setClipToOutline(true);
        banner.setOffscreenPageLimit(1);

        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner passes back each item from setImages, so the cast holds only while
                // showAds supplies GetAdBean lists; any other item type would throw
                // ClassCastException.
                GetAdBean adBean = (GetAdBean) path;
                Glide.with(context).load(adBean.getPic_url()).into(imageView);
            }
        });
        banner.setOnBannerListener(this::onBannerClicked);

        // The PDF compress tile appears only when the stored value is exactly "on"; a missing
        // value defaults to "off" and hides it.
        String pdfStatus = (String) SpHelper.get("pdf_status", "off");
        ll_container_compress_pdf.setVisibility(pdfStatus.equals("on") ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    // 统一处理权限验证的入口
    public final void handleClickWithPermission(View targetView) {
        // With storage permission already granted, the tile navigates at once. Otherwise the tile
        // is remembered so the guide or the later activity result can replay it.
        if (StoragePermissionUtil.hasPermission(getActivity())) {
            handleMenuClick(targetView);
        } else {
            pendingView = targetView; // 记录刚刚点击的目标
            showStorageGuide(); // 显示权限引导窗
        }
    }

    /**
     * Two checks skip the guide and run the pending tile directly. Otherwise a guide dialog asks
     * for storage access: confirming starts the request with REQUEST_SAF_URI, and the answer
     * arrives in onActivityResult.
     */
    public final void showStorageGuide() {
        if (AppRatingHelper.isExemptFromPermission()) {
            handleMenuClick(pendingView);
            return;
        }
        if (!AppRatingHelper.shouldShowStorageGuide()) {
            handleMenuClick(pendingView);
            return;
        }

        if (permissionHelper == null) {
            permissionHelper = new PermissionDialog(
                    getActivity(),
                    new PermissionDialog.PermissionCallback() {
                        @Override
                        public void onConfirm() {
                            StoragePermissionUtil.requestPermission(getActivity(), REQUEST_SAF_URI);
                        }

                        @Override
                        public void onCancel() {
                            // Declining the guide still runs the tapped tile's action, so the
                            // guide never blocks navigation.
                            permissionHelper.dismissDialog();

                            handleMenuClick(pendingView);
                        }
                    });
        }

        permissionHelper.showDialog();
    }

    /**
     * 按菜单项跳转到对应页面
     */
    public final void handleMenuClick(View v) {
        // Maps a tile id to its screen and logs analytics events; an unknown id does nothing. A
        // null view would throw at getId, and each caller passes the tapped tile.
        switch (v.getId()) {
            case R.id.ll_import:

                startActivity(ImportActivity.class);
                break;
            case R.id.ll_container_compress_pdf:
                startActivity(PdfSelectActivity.class);
                UmengEventHelper.onEvent(getActivity(), "Um_Event_PdfCompressClick");
                break;

            case R.id.ll_container_compress_video:
                // 视频压缩
                ImagePicker.pickVideos((BaseActivity) getActivity(), REQUEST_COMPRESS_VIDEO, 1);
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_VideoZipClick", "Um_Key_ClickPosition", "首页-视频大小压缩");
                break;
            case R.id.ll_container_compress_pic:
                // 图片压缩
                ImagePicker.pickImages((BaseActivity) getActivity(), REQUEST_COMPRESS_PIC, 30, PickerConfig.getPickerOptions(), PickerConfig.getPickerExtras());
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_PhotoZipClick", "Um_Key_ClickPosition", "首页-图片大小压缩");
                break;
            case R.id.ll_container_document:
                FileBrowserLauncher.openDocuments((BaseActivity) getActivity(), "文档", 1);
                MobclickAgent.onEvent(getActivity(), "home_menu_doc");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "文档");
                break;
            case R.id.ll_container_aduio:
                FileBrowserLauncher.openAudio((BaseActivity) getActivity(), "音频", 1);
                MobclickAgent.onEvent(getActivity(), "home_menu_audio");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "音频");
                break;
            case R.id.ll_container_baidu:
                // App folder tiles all follow one pattern: the scan result for the app's key with
                // "scan_all" goes to openAppFiles together with a display title, the same key and
                // "clear_all".
                FileBrowserLauncher.openAppFiles((BaseActivity) getActivity(), ScanFileDispatcher.query("baidu_file", "scan_all"), "百度网盘"
                        , 1, "baidu_file", "clear_all");
                MobclickAgent.onEvent(getActivity(), "home_menu_baidupan");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "百度");
                break;
            case R.id.ll_container_xmly:
                startActivity(FileListActivity.class, FileListActivity.createArguments(11, false));
                MobclickAgent.onEvent(getActivity(), "home_menu_xmly");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "喜马拉雅");
                break;
            case R.id.ll_container_kuake:
                FileBrowserLauncher.openAppFiles((BaseActivity) getActivity(), ScanFileDispatcher.query("kuake_file", "scan_all"), "夸克"
                        , 1, "kuake_file", "clear_all");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "夸克");
                break;
            case R.id.ll_container_download:
                startActivity(FileListActivity.class, FileListActivity.createArguments(4, false));
                MobclickAgent.onEvent(getActivity(), "home_menu_download");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "下载");
                break;
            case R.id.ll_container_video:
                startActivity(ImageOrVideoFileActivity.class, ImageOrVideoFileActivity.createArguments(6, false));
                MobclickAgent.onEvent(getActivity(), "home_menu_video");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "视频");
                break;
            case R.id.ll_container_pic:
                startActivity(ImageOrVideoFileActivity.class, ImageOrVideoFileActivity.createArguments(5, false));
                MobclickAgent.onEvent(getActivity(), "home_menu_pic");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "图片");
                break;
            case R.id.ll_container_wechat:
                FileBrowserLauncher.openAppFiles((BaseActivity) getActivity(), ScanFileDispatcher.query("wx_file", "scan_all"), "微信"
                        , 1, "wx_file", "clear_all");
                MobclickAgent.onEvent(getActivity(), "home_menu_wx");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "微信");
                break;
            case R.id.ll_container_qq:
                FileBrowserLauncher.openAppFiles((BaseActivity) getActivity(), ScanFileDispatcher.query("qq_file", "scan_all"), "QQ/TIM"
                        , 1, "qq_file", "clear_all");
                MobclickAgent.onEvent(getActivity(), "home_menu_qq");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "QQ");
                break;
            case R.id.ll_container_near:
                // Shows the recent-files list by hosting NearestMshdFragment inside the generic
                // single-fragment activity with a white background.
                startActivity(OneFragmentActivity.class, OneFragmentActivity.buildArgs("", NearestMshdFragment.getInstance(), R.color.white));
                MobclickAgent.onEvent(getActivity(), "home_menu_nearest");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileTabbarMenu", "Um_Key_MenuName", "最近");
                break;
            case R.id.ll_container_wifi:
                startActivity(WifiImportActivity.class);
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "wifi导入");
                break;
            case R.id.ll_container_zoom:
                startActivity(FileManagerActivity.class, FileManagerActivity.buildAddZipArgs(false));
                MobclickAgent.onEvent(getActivity(), "home_menu_sd_zoom");
                break;
            case R.id.ll_container_zip:
                FileBrowserLauncher.openArchives((BaseActivity) getActivity(), "压缩包", 1);
                MobclickAgent.onEvent(getActivity(), "home_menu_zip");
                UmengEventHelper.onEventWithParam(getActivity(), "Um_Event_FileFunction", "Um_Key_FunctionName", "压缩包");
                break;
            default:
                break;
        }
    }

    /**
     * 解析来自文件管理器或相册的返回结果
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returns early on a null intent, so a cancelled picker or storage request without data
        // causes no navigation.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SAF_URI:
                Uri uri = data.getData();
                if (uri != null) {
                    // Keeps only the read and write grant bits that came with the result, because
                    // takePersistableUriPermission rejects other flags with an
                    // IllegalArgumentException. The grant is taken before the resultCode check
                    // below.
                    getActivity().getContentResolver().takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    // Replays the tile that sent the user through the storage guide, now that
                    // access has been granted.
                    if (pendingView != null) {
                        // 可以在这里发起真正的操作
                        handleMenuClick(pendingView);
                    }
                }
                break;
        }
        // Only successful results go on to the picker handling.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> selectList = null;
        // Only the two picker codes produce a list; any other code leaves it null and returns at
        // the empty check below.
        switch (requestCode) {
            case REQUEST_COMPRESS_PIC:
            case REQUEST_COMPRESS_VIDEO:
                selectList = MediaResultParser.parseResult(data);
                break;
            default:
                break;
        }
        if (selectList == null || selectList.isEmpty()) {
            return;
        }
        ArrayList<String> path = new ArrayList<>();
        // Collects one path string per selected item, in selection order, via getAvailablePath().
        for (LocalMedia media : selectList) {
            path.add(media.getAvailablePath());
        }
        // The bundle is used only for images; the video branch builds its own arguments.
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case REQUEST_COMPRESS_PIC:
                // 图片压缩
                bundle.putStringArrayList("BITCH_PHOTO_INFO", path);
                startActivity(AiMultiCompressActivity.class, bundle);
                break;
            case REQUEST_COMPRESS_VIDEO:
                // 视频压缩
                startActivity(VideoCompressActivity.class, VideoCompressActivity.buildVideoArgs(path.get(0)));
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife binds these ids; fast repeat taps are dropped by isFastRepeatClick. Import goes
     * straight to navigation, and the VIP and survey entries open without permission checks. Media
     * tiles go to requestMediaPermission, and every other tile, including recent files, goes to
     * requestReadWritePermission.
     */
    @OnClick({R.id.lt_vip, R.id.ll_container_compress_pic, R.id.ll_container_compress_video, R.id.ll_import, R.id.ll_container_document
            , R.id.ll_container_aduio, R.id.ll_container_download, R.id.ll_container_video
            , R.id.ll_container_pic, R.id.ll_container_wechat, R.id.ll_container_qq, R.id.ll_container_near
            , R.id.ll_container_wifi, R.id.ll_container_zoom, R.id.ll_survey, R.id.ll_container_baidu, R.id.ll_container_xmly, R.id.ll_container_kuake
            , R.id.ll_container_compress_pdf, R.id.ll_container_zip})
    public void onViewClicked(View view) {
        if (!isFastRepeatClick()) {

            switch (view.getId()) {
                case R.id.ll_import:
                    handleMenuClick(view);
                    break;
                case R.id.ll_container_compress_pic:
                case R.id.ll_container_compress_video:
                case R.id.ll_container_video:
                case R.id.ll_container_pic:
                case R.id.ll_container_wifi:
                case R.id.ll_container_zoom:
                    mPresenter.requestMediaPermission(view);
                    break;
                case R.id.lt_vip:
                    startActivity(ComboMshdActivity.class, ComboMshdActivity.buildArguments(false, false, "首页_右上角入口"));
                    break;

                case R.id.ll_survey:
                    // The survey URL comes from stored preferences and is passed on as is, even
                    // when it is empty.
                    String surveyUrl = (String) SpHelper.get("survey_url", "");
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(surveyUrl, "问卷调查"));
                    break;

                default: // 其他的文档,音频文档等不需要进入详情直接请求权限
                    mPresenter.requestReadWritePermission(view);
                    break;
            }
        }
    }

    /**
     * On a failed read/write request this shows a dialog whose confirm button retries the same
     * request for the same tile.
     */
    @Override
    public void showRegisteReadWritePermissionErro(View v) {
        // [权限请求] 调用权限请求弹窗让用户授权相关权限
        showPermissionDialog(v);
    }

    /**
     * Builds the dialog once and reuses it. Its listener is installed again on every call because
     * it captures the view passed in, so a retry targets the tile just tapped rather than the one
     * from the first show.
     */
    public void showPermissionDialog(View view) {
        if (permissionDialog == null) {
            permissionDialog = new BaseHitDialog(getActivity(), getString(R.string
                    .permission_write_and_read), "不允许", "允许");
        }
        // Touching outside the dialog does not dismiss it, so the user must choose one of the two
        // buttons.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setOnDialogClickListener(
                new BaseHitDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        permissionDialog.dismiss();
                        mPresenter.requestReadWritePermission(view); // 再试一次启动操作存储权限
                    }

                    @Override
                    public void onCancel() {
                        permissionDialog.dismiss();
                    }
                }
        );

        permissionDialog.show();
    }

    @Override
    public void updataUserInfoView() {
        // Refreshes the VIP entry with the same rule used in initEventAndData, for example after
        // the user's membership changes.
        lt_vip.setVisibility(AdSwitchUtil.isVip() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRegisteReadWritePermissionSucc(View v) {

        // Exempt devices navigate at once. When directory access is required, the video, image,
        // recent and Wi-Fi tiles still go straight through, and every other tile goes through
        // handleClickWithPermission. For example, tapping the document tile without storage
        // permission records it in pendingView and shows the storage guide. Without that
        // requirement every tile navigates directly.
        if (AppRatingHelper.isExemptFromPermission()) {
            handleMenuClick(v);
            return;
        }

        // [权限判断] 如果用户授权读写相关权限，则跳转相应页面
        if (AppRatingHelper.requiresDirectoryAccess()) {
            switch (v.getId()) {
                case R.id.ll_container_video:
                case R.id.ll_container_pic:
                case R.id.ll_container_near:
                case R.id.ll_container_wifi:
                    handleMenuClick(v);
                    break;
                default:
                    handleClickWithPermission(v);
                    break;
            }
        } else {
            handleMenuClick(v);
        }
    }

    @Override
    public void showProgress() {

    }
}
