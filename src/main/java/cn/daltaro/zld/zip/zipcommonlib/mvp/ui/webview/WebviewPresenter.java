/*
 * Subscribes the attached view to three bus events. Login and user-detail updates both call
 * refreshState, and logout calls resetState. Each subscription is handed to addSubscription.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview;

import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.MainThreadScheduler;
import cn.zalmevex.zip.allround.RxBus;

/**
 * Presenter of the static web page screen: tells the page when the user logs in, changes or logs
 * out while it is open.
 */
public class WebviewPresenter extends BasePresenter<CommonStaticLoadWebviewContract.WebviewView> {

    @Override
    public void attachView(CommonStaticLoadWebviewContract.WebviewView view) {
        super.attachView(view);
        // observeOn moves each event to the main thread, since the view methods touch the UI
        // whatever thread posted the event.
        addSubscription(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(event -> {
                    // An event may arrive when no view is attached; the null check then drops it.
                    if (mView != null) {
                        mView.refreshState();
                    }
                }));
        // A change to the user's details, such as the one posted after a payment, is handled like
        // a login.
        addSubscription(RxBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(event -> {
                    if (mView != null) {
                        mView.refreshState();
                    }
                }));
        addSubscription(RxBus.getInstance().toObservable(LogoutEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(event -> {
                    if (mView != null) {
                        mView.resetState();
                    }
                }));
    }
}
