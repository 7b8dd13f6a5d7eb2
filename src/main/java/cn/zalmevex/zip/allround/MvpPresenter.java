package cn.zalmevex.zip.allround;

/**
 * A presenter that a screen attaches itself to as the view, and detaches from when it is gone.
 */
public interface MvpPresenter<V> {
    void attachView(V view);

    void detachView();
}
