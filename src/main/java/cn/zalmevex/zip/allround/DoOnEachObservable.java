/*
 * Operator that runs user callbacks on each value, error and completion passing from a source to
 * an observer, then forwards the signal. subscribeActual wraps the observer in one of two nested
 * observers, choosing the conditional one when the downstream is a ConditionalObserver so that
 * tryOnNext answers travel back upstream. In normal mode the callbacks run in onNext, onError and
 * onComplete. When fusion has been negotiated, onNext only forwards a null signal, and the
 * callbacks run inside poll as the downstream pulls values from the queue. onAfterTerminate runs
 * after the downstream has seen a terminal signal, and its failures go to RxErrorHandler.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

public final class DoOnEachObservable<T> extends ObservableWithUpstream<T, T> {

    public final Predicate2<? super T> onNextConsumer;
    public final Predicate2<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final Action onAfterTerminate;

    public DoOnEachObservable(
            ObservableSource<T> source,
            Predicate2<? super T> onNext,
            Predicate2<? super Throwable> onError,
            Action onComplete,
            Action onAfterTerminate) {
        super(source);
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        // The wrapper type follows the downstream: a ConditionalObserver gets the conditional
        // wrapper so its tryOnNext can report whether a value was accepted.
        if (observer instanceof ConditionalObserver) {
            source.subscribe(new DoOnEachFuseableObserver<T>((ConditionalObserver<? super T>)observer,
                    onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminate));
        } else {
            source.subscribe(new DoOnEachObserver<T>(observer, onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminate));
        }
    }

    /**
     * Wrapper for plain observers; done, fusionMode, queue and downstream come from FilterBase and
     * are shared between the push path (onNext and the terminal methods) and the pull path (poll).
     */
    public static final class DoOnEachObserver<T> extends FilterBase<T, T> {

        public final Predicate2<? super T> onNextConsumer;
        public final Predicate2<? super Throwable> onErrorConsumer;
        public final Action onCompleteAction;
        public final Action onAfterTerminate;

        public DoOnEachObserver(
                Observer2<? super T> downstream,
                Predicate2<? super T> onNext,
                Predicate2<? super Throwable> onError,
                Action onComplete,
                Action onAfterTerminate) {
            super(downstream);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction= onComplete;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // fused mode: values are pulled through poll()
            if (fusionMode != 0) {
                downstream.onNext(null);
                return;
            }

            // The callback runs before forwarding; if it throws, the value is not forwarded and
            // reportError receives the failure.
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                reportError(e);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // An error arriving after termination is routed to RxErrorHandler instead of the
            // downstream.
            if (done) {
                RxErrorHandler.handle(t);
                return;
            }

            // done is set before the callback runs, so any later onNext or onComplete is ignored
            // and any later onError goes to RxErrorHandler.
            done = true;

            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If the error callback itself fails, the downstream receives a CompositeException
                // holding the original error first and the callback's error second.
                t = new CompositeException(t, e);
            }

            downstream.onError(t);

            // The downstream has already terminated, so a failure here can only go to
            // RxErrorHandler.
            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxErrorHandler.handle(e);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            // The completion callback runs before done is set; if it throws, reportError receives
            // the failure and onComplete is not forwarded.
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                reportError(e);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxErrorHandler.handle(e);
            }
        }

        @Override
        public int requestFusion(int mode) {
            // The mode is settled by transitiveRequestFusion in the base class; any non-zero
            // fusionMode switches onNext to forwarding null and moves the callbacks into poll.
            return transitiveRequestFusion(mode);
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            T v;
            try {
                // A failing queue poll is shown to the error callback and then thrown through
                // ExceptionHelper.OooO0Oo; if the callback also fails, both errors are thrown as
                // one CompositeException.
                v = queue.poll();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                try {
                    onErrorConsumer.accept(e);
                } catch (Throwable ex) {
                    throw new CompositeException(e, ex);
                }
                throw ExceptionHelper.OooO0Oo(e);
            }

            if (v != null) {
                try {
                    // Each polled value runs onNextConsumer and then onAfterTerminate; when
                    // onNextConsumer throws, the error callback sees the failure and the finally
                    // block still runs onAfterTerminate before the exception leaves poll.
                    onNextConsumer.accept(v);
                } catch (Throwable e) {
                    try {
                        Exceptions.throwIfFatal(e);
                        try {
                            onErrorConsumer.accept(e);
                        } catch (Throwable ex) {
                            throw new CompositeException(e, ex);
                        }
                        throw ExceptionHelper.OooO0Oo(e);
                    } finally {
                        onAfterTerminate.run();
                    }
                }
                onAfterTerminate.run();
            } else if (fusionMode == 1) {
                // synchronous fusion: an empty poll means the source has finished
                onCompleteAction.run();
                onAfterTerminate.run();
            }
            return v;
        }
    }

    /**
     * Same behaviour as DoOnEachObserver for a ConditionalObserver downstream, adding tryOnNext so
     * the downstream's accept-or-skip answer is passed back upstream.
     */
    public static final class DoOnEachFuseableObserver<T> extends ConditionalFilterBase<T, T> {

        public final Predicate2<? super T> onNextConsumer;
        public final Predicate2<? super Throwable> onErrorConsumer;
        public final Action onCompleteAction;
        public final Action onAfterTerminate;

        public DoOnEachFuseableObserver(
                ConditionalObserver<? super T> actual,
                Predicate2<? super T> onNext,
                Predicate2<? super Throwable> onError,
                Action onComplete,
                Action onAfterTerminate) {
            super(actual);
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // fused mode: values are pulled through poll()
            if (fusionMode != 0) {
                downstream.onNext(null);
                return;
            }

            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                reportError(e);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public boolean tryOnNext(T t) {
            // Returns false, meaning the value was not taken, when already terminated or when the
            // value callback fails; otherwise returns the downstream's own answer.
            if (done) {
                return false;
            }

            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                reportError(e);
                return false;
            }

            return downstream.tryOnNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxErrorHandler.handle(t);
                return;
            }

            // error stays true only while the callback succeeds, so exactly one onError reaches
            // the downstream: the composite when the callback throws, the original error
            // otherwise.
            boolean error = true;
            done = true;

            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                error = false;
                downstream.onError(new CompositeException(t, e));
            }

            if (error) {
                downstream.onError(t);
            }

            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxErrorHandler.handle(e);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                reportError(e);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxErrorHandler.handle(e);
            }
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveRequestFusion(mode);
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            // poll follows the same steps as DoOnEachObserver.poll, so onAfterTerminate also runs
            // after every polled value here.
            T v;

            try {
                v = queue.poll();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                try {
                    onErrorConsumer.accept(e);
                } catch (Throwable ex) {
                    throw new CompositeException(e, ex);
                }
                throw ExceptionHelper.OooO0Oo(e);
            }

            if (v != null) {
                try {
                    onNextConsumer.accept(v);
                } catch (Throwable e) {
                    try {
                        Exceptions.throwIfFatal(e);
                        try {
                            onErrorConsumer.accept(e);
                        } catch (Throwable ex) {
                            throw new CompositeException(e, ex);
                        }
                        throw ExceptionHelper.OooO0Oo(e);
                    } finally {
                        onAfterTerminate.run();
                    }
                }
                onAfterTerminate.run();
            } else if (fusionMode == 1) {
                // synchronous fusion: an empty poll means the source has finished
                onCompleteAction.run();
                onAfterTerminate.run();
            }
            return v;
        }

    }
}
