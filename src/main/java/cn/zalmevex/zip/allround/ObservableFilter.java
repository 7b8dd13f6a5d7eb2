/*
 * Wraps an upstream source so that every item still reaches the downstream observer, and each item
 * is then passed to predicate.accept. An exception from accept in onNext or tryOnNext goes to
 * fail. subscribeActual picks a conditional or a plain subscriber from the downstream type. When
 * fused, items are pulled through poll instead, where accept runs on each pulled item and its
 * exceptions propagate to the caller.
 */
package cn.zalmevex.zip.allround;

public final class ObservableFilter<T> extends AbstractObservableWithUpstream<T, T> {
    public final Predicate2<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, Predicate2<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer2<? super T> t) {
        // A ConditionalObserver downstream gets the conditional subscriber, so tryOnNext can hand
        // back the downstream's answer.
        if (t instanceof ConditionalObserver) {
            source.subscribe(new ConditionalFilterSubscriber<>((ConditionalObserver) t, this.predicate));
        } else {
            source.subscribe(new FilterSubscriber<>(t, this.predicate));
        }
    }

    public static final class ConditionalFilterSubscriber<T> extends ConditionalFilterBase<T, T> {
        public final Predicate2<? super T> predicate;

        public ConditionalFilterSubscriber(ConditionalObserver<? super T> actual, Predicate2<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
            // The item is forwarded before accept runs. accept is skipped when sourceMode is
            // nonzero, because in fused operation poll calls it instead.
            if (this.sourceMode == 0) {
                try {
                    this.predicate.accept(t);
                } catch (Throwable e) {
                    // A throw from accept is routed to fail instead of escaping onNext.
                    fail(e);
                }
            }
        }

        @Override
        @Nullable
        public T poll() throws Exception {
            // A null from the queue means no item is ready, so accept runs only on real items. Its
            // exceptions pass out of poll.
            T t = this.queue.poll();
            if (t != null) {
                this.predicate.accept(t);
            }
            return t;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public boolean tryOnNext(T t) {
            // The downstream's answer is returned unchanged even if accept throws. Unlike onNext,
            // accept runs here whatever the sourceMode.
            boolean next = this.downstream.tryOnNext(t);
            try {
                this.predicate.accept(t);
            } catch (Throwable th) {
                fail(th);
            }
            return next;
        }
    }

    public static final class FilterSubscriber<T> extends FilterBase<T, T> {
        public final Predicate2<? super T> predicate;

        public FilterSubscriber(Observer2<? super T> downstream, Predicate2<? super T> predicate) {
            super(downstream);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // Items arriving after done are dropped before they reach the downstream or accept.
            if (this.done) {
                return;
            }
            this.downstream.onNext(t);
            if (this.sourceMode == 0) {
                try {
                    this.predicate.accept(t);
                } catch (Throwable e) {
                    fail(e);
                }
            }
        }

        @Override
        @Nullable
        public T poll() throws Exception {
            // Same pull-then-accept order as the conditional subscriber's poll.
            T t = this.queue.poll();
            if (t != null) {
                this.predicate.accept(t);
            }
            return t;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }
}
