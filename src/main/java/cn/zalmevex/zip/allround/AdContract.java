/*
 * Declares the MVP contract for an ad screen: the presenter supplies the ad list, opens ad details
 * or URLs and reacts to clicks and start, while the view shows progress, ads and permission
 * results and refreshes user info.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetAdBean;

import java.util.List;

public interface AdContract {
    interface AdPresenter extends MvpPresenter<AdView> {

        void onViewClicked(View view);

        List<GetAdBean> getAdList();

        void openAdDetail(Context context, String ad_id);

        void openAdUrl(Context context, String url);

        void onStart();
    }

    interface AdView extends BaseView {
        void showProgress();

        void hideProgress();

        void showAds(List<GetAdBean> list);

        /**
         * Narrows BaseView's context return type to FragmentActivity, so callers receive an
         * activity with fragment support.
         */
        @Override
        FragmentActivity getViewContext();

        void showRegisteReadWritePermissionErro(View view);

        void showRegisteReadWritePermissionSucc(View view);

        void updataUserInfoView();
    }
}
