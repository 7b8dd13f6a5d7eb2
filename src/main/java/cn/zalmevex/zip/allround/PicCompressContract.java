package cn.zalmevex.zip.allround;

import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.CheckStandardBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetAdBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.UserOperationRecordBean;

import java.util.List;

/**
 * Contract of the picture-tools hub with PicCompressPresenter: the presenter gets storage
 * permission for a tapped tool and hands the tap back through onViewClicked. The other
 * callbacks are the hub's ad and account hooks.
 */
public interface PicCompressContract {

    interface PicCompressView extends BaseView {
        /** Storage permission is held: open the tool of the tapped view. */
        void onViewClicked(View view);

        void showAds(List<GetAdBean> ads);

        void updataUserInfoView();

        void onCheckStandardSuccess(CheckStandardBean bean);

        void onCheckStandardFailed(CheckStandardBean bean);

        void showOperationRecords(List<UserOperationRecordBean> records);

        void onTimeRemaining(long timeRemaining);

        void onAdViewClick(View view);

        void onRequestFailed();

        void onLoadingFinished();
    }
}
