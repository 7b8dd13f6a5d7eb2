package cn.zalmevex.zip.allround;

import android.text.TextUtils;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer for presenters. When a view is given, a failure is shown to the user through it
 * (the given error text, else a message for the kind of failure); without a view it is only
 * logged.
 */
public abstract class RxObserver<T> extends DisposableObserver<T> {
    private final BaseView baseView;
    private final String errorMsg;
    private final boolean showError;

    public RxObserver(BaseView view) {
        this(view, null, true);
    }

    public RxObserver(BaseView view, String errorMsg, boolean showError) {
        this.baseView = view;
        this.errorMsg = errorMsg;
        this.showError = showError;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (baseView == null || !showError) {
            return;
        }
        String msg = errorMsg;
        if (TextUtils.isEmpty(msg)) {
            if (e instanceof HttpException) {
                msg = "服务器异常，请稍后重试";
            } else if (e instanceof IOException) {
                msg = "网络连接异常，请检查网络";
            } else {
                msg = e.getMessage();
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            baseView.showToast(msg);
        }
    }

    @Override
    public void onComplete() {
    }
}
