/* Stand-in for androidx.fragment's Fragment (AAR not served here): a fragment whose lifecycle
 * (attach, create, view creation, start, resume and back down) is driven by the stand-in
 * FragmentManager of its host FragmentActivity or parent fragment. */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Steps a fragment through its lifecycle one state at a time under a FragmentManager: each perform
 * method runs its callbacks, records the new state in mState and moves the child manager to match,
 * children going up after the parent and down before it.
 */
public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Bundle mArguments;
    View mView;
    int mContainerId;
    boolean mAdded;
    boolean mHidden;
    boolean mUserVisibleHint = true;
    boolean mDeferStart;

    public Fragment() {
    }

    // ---- arguments, host and resources ----

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(this);
        }
        return mChildFragmentManager;
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!mUserVisibleHint && isVisibleToUser && mState < STARTED && mFragmentManager != null && isAdded()) {
            mDeferStart = false;
            mUserVisibleHint = true;
            mFragmentManager.moveToExpectedState(this);
        }
        mUserVisibleHint = isVisibleToUser;
        mDeferStart = mState < STARTED && !isVisibleToUser;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    // ---- callbacks ----

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // ---- lifecycle steps, called by FragmentManager ----

    void performAttach(FragmentActivity host) {
        mHost = host;
        onAttach(host);
    }

    void performCreate() {
        // The saved state is always null here, because this stub saves none; the library passes
        // the bundle saved before the fragment was recreated.
        onCreate(null);
        mState = CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(CREATED);
        }
    }

    void performCreateView(ViewGroup container) {
        // onCreateView and onViewCreated also get null saved state, unlike the library after
        // recreation.
        mView = onCreateView(mHost.getLayoutInflater(), container, null);
        if (mView != null) {
            if (container != null) {
                container.addView(mView);
            }
            if (mHidden) {
                mView.setVisibility(View.GONE);
            }
            onViewCreated(mView, null);
        }
        onActivityCreated(null);
        mState = VIEW_CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(VIEW_CREATED);
        }
    }

    void performStart() {
        onStart();
        mState = STARTED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(STARTED);
        }
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(RESUMED);
        }
    }

    void performPause() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(STARTED);
        }
        mState = STARTED;
        onPause();
    }

    void performStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(VIEW_CREATED);
        }
        mState = VIEW_CREATED;
        onStop();
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(CREATED);
        }
        mState = CREATED;
        onDestroyView();
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveToState(INITIALIZING);
        }
        mState = INITIALIZING;
        onDestroy();
        onDetach();
        mHost = null;
    }
}
