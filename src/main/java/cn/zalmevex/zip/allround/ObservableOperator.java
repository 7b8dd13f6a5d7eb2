package cn.zalmevex.zip.allround;

import io.reactivex.Observer;

import io.reactivex.annotations.NonNull;

/**
 * Interface to map/wrap the downstream {@link Observer} to a (possibly)
 * different Observer at subscription time.
 *
 * @param <Downstream> the output value type
 * @param <Upstream>   the input value type
 */
public interface ObservableOperator<Downstream, Upstream> {

    /**
     * Applies a function to the child {@link Observer} and returns a new parent {@code Observer}.
     *
     * @param upstream the child {@code Observer} instance, never null
     * @return the non-null new parent {@code Observer} instance
     * @throws Exception if any problem happens during the wrapping process
     */
    @NonNull
    Observer<? super Upstream> apply(@NonNull Observer<? super Downstream> upstream) throws Exception;
}
