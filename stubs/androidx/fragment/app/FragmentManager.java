/* Stand-in for androidx.fragment's FragmentManager (AAR not served here): holds the fragments of
 * one activity (or one parent fragment), runs committed transactions (posted to the main thread,
 * or at once for commitNowAllowingStateLoss / executePendingTransactions) and moves every added fragment to the
 * host's lifecycle state, putting its view into the container view. */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues committed transactions and runs them on the main thread, then walks each touched fragment
 * up or down one state at a time until it matches mCurState, which the host sets through
 * moveToState; fragments that were removed go down to INITIALIZING and are detached from the
 * manager.
 */
public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    final List<Fragment> mAdded = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;
    private int mCurState;
    private boolean mExecuting;
    private boolean mDestroyed;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mParent = null;
    }

    FragmentManager(Fragment parent) {
        mActivity = null;
        mParent = parent;
        mCurState = parent.mState;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean executePendingTransactions() {
        // Called while a transaction is running, this posts a retry and returns false, where the
        // library throws an IllegalStateException.
        if (mExecuting) {
            mHandler.post(mExecCommit);
            return false;
        }
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            FragmentTransaction transaction = mPending.remove(0);
            execute(transaction);
            didSomething = true;
        }
        return didSomething;
    }

    FragmentActivity getHost() {
        return mActivity != null ? mActivity : mParent.mHost;
    }

    /**
     * No check for saved instance state is made, so commit never fails after onSaveInstanceState
     * as it does in the library.
     */
    void enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (mDestroyed) {
            if (allowStateLoss) {
                return;
            }
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(mExecCommit);
        }
    }

    void executeNow(FragmentTransaction transaction) {
        if (mExecuting) {
            throw new IllegalStateException("FragmentManager is already executing transactions");
        }
        execute(transaction);
    }

    private void execute(FragmentTransaction transaction) {
        if (mDestroyed || getHost() == null) {
            return;
        }
        mExecuting = true;
        try {
            List<Fragment> touched = new ArrayList<>();
            for (FragmentTransaction.Op op : transaction.mOps) {
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case FragmentTransaction.OP_ADD:
                        addFragment(f, op);
                        break;
                    case FragmentTransaction.OP_REPLACE:
                        // Every other fragment in the container is removed, then f is added.
                        for (Fragment old : new ArrayList<>(mAdded)) {
                            if (old != f && old.mContainerId == op.containerId) {
                                removeFragment(old);
                                touched.add(old);
                            }
                        }
                        if (!mAdded.contains(f)) {
                            addFragment(f, op);
                        }
                        break;
                    case FragmentTransaction.OP_REMOVE:
                        removeFragment(f);
                        break;
                    case FragmentTransaction.OP_HIDE:
                        setHidden(f, true);
                        break;
                    case FragmentTransaction.OP_SHOW:
                        setHidden(f, false);
                        break;
                    default:
                        break;
                }
                if (!touched.contains(f)) {
                    touched.add(f);
                }
            }
            for (Fragment f : touched) {
                if (f.mFragmentManager == this) {
                    moveToExpectedState(f);
                }
            }
        } finally {
            mExecuting = false;
        }
    }

    private void addFragment(Fragment f, FragmentTransaction.Op op) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " is already attached to another FragmentManager");
        }
        f.mFragmentManager = this;
        if (op.containerId != 0) {
            f.mContainerId = op.containerId;
        }
        f.mAdded = true;
        mAdded.add(f);
    }

    private void removeFragment(Fragment f) {
        if (mAdded.remove(f)) {
            f.mAdded = false;
        }
    }

    private void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) {
            return;
        }
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hidden);
    }

    /** Moves the manager and all its added fragments to the given state (called by the host). */
    void moveToState(int newState) {
        mCurState = newState;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToExpectedState(f);
        }
        // Only the activity's manager is marked destroyed; a child manager taken to INITIALIZING
        // still lets commit queue transactions, unlike the library.
        if (newState == Fragment.INITIALIZING && mActivity != null) {
            mDestroyed = true;
            mPending.clear();
        }
    }

    void moveToExpectedState(Fragment f) {
        int target = f.mAdded ? mCurState : Fragment.INITIALIZING;
        if (f.mDeferStart && f.mState < Fragment.STARTED && target > Fragment.VIEW_CREATED) {
            target = Fragment.VIEW_CREATED;
        }
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(getHost());
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.performDestroy();
                    break;
            }
        }
        if (!f.mAdded && f.mState == Fragment.INITIALIZING) {
            f.mFragmentManager = null;
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View view = mParent != null
                ? (mParent.getView() != null ? mParent.getView().findViewById(f.mContainerId) : null)
                : mActivity.findViewById(f.mContainerId);
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) view;
    }
}
