/* Stand-in for androidx.coordinatorlayout's CoordinatorLayout (AAR not served here): behaviours
 * are not run; children are laid out as in a FrameLayout. */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
