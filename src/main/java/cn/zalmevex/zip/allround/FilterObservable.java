/*
 * Filters a reactive stream: subscribing wraps the downstream observer in a FilterObserver bound
 * to the stored predicate. In push mode, onNext tests each item and forwards only those for which
 * the predicate returns true. In the queue-draining path, poll applies the same predicate and
 * skips rejected items. When the predicate throws, the item is dropped and the Throwable goes to
 * OooO0OO.
 */
package cn.zalmevex.zip.allround;

public final class FilterObservable<T> extends SourceObservable<T, T> {
    public final Predicate<? super T> predicate;

    public FilterObservable(Source<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer3<? super T> observer) {
        source.subscribe(new FilterObserver<T>(observer, this.predicate));
    }

    public static final class FilterObserver<T> extends BasicFuseableObserver<T, T> {

        public FilterObserver(Observer3<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // When o0OOoo0 is nonzero, the predicate is not applied here and null is forwarded
            // instead, so any filtering in that mode is left to poll.
            if (this.o0OOoo0 != 0) {
                this.o0OOoOO.onNext((T) null);
                return;
            }
            boolean b;
            try {
                b = this.predicate.test(t);
            } catch (Throwable th) {
                OooO0OO(th);
                return;
            }
            if (b) {
                this.o0OOoOO.onNext(t);
            }
        }

        public final Predicate<? super T> predicate;

        @Override
        @NullableMarker
        public T poll() throws Exception {
            Predicate<? super T> predicate = this.predicate;
            Object poll;
            do {
                // Loops until an item passes or the queue returns null, so a null result means no
                // accepted item is currently available.
                poll = this.o0OOoOo0.poll();
            } while (poll != null && !predicate.test((T) poll));
            return (T) poll;
        }

        @Override
        public int requestFusion(int i) {
            return OooO0Oo(i);
        }
    }

}
