/* Stand-in for androidx.lifecycle-extensions' ViewModelProviders (deprecated AAR, not served
 * here): a ViewModelProvider over the activity's ViewModelStore. */
package androidx.lifecycle;

import androidx.fragment.app.FragmentActivity;

public class ViewModelProviders {

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        if (activity.getApplication() == null) {
            throw new IllegalStateException("Your activity is not yet attached to the Application instance.");
        }
        if (factory == null) {
            factory = new ViewModelProvider.NewInstanceFactory();
        }
        return new ViewModelProvider(activity.getViewModelStore(), factory);
    }
}
