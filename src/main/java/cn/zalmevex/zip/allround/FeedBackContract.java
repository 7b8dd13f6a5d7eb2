package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.UserFeedbackListBean;

import java.util.List;

/**
 * MVP contract of the feedback screen: the user's own feedback list and sending new feedback.
 */
public interface FeedBackContract {

    interface IView extends BaseView {
        /** One page of the user's feedback (empty when there is none or it failed to load). */
        void showFeedbackList(List<UserFeedbackListBean> list);

        /** The server accepted the feedback just sent. */
        void onFeedbackSubmitted();
    }
}
