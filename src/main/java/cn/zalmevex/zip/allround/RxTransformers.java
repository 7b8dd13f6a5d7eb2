package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Stream transformers for requests and background work. */
public class RxTransformers {

    /** Subscribe on the io threads, deliver on the main thread. */
    public static <T> ObservableTransformer<T, T> applyIoMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Deliver on the main thread. */
    public static <T> ObservableTransformer<T, T> applyMain() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return applyIoMain();
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applyIoMain();
    }

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return applyIoMain();
    }

    public static <T> ObservableTransformer<T, T> commonListTransformer() {
        return applyIoMain();
    }

    /**
     * Unwraps a server response: status 1 passes its data on (a response without data just
     * completes); any other status fails with the server's message.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getStatus() == 1) {
                return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
            }
            return Observable.<T>error(new ApiException(response.getStatus(), response.getMsg()));
        });
    }

    /** A server answer whose status is not 1. */
    public static class ApiException extends RuntimeException {
        public final int status;

        public ApiException(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
