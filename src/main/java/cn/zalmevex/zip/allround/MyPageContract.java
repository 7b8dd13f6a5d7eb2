/*
 * Declares the callbacks the "my" tab screen gets from its presenter: login and logout, refreshed
 * user details, the update check result, and how loading the VIP plans ended.
 */
package cn.zalmevex.zip.allround;

import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;

/**
 * MVP contract of the "my" tab: account and VIP display, update check, plans preload.
 */
public interface MyPageContract {

    interface MyPageView extends BaseView {
        void onLoginSuccess();

        void onLogout();

        void showRegisteReadWritePermissionSucc(View view);

        void showRegisteReadWritePermissionErro(View view);

        void onUpdateChecked(SoftUpdateBean bean);

        void refreshUpdateDot();

        void updateNoticeDot(String noticeId);

        void onRefreshFinished();

        void updataUserInfoView();

        /**
         * Called when the plans came back with no prices, or the stream completed with no item.
         */
        void onDataEmpty();

        void onLoadError();

        void onGoodListLoaded(GoodListBean data);
    }
}
