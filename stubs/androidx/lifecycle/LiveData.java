/* Stand-in for androidx.lifecycle's LiveData (AAR not served here): a value holder that delivers
 * each new value (and the current one on registration) to its forever-observers on the main
 * thread; postValue hands the value to the main thread first. */
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final List<Observer<? super T>> mObservers = new ArrayList<>();
    private volatile Object mData = NOT_SET;
    private Handler mMainHandler;

    public LiveData() {
    }

    public void observeForever(Observer<? super T> observer) {
        assertMainThread("observeForever");
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        if (mData != NOT_SET) {
            observer.onChanged(getValue());
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        assertMainThread("removeObserver");
        mObservers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object data = mData;
        return data != NOT_SET ? (T) data : null;
    }

    protected void setValue(T value) {
        assertMainThread("setValue");
        mData = value;
        for (Observer<? super T> observer : new ArrayList<>(mObservers)) {
            if (mObservers.contains(observer)) {
                observer.onChanged(value);
            }
        }
    }

    protected void postValue(final T value) {
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(() -> setValue(value));
    }

    private static void assertMainThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }
}
