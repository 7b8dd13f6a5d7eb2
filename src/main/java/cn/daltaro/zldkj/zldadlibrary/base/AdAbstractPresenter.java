/*
 * Contract for a presenter bound to an AdAbstractView: attach a view, detach it, and register
 * RxJava Disposables tied to that binding.
 */
package cn.daltaro.zldkj.zldadlibrary.base;

import io.reactivex.disposables.Disposable;

public interface AdAbstractPresenter<T extends AdAbstractView> {
    /**
     * 绑定
     *
     * @param view
     */
    void attachView(T view);

    /**
     * 解绑
     */
    void detachView();

    /**
     * 添加rxjava绑定
     *
     * @param d
     */
    void addRxBindingSubscribe(Disposable d);
}
