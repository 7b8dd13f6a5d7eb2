package cn.zalmevex.zip.allround;

import android.text.TextUtils;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.UserFeedbackListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the feedback screen: loads the feedback the user sent (with the replies) page by
 * page and sends new feedback to the server.
 */
public class FeedBackPresenter extends BasePresenter<FeedBackContract.IView> {

    /** Rows asked for per page. */
    public static final int PAGE_SIZE = 20;

    /** Page {@code page} (from 1) of the user's feedback, newest first, to showFeedbackList. */
    public void loadFeedbackList(int page) {
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(PAGE_SIZE));
        addSubscription(ApiClient.getInstance().getApis()
                .getUserFeedbackList(RequestSigner.sign(params))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<List<UserFeedbackListBean>>(mView) {
                    private boolean answered;

                    @Override
                    public void onNext(List<UserFeedbackListBean> list) {
                        answered = true;
                        if (mView != null) {
                            mView.showFeedbackList(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.showFeedbackList(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A success without data means the user has no feedback yet.
                        if (!answered && mView != null) {
                            mView.showFeedbackList(new ArrayList<>());
                        }
                    }
                }));
    }

    /**
     * Sends the feedback text with the contact (may be empty). The server's message is shown;
     * on success the view hears onFeedbackSubmitted.
     */
    public void submitFeedback(String contact, String content) {
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("content", content == null ? "" : content);
        params.put("contact", contact == null ? "" : contact);
        if (mView != null) {
            mView.showLoadingDialog();
        }
        addSubscription(ApiClient.getInstance().getApis()
                .addFeedback(RequestSigner.sign(params))
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<BaseResponse<Object>>(mView) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        if (response.getStatus() == 1) {
                            mView.showToast(TextUtils.isEmpty(response.getMsg()) ? "提交成功，感谢您的反馈" : response.getMsg());
                            mView.onFeedbackSubmitted();
                        } else {
                            mView.showToast(TextUtils.isEmpty(response.getMsg()) ? "提交失败，请稍后重试" : response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                        super.onError(e);
                    }
                }));
    }
}
