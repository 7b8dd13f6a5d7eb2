/* Stand-in for Blankj AndroidUtilCode's Utils (AAR not served here): getApp() is the Application set by init(..) or else the process's current one. */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static volatile Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Application not available; call Utils.init(app)", e);
            }
            if (app == null) {
                throw new IllegalStateException("Application not available; call Utils.init(app)");
            }
        }
        return app;
    }
}
