/*
 * A single-value source whose one method registers a SingleObserver to receive its result.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.SingleObserver;

import io.reactivex.annotations.NonNull;

public interface ObserverSource<T> {
    //主要是注册观察者
    void subscribe(@NonNull SingleObserver<? super T> observer);
}
