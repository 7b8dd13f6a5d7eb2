package cn.zalmevex.zip.allround;

/**
 * A push-style source: each call to subscribe registers one observer for items of T.
 */
public interface ObserverSource<T> {
    //主要是注册观察者
    void subscribe(@Nullness SourceObserver<? super T> observer);
}
