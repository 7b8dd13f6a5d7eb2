/* Stand-in for androidx.fragment's FragmentTransaction (AAR not served here): records add,
 * replace, remove, hide and show operations and hands them to its FragmentManager on commit. */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects operations and hands them once to its manager, queued by commit or
 * commitAllowingStateLoss, or run at once by commitNowAllowingStateLoss.
 */
public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REMOVE = 2;
    static final int OP_HIDE = 3;
    static final int OP_SHOW = 4;
    static final int OP_REPLACE = 5;

    private final FragmentManager mManager;
    final List<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return addOp(OP_ADD, containerViewId, fragment);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        // The tag is ignored in this stub, so the fragment cannot be found by tag as in the
        // library.
        return addOp(OP_ADD, 0, fragment);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return addOp(OP_REPLACE, containerViewId, fragment);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return addOp(OP_REMOVE, 0, fragment);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return addOp(OP_HIDE, 0, fragment);
    }

    public FragmentTransaction show(Fragment fragment) {
        return addOp(OP_SHOW, 0, fragment);
    }

    public int commit() {
        markCommitted();
        mManager.enqueue(this, false);
        return -1;
    }

    public int commitAllowingStateLoss() {
        markCommitted();
        mManager.enqueue(this, true);
        return -1;
    }

    public void commitNowAllowingStateLoss() {
        markCommitted();
        mManager.executeNow(this);
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    private FragmentTransaction addOp(int cmd, int containerViewId, Fragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("Cannot use a null Fragment in a transaction");
        }
        if (fragment.mFragmentManager != null && fragment.mFragmentManager != mManager) {
            throw new IllegalStateException("Cannot change Fragment " + fragment
                    + " attached to a different FragmentManager");
        }
        Op op = new Op();
        op.cmd = cmd;
        op.containerId = containerViewId;
        op.fragment = fragment;
        mOps.add(op);
        return this;
    }

    static final class Op {
        int cmd;
        int containerId;
        Fragment fragment;
    }
}
