package cn.zalmevex.zip.allround;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds the attached view and the subscriptions, which are disposed when the view
 * detaches.
 */
public class BasePresenter<V> implements MvpPresenter<V> {
    /** The attached view, under both names the presenters use. */
    public V mView;
    public V view;
    /** Runtime permissions of the attached screen, when the view is an activity (two names). */
    public PermissionHelper mRxPermissions;
    public PermissionHelper rxPermissions;
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.mView = this.view = view;
        if (view instanceof FragmentActivity) {
            mRxPermissions = rxPermissions = new PermissionHelper((FragmentActivity) view);
        }
    }

    @Override
    public void detachView() {
        this.mView = this.view = null;
        mCompositeDisposable.clear();
    }

    public void addSubscription(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void addSubscribe(Disposable disposable) {
        addSubscription(disposable);
    }
}
