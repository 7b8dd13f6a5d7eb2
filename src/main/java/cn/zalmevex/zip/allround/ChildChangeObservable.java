/*
 * Turns a ViewGroup's child added and removed callbacks into a stream of ChildViewEvents. Each
 * subscription installs its own disposable as the group's hierarchy listener. That disposable
 * forwards events to the observer until it is disposed, and then clears the listener. A ViewGroup
 * keeps one such listener, so a later subscription replaces the listener of an earlier one.
 */
package cn.zalmevex.zip.allround;

import android.view.View;
import android.view.ViewGroup;

public final class ChildChangeObservable extends Observable<ChildViewEvent> {

    public final ViewGroup viewGroup;

    public ChildChangeObservable(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public void subscribeActual(Observer<? super ChildViewEvent> observer) {
        // When the validator rejects the observer, the method returns before anything is installed
        // on the group.
        if (!ObserverValidator.validate(observer)) {
            return;
        }
        ChildChangeDisposable disposable = new ChildChangeDisposable(viewGroup, observer);
        // onSubscribe runs before the listener is installed, so the observer already holds the
        // disposable when the first event arrives.
        observer.onSubscribe(disposable);
        viewGroup.setOnHierarchyChangeListener(disposable);
    }

    public static final class ChildChangeDisposable extends AbstractDisposable
            implements ViewGroup.OnHierarchyChangeListener {
        public final ViewGroup viewGroup;
        public final Observer<? super ChildViewEvent> observer;

        public ChildChangeDisposable(
                ViewGroup viewGroup,
                Observer<? super ChildViewEvent> observer) {
            this.viewGroup = viewGroup;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            // Setting the listener to null stops further hierarchy callbacks from reaching this
            // disposable.
            viewGroup.setOnHierarchyChangeListener(null);
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // The disposed check drops any callback that arrives after disposal.
            if (!isDisposed()) {
                observer.onNext(ChildViewAddEvent.create(viewGroup, child));
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (!isDisposed()) {
                // The stored group is reported rather than the parent argument.
                observer.onNext(ChildViewRemoveEvent.create(viewGroup, child));
            }
        }
    }
}
