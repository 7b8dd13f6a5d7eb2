/*
 * Reduces a source to one Boolean that says whether every item passes the predicate. Each
 * subscribeActual call wraps the downstream observer in a new AllMatchSubscriber, which requests
 * all items and tests them one by one. The first failing item cancels upstream and emits false,
 * completion emits true, and errors are forwarded. The done flag makes sure only the first
 * terminal outcome reaches downstream. toFlowable builds a FlowableAll over the same source and
 * predicate instead.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.internal.operators.flowable.FlowableAll;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Returns a SingleValueSource that emits a Boolean that indicates whether all of the items emitted by the
 * source ObservableSource satisfy a condition.
 *
 * @param <T> the value type of the source ObservableSource
 */

public final class AllMatchSingle<T> extends SingleValueSource<Boolean> implements FlowableConvertible<Boolean> {

    public final ObservableSource<T> source;

    public final Predicate<? super T> predicate;

    public AllMatchSingle(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(SingleValueObserver<? super Boolean> observer) {
        // A new subscriber is created per subscription, so the done flag and the stored
        // subscription are never shared between two observers.
        source.subscribe(new AllMatchSubscriber<T>(observer, predicate));
    }

    @Override
    public ObservableSource<Boolean> toFlowable() {
        return RxErrorHandler.onAssembly(new FlowableAll<T>(source, predicate));
    }

    public static final class AllMatchSubscriber<T> implements SourceSubscriber<T>, TaskDisposable {

        public final SingleValueObserver<? super Boolean> downstream;
        public final Predicate<? super T> predicate;

        /**
         * Set to SubscriptionHelper.CANCELLED once a terminal outcome is reached or on dispose;
         * isDisposed checks for exactly that value.
         */
        public UpstreamSubscription subscription;

        /**
         * Becomes true on the first outcome (false, error or completion), so later signals from
         * upstream are dropped.
         */
        public boolean done;


        public AllMatchSubscriber(SingleValueObserver<? super Boolean> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }


        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(UpstreamSubscription subscription) {
            // validate accepts only the first subscription, so a second onSubscribe call does not
            // replace the one already stored.
            if (SubscriptionHelper.validate(this.subscription, subscription)) {
                this.subscription = subscription;

                // Downstream gets this disposable before any request is made, so it can dispose
                // before items start to arrive.
                downstream.onSubscribe(this);

                // Every item may need testing before the answer is known, so demand is unbounded.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown; others cancel upstream first and are then delivered
                // through onError, which also sets done.
                FatalErrors.throwIfFatal(ex);
                subscription.cancel();
                subscription = SubscriptionHelper.CANCELLED;
                onError(ex);
                return;
            }

            // For example, with a predicate "is even" and items 2, 4, 5, the item 5 fails, so
            // upstream is cancelled and downstream gets false without waiting for completion.
            if (!b) {
                done = true;
                subscription.cancel();
                subscription = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(false);
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error arriving after an outcome was already emitted goes to the global
            // RxErrorHandler instead of downstream.
            if (done) {
                RxErrorHandler.onError(t);
                return;
            }
            done = true;
            subscription = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            subscription = SubscriptionHelper.CANCELLED;
            // An empty source completes without any onNext, so it yields true.
            downstream.onSuccess(true);
        }
    }
}
