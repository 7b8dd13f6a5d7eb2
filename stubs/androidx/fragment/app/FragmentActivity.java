/* Stand-in for androidx.fragment's FragmentActivity (AAR not served here): an Activity that owns
 * the stand-in FragmentManager, drives its fragments through the activity lifecycle, routes
 * activity results to the fragment that asked for them and keeps the ViewModelStore. */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.lifecycle.ViewModelStore;

/**
 * Moves its fragments with each activity callback, running pending transactions on start and
 * post-resume, and routes results of activities started from fragments back by packing a slot
 * number into the request code.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<Fragment> mPendingFragmentResults = new SparseArray<>();
    private int mNextRequestIndex;
    /**
     * The store lives only as long as this activity object; the library hands it on to the
     * activity recreated after a configuration change.
     */
    private ViewModelStore mViewModelStore;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    public ViewModelStore getViewModelStore() {
        if (mViewModelStore == null) {
            mViewModelStore = new ViewModelStore();
        }
        return mViewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.moveToState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.moveToState(Fragment.VIEW_CREATED);
        mFragments.executePendingTransactions();
        mFragments.moveToState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.executePendingTransactions();
        mFragments.moveToState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.moveToState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.moveToState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.moveToState(Fragment.INITIALIZING);
        if (mViewModelStore != null && !isChangingConfigurations()) {
            mViewModelStore.clear();
        }
    }

    /** Starts the activity with the fragment's request code in the low 16 bits and its slot above. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextRequestIndex;
        // Unlike the library, which skips slots whose results are still pending, the next slot is
        // taken as it comes.
        mNextRequestIndex = (mNextRequestIndex + 1) % 0xfffe;
        mPendingFragmentResults.put(index, fragment);
        startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            Fragment fragment = mPendingFragmentResults.get(index);
            mPendingFragmentResults.remove(index);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
