/*
 * Presenter for the main screen, in the same event-driven style as the rest of the app. When a
 * view is attached, it subscribes to app-wide RxBus events and relays each one to the view on the
 * main thread. The view also calls into it directly to check for updates, check storage
 * permission, load files or config, and import a file, and results come back through view
 * callbacks. Every Rx chain is registered through addSubscription. Storage permission follows one
 * of two paths: an all-files access dialog, or a runtime read/write request combined with a stored
 * flag that records an earlier refusal.
 */
package cn.zalmevex.zip.allround;

import android.Manifest;
import android.net.Uri;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.TabAdInitEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodsDetailForeverBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.FeedBackEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.GetServiceConfigEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.MainActivityShowBottomTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PicCompressUpdateEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.PromotionShowEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ShowPraiseCloseEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.TabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.UnzipPartEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.UpdateServiceConfigEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.VideoCompressUpdateEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.ShowInsertAdEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.file.ShareFileEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.widget.permission.PermissionApplyHintPop;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainContract.MainView> implements MainContract.Presenter {

    /**
     * Created lazily on the first permission check and then reused; it is dismissed when a
     * permission result arrives.
     */
    public PermissionApplyHintPop permissionHintPop;
    /**
     * Created once and reused, but its click listener is set again on every show.
     */
    public AllFilesPermissionDialog storageDialog;
    /**
     * Replaced with a new dialog on each showPermissionRationale call.
     */
    public BaseHitDialog hitDialog;

    /**
     * Event subscriptions are made after super.attachView, so handlers fire only once the base
     * class holds the view. Each attach subscribes again.
     */
    @Override
    public void attachView(MainContract.MainView mainView) {
        super.attachView(mainView);
        subscribeToEvents();
    }

    /**
     * Gives each bus event type one subscription, observed on the main thread so that every
     * handler can touch the view directly. Calling this twice would register two handlers per
     * event type.
     */
    public final void subscribeToEvents() {
        // Both login and user-info updates end in the same VIP refresh on the view.
        addSubscription(RxBus.getInstance().observe(LoginEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onLoginEvent));


        addSubscription(RxBus.getInstance().observe(UpdataUserInfoEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onUpdateUserInfoEvent));

        /*
         * 主要功能入口，切换到指定功能页面
         * */
        addSubscription(RxBus.getInstance().observe(TabEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onTabEvent));

        /*
         * 分享文件的通知
         * */
        addSubscription(RxBus.getInstance().observe(ShareFileEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onShareFileEvent));

        /*
         * bottom tab是否显示的通知
         * */
        addSubscription(RxBus.getInstance().observe(MainActivityShowBottomTabEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onBottomTabEvent));

        /*
        * tab下方广告数据有变化的通知
        * */
        addSubscription(RxBus.getInstance().observe(TabAdInitEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onTabAdInitEvent));

        /*
         * 用户反馈提交结果通知
         * */
        addSubscription(RxBus.getInstance().observe(FeedBackEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onFeedBackEvent));

        /*
         * 服务器配置获取通知
         * */
        addSubscription(RxBus.getInstance().observe(GetServiceConfigEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onServiceConfigEvent));

        /*
         * 后台配置更新通知
         * */
        addSubscription(RxBus.getInstance().observe(UpdateServiceConfigEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onUpdateServiceConfigEvent));

        /*
         * 展示全屏广告通知
         * */
        addSubscription(RxBus.getInstance().observe(ShowInsertAdEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onShowInsertAdEvent));

        /*
         * 展示好评弹窗
         * */
        addSubscription(RxBus.getInstance().observe(ShowPraiseCloseEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onPraiseCloseEvent));

        // A promotion event passes its time value to the view's VIP countdown.
        addSubscription(RxBus.getInstance().observe(PromotionShowEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onPromotionShowEvent));

        // Unzip, picture-compression and video-compression updates all end in the same
        // onLoadComplete call.
        addSubscription(RxBus.getInstance().observe(UnzipPartEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onUnzipPartEvent));
        addSubscription(RxBus.getInstance().observe(PicCompressUpdateEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onPicCompressUpdateEvent));
        addSubscription(RxBus.getInstance().observe(VideoCompressUpdateEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onVideoCompressUpdateEvent));
    }

    private void onLoginEvent(LoginEvent loginEvent) throws Exception {
        /**
         * 当前登录成功
         */
        mView.onVipChanged();
    }

    private void onUpdateUserInfoEvent(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
        mView.onVipChanged();
    }

    private void onTabEvent(TabEvent tabEvent) throws Exception {
        mView.onTabSelected(tabEvent.getTab());
    }

    private void onShareFileEvent(ShareFileEvent shareFileEvent) throws Exception {
        mView.onShareFiles(shareFileEvent.context, shareFileEvent.files);
    }

    private void onBottomTabEvent(MainActivityShowBottomTabEvent mainActivityShowBottomTabEvent) throws Exception {
        mView.onBottomVisibilityChanged(mainActivityShowBottomTabEvent.isShowBottomTab);
    }

    private void onTabAdInitEvent(TabAdInitEvent tabAdInitEvent) {
        // The event's context, animation, ad container views and type are passed through
        // unchanged.
        mView.onShowAdView(tabAdInitEvent.getContext(), tabAdInitEvent.get_adAnimation(), tabAdInitEvent.get_rlShowAd(), tabAdInitEvent.get_llBottomTabAd(), tabAdInitEvent.getType());

    }

    private void onFeedBackEvent(FeedBackEvent feedBackEvent) throws Exception {
        mView.openFeedback();
    }

    private void onServiceConfigEvent(GetServiceConfigEvent getServiceConfigEvent) throws Exception {
        // This starts a chain: loadCustomerService saves the config and posts
        // UpdateServiceConfigEvent, which onUpdateServiceConfigEvent turns into the view popup.
        loadCustomerService();
    }

    private void onUpdateServiceConfigEvent(UpdateServiceConfigEvent updateServiceConfigEvent) throws Exception {
        mView.onShowPopup();
    }

    private void onShowInsertAdEvent(ShowInsertAdEvent showInsertAdEvent) throws Exception {
        mView.onShowInterstitial(showInsertAdEvent.getActivity(), showInsertAdEvent.getAdLocation());
    }

    private void onPraiseCloseEvent(ShowPraiseCloseEvent mainShowPraiseCloseEvent) throws Exception {
        mView.onPraiseRequested(mainShowPraiseCloseEvent.getLocation());
    }
    private void onPromotionShowEvent(PromotionShowEvent promotionShowEvent) throws Exception {
        mView.onVipCountdown(promotionShowEvent.getTime());
    }

    private void onUnzipPartEvent(UnzipPartEvent shareFileEvent) throws Exception {
        mView.onLoadComplete();
    }

    private void onPicCompressUpdateEvent(PicCompressUpdateEvent event) throws Exception {
        mView.onLoadComplete();
    }

    private void onVideoCompressUpdateEvent(VideoCompressUpdateEvent event) throws Exception {
        mView.onLoadComplete();
    }

    /**
     * 检测应用更新
     */
    @Override
    public void checkSoftUpdate() {
        // Both transformers are applied before subscribing, and the update result goes only to
        // onUpdateChecked.
        addSubscription(ApiService.getSoftUpdate()
                .compose(RxTransformers.applyIoMain())
                .compose(RxTransformers.applyMain())
                .subscribeWith(new RxObserver<SoftUpdateBean>(null) {
                    @Override
                    public void onNext(SoftUpdateBean softUpdateBean) {
                        // An exception thrown by the view while handling the result is caught here
                        // and shown as a toast, so it never reaches onError.
                        try {
                            mView.onUpdateChecked(softUpdateBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));

    }

    /**
     * On the AppRatingHelper branch, a disabled FeatureSwitch opens the all-files dialog and an
     * enabled one reports success. On the other branch, an existing storage permission reports
     * success and anything else goes to checkStoragePermission.
     */
    @Override
    public void onCheckStoragePermission(View view) {
        //高版本无全部文件使用权限时直接弹窗，低版本才单独申请读写权限
        if (AppRatingHelper.isAndroid11OrLater()) {//高版本
            if (!FeatureSwitch.isEnabled()) {//无全部文件使用权限
                showPermissionDialog();
            } else {//有全部文件使用权限，显示权限通知成功
                mView.showRegisteReadWritePermissionSucc(view);
            }
        } else {//低版本
            new StringBuilder().append("PermissionHelper.checkWriteAndReadPermission():").append(PermissionUtils2.hasStoragePermission());
            if (PermissionUtils2.hasStoragePermission()) {
                mView.showRegisteReadWritePermissionSucc(view);
            } else {
                checkStoragePermission(view);
            }
        }

    }

    /**
     * 加载客服配置
     */
    public void loadCustomerService() {
        // Requests the "customer_service" config key. Success is handled by
        // onCustomerServiceConfig and errors go to onConfigError.
        addSubscription(ApiService.getConfig("customer_service")
                .compose(RxTransformers.applyIoMain())
                .subscribe(response -> onCustomerServiceConfig(response),
                        throwable -> onConfigError(throwable)));
    }

    /**
     * The marketing detail for the given goods id is handed to the view as the home VIP coupon.
     */
    public void loadGoodsDetail(String goodsId) {
        addSubscription(ApiService.goodsDetailMarketing(goodsId)
                .compose(RxTransformers.applyIoMain())
                .compose(RxTransformers.applyMain())
                .subscribeWith(new RxObserver<GoodsDetailForeverBean>(null, "", false) {

                    @Override
                    public void onNext(GoodsDetailForeverBean goodsDetailForeverBean) {
                        mView.onHomeVipCoupon(goodsDetailForeverBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    public void loadRecentFiles() {
        // The list is built inside the emitter by queryRecentFiles, with thumbnail paths already
        // attached.
        addSubscription(Observable.create((ObservableOnSubscribe<List<FileBean>>) e -> queryRecentFiles(e))
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<List<FileBean>>(mView) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }

                    @Override
                    public void onNext(List<FileBean> o) {

                    }
                }));
    }

    public void loadAllFiles() {
        // Same shape as loadRecentFiles, but over all files and their thumbnail paths.
        addSubscription(Observable.create((ObservableOnSubscribe<List<FileBean>>) e -> queryAllFiles(e))
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<List<FileBean>>(mView) {
                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }

                    @Override
                    public void onNext(List<FileBean> o) {
                    }
                }));
    }

    /**
     * 申请存储权限
     */
    public void checkStoragePermission(View view) {
        //检查用户上一次是否拒绝了存储权限
        boolean is_refuse_write_permission = (boolean) SpHelper.get("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(PermissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // When read permission is missing and an earlier refusal was stored, only the refusal
        // toast is shown and no request is made. Because the request result writes that flag, a
        // user who refused once sees the toast on the next check instead of a prompt.
        if (!PermissionRequester.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && is_refuse_write_permission) {
            ServiceUrlProvider.showToast(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }

        // The hint pop is built once, with the storage hint text, and kept for later calls.
        if (permissionHintPop == null) {
            permissionHintPop = new PermissionApplyHintPop(mView.getViewContext(), PermissionUtils2.getStorageHintText());
        }
        // The request is subscribed first and the hint is shown after it; the result handler
        // dismisses the hint.
        requestStoragePermission(view);
        permissionHintPop.show();
    }

    /*
     * 申请存储权限
     * @param view
     */
    public final void requestStoragePermission(View view) {
        // Requests read and write storage together and receives a single combined result.
        addSubscription(PermissionRequester.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<PermissionResult>(mView) {

                    @Override
                    public void onNext(PermissionResult permissionResult) {
                        // The hint is dismissed on every result before the outcome is checked.
                        if (permissionHintPop != null) {
                            permissionHintPop.dismiss();
                        }
                        // A grant reports success and clears the stored refusal. A refusal the
                        // system would still explain only stores the refusal flag. Any other
                        // refusal shows the toast and stores the flag as well.
                        if (permissionResult.granted) {
                            mView.showRegisteReadWritePermissionSucc(view);
                            SpHelper.put("is_refuse_write_permission", false);
                        } else if (permissionResult.shouldShowRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』
                            SpHelper.put("is_refuse_write_permission", true);
                        } else {
                            //提示用户开启权限
                            ServiceUrlProvider.showToast(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SpHelper.put("is_refuse_write_permission", true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error in the request reports failure to the view for the same target
                        // view.
                        mView.showRegisteReadWritePermissionErro(view);
                    }
                }));
    }

    /*
    * 显示全部文件使用权限弹窗
    * */
    public final void showPermissionDialog() {
        // The dialog is built once with the all-files hint text; confirming opens the all-files
        // settings page and cancelling does nothing.
        if (storageDialog == null) {
            storageDialog = new AllFilesPermissionDialog(mView.getViewContext(), PermissionUtils2.getAllFilesHintText());
        }
        storageDialog.setOnDialogClickListener(new AllFilesPermissionDialog.AllFilesPermissionDialogListener() {
            @Override
            public void onConfirm() {
                //打开设置页
                FeatureSwitch.openAllFilesSettings(mView.getViewContext());
            }

            @Override
            public void onCancel() {

            }
        });
        storageDialog.show();
    }

    /**
     * 弹出权限存储
     */
    public void showPermissionRationale(View view) {
        // The rationale text comes from resources and the two button labels are fixed strings.
        // Confirming dismisses the dialog and then requests permission again.
        hitDialog = new BaseHitDialog(mView.getViewContext(), mView.getViewContext().getString(R.string.permission_write_and_read), "不允许", "允许");
        hitDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                hitDialog.dismiss();
                requestStoragePermission(view);
            }

            @Override
            public void onCancel() {
                hitDialog.dismiss();
            }
        });
        hitDialog.show();
    }

    public void importFile(Uri uri) {

        // The loading dialog is shown before the work starts, and both onNext and onError dismiss
        // it.
        mView.showLoadingCustomMsgDialog("正在导入，请稍后...");

        addSubscription(Observable.create((ObservableOnSubscribe<String>) e -> importFileFromUri(uri, e))
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<String>(mView) {

                    @Override
                    public void onNext(String s) {
                        // The copied file's path is handed to the import page.
                        mView.dismissLoadingCustomDialog();
                        mView.openImportPage(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("文件导入失败，请检查文件是否完整后重试");
                        e.printStackTrace();
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }
                }));
    }

    /**
     * Copies the content behind the URI into the app storage directory and emits the destination
     * path once, then completes.
     */
    private void importFileFromUri(Uri uri, ObservableEmitter<String> e) throws Exception {
        // If getMediaPath returns null, String.valueOf turns it into the text "null". That path
        // does not name an existing file here, so the URI-based name below is kept.
        File file = new File(String.valueOf(ServiceUrlProvider.getMediaPath(mView.getViewContext(), uri)));
        new StringBuilder().append("path:").append(file.getPath());
        String path = "";
        InputStream is = mView.getViewContext().getContentResolver().openInputStream(uri);
        // By default the file name comes from the URI's own path.
        path = StorageUtils.getStoragePath() + "/" + FileNameUtil.getFileName(uri.getPath());
        // When the resolved media file exists and its name contains a dot, its name is used
        // instead, for example a resolved ".../a.zip" rather than a bare document id.
        if (file.exists() && file.getName().contains(".")) {
            path = StorageUtils.getStoragePath() + "/" + FileNameUtil.getFileName(file.getPath());
        }
        // The stream opened from the content resolver is written to the chosen path before the
        // path is emitted.
        FileCopyUtils.copyToFile(path, is);
        e.onNext(path);
        e.onComplete();
    }

    /**
     * Loads every file bean, sets each one's thumbnail from the all-files thumbnail lookup, then
     * emits the whole list once and completes.
     */
    public static void queryAllFiles(ObservableEmitter<List<FileBean>> e) throws Exception {
        List<FileBean> fileBeanList = FileDeleter.getAllFiles();
        for (FileBean fileBean : fileBeanList) {
            fileBean.setThumbPath(FileDeleter.getAllThumbPath(fileBean.getPath()));
        }
        e.onNext(fileBeanList);
        e.onComplete();
    }

    /**
     * Same as queryAllFiles, but uses the recent-files list and the recent thumbnail lookup.
     */
    public static void queryRecentFiles(ObservableEmitter<List<FileBean>> e) throws Exception {
        List<FileBean> fileBeanList = FileDeleter.getRecentFiles();
        for (FileBean fileBean : fileBeanList) {
            fileBean.setThumbPath(FileDeleter.getRecentThumbPath(fileBean.getPath()));
        }
        e.onNext(fileBeanList);
        e.onComplete();
    }

    public static void onConfigError(Throwable throwable) throws Exception {
        throwable.getMessage();
    }

    /**
     * The response data is parsed as JSON text, and a payload that is not a JSON object throws
     * JSONException here.
     */
    public static void onCustomerServiceConfig(BaseResponse baseResponse) throws Exception {
        String data = baseResponse.getData().toString();
        JSONObject j = new JSONObject(data);
        j.toString();
        // optString stores an empty string when the key is absent.
        SpHelper.put("customer_service", j.optString("customer_service"));
        // Posting this event makes the presenter's own bus handler show the view popup.
        RxBus.getInstance().post(new UpdateServiceConfigEvent());
    }


}
