/* Stand-in for androidx.fragment's DialogFragment (AAR not served here): a fragment added without
 * a container whose view becomes the content of a Dialog that is shown while the fragment is
 * started; dismissing the dialog removes the fragment. */
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Sets the fragment's view, built with no container, as a Dialog's content; the dialog is shown on
 * start, hidden on stop and dismissed with the view, and dismissing it removes the fragment.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private boolean mCancelable = true;
    private Dialog mDialog;
    private boolean mDismissed;

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        dismissInternal();
    }

    private void dismissInternal() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        // Removal always uses commitAllowingStateLoss here, whereas the library's dismiss uses a
        // plain commit and keeps commitAllowingStateLoss for dismissAllowingStateLoss.
        if (mFragmentManager != null && mAdded) {
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissInternal();
    }

    @Override
    void performCreateView(ViewGroup container) {
        mDialog = onCreateDialog(null);
        mDialog.setCancelable(mCancelable);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
        super.performCreateView(null);
        if (getView() != null) {
            mDialog.setContentView(getView());
        }
    }

    @Override
    void performStart() {
        super.performStart();
        if (mDialog != null && !mDismissed) {
            mDialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
