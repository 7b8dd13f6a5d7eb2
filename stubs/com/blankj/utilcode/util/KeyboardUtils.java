/* Stand-in for Blankj AndroidUtilCode's KeyboardUtils (AAR not served here): whether the IME is shown, from the window insets. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static boolean isSoftInputVisible(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }
}
