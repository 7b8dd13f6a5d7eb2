/*
 * Declares the two halves of the main screen's MVP pair. MainView lists the callbacks a presenter
 * drives, covering tabs, banners, VIP state, dialogs and permission results. Presenter binds
 * MvpPresenter to MainView and adds only the update check and the storage-permission check.
 */
package cn.zalmevex.zip.allround;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodsDetailForeverBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Main screen: the view shows tabs, dialogs and banners; the presenter relays bus events, checks
 * for updates and the storage permission, and imports files.
 */
public interface MainContract {

    interface MainView extends BaseView {
        void onVipChanged();

        void onUpdateChecked(SoftUpdateBean bean);

        void onLoadComplete();

        void onShowAdView(BaseActivity activity, ImageView view, ViewGroup group, ViewGroup group1, int i);

        void onTabSelected(int tab);

        void onPraiseRequested(int style);

        void hideProgress();

        void showProgress();

        void openImportPage(String json);

        void onShowPopup();

        void onVipCountdown(int countdown);

        void onBottomVisibilityChanged(boolean visible);

        void onShowInterstitial(BaseActivity activity, int position);

        void onHomeVipCoupon(GoodsDetailForeverBean bean);

        void onShareFiles(BaseActivity activity, ArrayList<File> files);

        void openFeedback();

        /**
         * Both permission results take a View, the same type onCheckStoragePermission receives.
         */
        void showRegisteReadWritePermissionErro(View v);

        void showRegisteReadWritePermissionSucc(View v);
    }

    /**
     * Typed on MainView, so an implementation can only be attached to this view interface.
     */
    interface Presenter extends MvpPresenter<MainView> {
        void checkSoftUpdate();

        void onCheckStoragePermission(View view);
    }
}
