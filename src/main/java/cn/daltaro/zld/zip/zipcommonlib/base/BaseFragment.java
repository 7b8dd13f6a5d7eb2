/*
 * Fragment counterpart of the screen base. onCreateView inflates and binds the layout.
 * onViewCreated lets the subclass set its presenter in inject, attaches it, then runs the hooks.
 * onDestroyView detaches the presenter and unbinds the views. Loading-dialog calls go to the host
 * activity, so the fragment uses the host's dialog instead of one of its own.
 */
package cn.daltaro.zld.zip.zipcommonlib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.zalmevex.zip.allround.BaseView;
import cn.zalmevex.zip.allround.MvpPresenter;

/**
 * Base of the tab pages: inflates the layout, binds the views, creates and attaches the presenter,
 * then runs initView, initView(rootView) and initEventAndData.
 */
public abstract class BaseFragment<P> extends Fragment implements BaseView {
    /**
     * Computed per instance from the runtime class, so each subclass gets its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Attached only if it is set by the time onViewCreated checks it, normally in inject; a
     * presenter set later is never attached.
     */
    public P mPresenter;
    public View rootView;
    public Unbinder mUnbinder;
    public long lastClickTime;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies layout params here; the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Kept so onDestroyView can release the bindings.
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the attach check below, since subclasses set mPresenter here.
        inject();
        if (mPresenter instanceof MvpPresenter) {
            ((MvpPresenter<Object>) mPresenter).attachView(this);
        }
        initView();
        // Both initView forms run, the no-arg one first, so a subclass may override either.
        initView(view);
        initEventAndData();
    }

    @Override
    public void onDestroyView() {
        // Detach before unbinding so the presenter drops this view before its bound views are
        // cleared.
        if (mPresenter instanceof MvpPresenter) {
            ((MvpPresenter<?>) mPresenter).detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    public void inject() {
    }

    public void initView() {
    }

    public void initView(View rootView) {
    }

    public void initEventAndData() {
    }

    /** Back key for a hosting OneFragmentActivity: true when the fragment handled it. */
    public boolean onKeyDown(KeyEvent event) {
        // Default: not handled, so the host goes on with its own handling.
        return false;
    }

    /** True when called again within half a second of the last call. */
    public boolean isFastRepeatClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < 500;
        // Updated on every call, blocked ones too. Taps at 1000, 1400 and 1800 ms give false,
        // true, true: the first because lastClickTime was still 0, the others because each is 400
        // ms after the one before, which is under 500.
        lastClickTime = now;
        return fast;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog() {
        // Does nothing when the host activity does not implement BaseView.
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showLoadingCustomMsgDialog(msg);
        }
    }

    @Override
    public void dismissLoadingCustomDialog() {
        dismissLoadingDialog();
    }
}
