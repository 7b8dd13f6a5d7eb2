package cn.zalmevex.zip.allround;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base whose view field is named {@code view}; subscriptions end with the view.
 */
public class Presenter<V> implements MvpPresenter<V> {
    public V view;
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        disposables.clear();
    }

    public void subscribe(Disposable disposable) {
        disposables.add(disposable);
    }
}
