/*
 * Turns clicks on one View into an observable stream. subscribeActual checks the observer, passes
 * it a Listener as its disposable, and then installs that Listener as the view's click handler.
 * Each click emits Notification.INSTANCE until the Listener is disposed, and disposal clears the
 * view's click listener.
 */
package cn.zalmevex.zip.allround;

import android.view.View;

import com.jakewharton.rxbinding2.internal.Notification;

public final class ViewClickObservable extends Observable<Object> {
    public final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override public void subscribeActual(Observer3<? super Object> observer) {
        // If validation fails, nothing is subscribed and no listener is installed.
        if (!ObserverValidator.validate(observer)) {
            return;
        }

        Listener listener = new Listener(view, observer);
        observer.onSubscribe(listener);
        // The observer receives its disposable before any click can arrive, so it can dispose
        // first.
        view.setOnClickListener(listener);
    }

    public static final class Listener extends AbstractDisposable implements View.OnClickListener {
        public final View view;
        public final Observer3<? super Object> observer;

        public Listener(View view, Observer3<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override public void onDispose() {
            // Sets the view's click listener to null, which also removes any listener installed on
            // this view after this one.
            view.setOnClickListener(null);
        }

        @Override public void onClick(View v) {
            if (!isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }
    }
}
