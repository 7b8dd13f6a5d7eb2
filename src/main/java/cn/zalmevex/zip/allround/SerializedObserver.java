package cn.zalmevex.zip.allround;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;

/**
 * Serializes access to the {@link Observer3#onNext(Object)}, {@link Observer3#onError(Throwable)} and
 * {@link Observer3#onComplete()} methods of another {@link Observer3}.
 * <p>
 * <p>Note that if {@link #onNext(Object)} is called with {@code null}, this class emits a
 * {@link NullPointerException} instead of calling {@code onNext} on the child.</p>
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements Observer3<T>, TaskDisposable {

    public final Observer3<? super T> downstream;

    public final boolean delayError;

    /**
     * Passed to every NotificationQueue created lazily when a signal arrives during emission.
     */
    public static final int BUFFER_SIZE = 4;


    public TaskDisposable upstream;

    /**
     * Guarded by this object's lock. While true, one thread owns the downstream and other signals
     * are queued for it.
     */
    public boolean emitting;
    public NotificationQueue<Object> queue;

    /**
     * Volatile so the unlocked fast-path checks see termination; every path rechecks it under the
     * lock.
     */
    public volatile boolean done;

    /**
     * Construct a SerializedObserver and wrap an actual {@link Observer3}.
     *
     * @param downstream the actual {@link Observer3} to wrap
     */
    public SerializedObserver(@Nullness Observer3<? super T> downstream) {
        this(downstream, false);
    }

    /**
     * Construct a SerializedObserver and wrap an actual {@link Observer3}.
     *
     * @param downstream     the actual {@link Observer3} to wrap
     * @param delayError if true, errors are emitted after regular values have been emitted
     */
    public SerializedObserver(@Nullness Observer3<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(@Nullness TaskDisposable d) {
        // DisposableHelper.validate rejects a null or second upstream, so downstream.onSubscribe
        // runs at most once.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(@Nullness T t) {
        if (done) {
            return;
        }

        if (t == null) {
            upstream.dispose();
            // downstream's onNext is never called with null; an error is emitted instead
            onError(new NullPointerException(
                    "onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                NotificationQueue<Object> queue = this.queue;
                if (queue == null) {
                    queue = new NotificationQueue<Object>(BUFFER_SIZE);
                    this.queue = queue;
                }
                queue.add(NotificationLite.next(t));
                return;
            }
            // The downstream call happens outside the lock. A concurrent or reentrant onNext
            // meanwhile finds emitting set and queues instead.
            emitting = true;
        }
        downstream.onNext(t);

        // Delivers whatever other threads queued while this thread was emitting.
        drainLoop();
    }

    @Override
    public void onError(@Nullness Throwable e) {
        if (done) {
            RxErrorHandler.handleError(e);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    // The emitting thread delivers the error from the queue; setting done here
                    // drops any later signal.
                    done = true;
                    NotificationQueue<Object> queue = this.queue;
                    if (queue == null) {
                        queue = new NotificationQueue<Object>(BUFFER_SIZE);
                        this.queue = queue;
                    }
                    Object err = NotificationLite.error(e);
                    if (delayError) {
                        queue.add(err);
                    } else {
                        // Without delayError the error goes to the head of the queue and overtakes
                        // pending values.
                        queue.setFirst(err);
                    }
                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        // An error after termination goes to the global handler instead of being lost.
        if (reportError) {
            RxErrorHandler.handleError(e);
            return;
        }

        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                NotificationQueue<Object> queue = this.queue;
                if (queue == null) {
                    queue = new NotificationQueue<Object>(BUFFER_SIZE);
                    this.queue = queue;
                }
                // Queued behind pending values; the emitting thread's drain loop delivers it.
                queue.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }
        downstream.onComplete();
    }

    public void drainLoop() {
        for (; ; ) {
            NotificationQueue<Object> queue;

            synchronized (this) {
                queue = this.queue;
                if (queue == null) {
                    emitting = false;
                    return;
                }
                // Detaching the batch lets producers start a fresh queue while this one is
                // replayed outside the lock.
                this.queue = null;
            }

            if (queue.accept(downstream)) {
                // Returning here leaves emitting set, so later signals are only queued.
                return;
            }
        }
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
