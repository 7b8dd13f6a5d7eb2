/*
 * Wraps an ObserverSource as a SingleTask: each subscription hands the source a
 * DelegatingObserver, which forwards success or error downstream unchanged and gives itself to the
 * downstream as the disposable, so downstream dispose and isDisposed reach the upstream one.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleDelegate<T> extends SingleTask<T> {
    public final ObserverSource<? extends T> source;

    public SingleDelegate(ObserverSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        this.source.subscribe(new DelegatingObserver<>(observer));
    }

    public static final class DelegatingObserver<T> implements ResultObserver<T>, TaskDisposable {
        public final ResultObserver<? super T> downstream;
        public TaskDisposable upstream;

        public DelegatingObserver(ResultObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(TaskDisposable disposable) {
            // DisposableHelper.validate accepts only the first non-null disposable; a second
            // onSubscribe has its disposable disposed and is not passed downstream.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }



        @Override
        public void dispose() {
            // upstream is set only in onSubscribe, so dispose and isDisposed depend on onSubscribe
            // having run first.
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
