/*
 * Each request signs the base parameters, sends the call, and registers the subscription through
 * addSubscription. Results come back to the view through its callbacks. The goodList field is a
 * cache shared by loadGoodList and finishLogout: a load with at least one price fills it, and
 * logout empties it. Bus events go both ways. A LoginEvent from anywhere forces a fresh plan load.
 * Logging out here posts the LogoutEvent that this presenter's own subscription turns into
 * onLogout. attachView has to run before any load, because every path calls mView.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LogoutEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;

/**
 * Presenter of the "my" tab: reloads the user's details, preloads the VIP plans, checks for an
 * update and logs out. Login, logout and user-info events from other screens reach the view.
 */
public class MyPageMshdPresenter extends BasePresenter<MyPageContract.MyPageView> {

    /** The last plans loaded; handed out again unless a refresh is asked for. */
    public GoodListBean goodList;

    /** Forgets the logged-in user (token, id, nickname, avatar, VIP state). */
    public static void clearUserData() {
        // clear() empties the whole preference file that prefs() returns, so any other value kept
        // in it is removed as well.
        PreferenceUtils.prefs().edit().clear().apply();
    }

    @Override
    public void attachView(MyPageContract.MyPageView view) {
        // The base call comes first, because the subscriptions below call mView as soon as an
        // event arrives.
        super.attachView(view);
        // A login passes refresh true, so plans cached before it are never reused.
        addSubscription(RxBus.getInstance().observe(LoginEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> {
                    mView.onLoginSuccess();
                    loadGoodList(true);
                }));
        // finishLogout posts this event too, so a logout started on this tab also reaches onLogout
        // through this subscription.
        addSubscription(RxBus.getInstance().observe(LogoutEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> mView.onLogout()));
        // Like the two above, this switches to the main thread before calling the view, whatever
        // thread posted the event.
        addSubscription(RxBus.getInstance().observe(UpdataUserInfoEvent.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(event -> mView.updataUserInfoView()));
    }

    /**
     * Reloads the user's details from the server and saves them; the refresh spinner stops either
     * way.
     */
    public void loadUserInfo() {
        // Logged out, so there is nothing to fetch, but the refresh indicator still has to stop.
        if (!AdSwitchUtil.isLoggedIn()) {
            mView.onRefreshFinished();
            return;
        }
        // After handleResult the stream carries a UserDetailBean directly, which is the type this
        // observer takes.
        addSubscription(ApiClient.getInstance().getApis()
                .getUserDetail(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<UserDetailBean>(mView) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        PreferenceUtils.saveUserDetail(user);
                        mView.updataUserInfoView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The null check covers a view that was detached before the error arrived.
                        if (mView != null) {
                            mView.onRefreshFinished();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // In Rx, onError and onComplete never both run, so stopping the indicator
                        // in each covers success and failure.
                        mView.onRefreshFinished();
                    }
                }));
    }

    /**
     * The VIP plans: from the server when refresh is true or none were loaded yet, else the last
     * ones.
     */
    public void loadGoodList(boolean refresh) {
        // Example: loadGoodList(false) after a good load hands back goodList with no request.
        // loadGoodList(true), as after login, always asks the server.
        if (!refresh && goodList != null) {
            mView.onGoodListLoaded(goodList);
            return;
        }
        addSubscription(ApiClient.getInstance().getApis()
                .getGoodsList(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<GoodListBean>(null) {
                    // Set when any item arrives, so onComplete can tell an empty stream from one
                    // that delivered data.
                    boolean received;

                    @Override
                    public void onNext(GoodListBean data) {
                        received = true;
                        // A response with no price entries is shown as empty and not cached, so
                        // the next loadGoodList(false) asks the server again.
                        if (CollectionUtils.isEmpty(data.getGoods_price_array())) {
                            mView.onDataEmpty();
                            return;
                        }
                        goodList = data;
                        mView.onGoodListLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.onLoadError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A stream that completes without any item is also reported as empty.
                        if (!received) {
                            mView.onDataEmpty();
                        }
                    }
                }));
    }

    /**
     * 检测更新
     */
    public void checkUpdate() {
        // The dialog shown here is dismissed in each of the three callbacks, so after a successful
        // check it is dismissed twice.
        mView.showLoadingDialog();
        addSubscription(ApiService.getSoftUpdate()
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<SoftUpdateBean>(mView) {
                    @Override
                    public void onNext(SoftUpdateBean bean) {
                        mView.dismissLoadingDialog();
                        mView.onUpdateChecked(bean);
                        mView.refreshUpdateDot();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Ends the session on the server and forgets the user here whatever the server says; the
     * LogoutEvent updates this tab and the other screens.
     */
    public void logout() {
        // There is no handleResult here, so onNext gets the raw BaseResponse and ignores it. The
        // local logout runs whatever the response says.
        addSubscription(ApiClient.getInstance().getApis()
                .logout(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<BaseResponse<Object>>(null) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request still logs the user out on the device.
                        finishLogout();
                    }

                    @Override
                    public void onComplete() {
                        finishLogout();
                    }
                }));
    }

    /**
     * The stored data and the plan cache are cleared before LogoutEvent is posted. Anything
     * reacting to the event, onLogout here included, then runs after the data is gone. Dropping
     * goodList makes the next loadGoodList(false) fetch again. The toast shows only while a view
     * is attached.
     */
    public final void finishLogout() {
        clearUserData();
        goodList = null;
        RxBus.getInstance().post(new LogoutEvent());
        if (mView != null) {
            mView.showToast("已退出登录");
        }
    }
}
