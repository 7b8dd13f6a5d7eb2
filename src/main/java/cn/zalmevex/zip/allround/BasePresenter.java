package cn.zalmevex.zip.allround;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds the attached view and the subscriptions, which are disposed when the view
 * detaches.
 */
public class BasePresenter<V> implements MvpPresenter<V> {
    public V mView;
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mCompositeDisposable.clear();
    }

    public void addSubscription(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
}
