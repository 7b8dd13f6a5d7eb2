/* Stand-in for Blankj AndroidUtilCode's Utils (obfuscated to OooOO0O; AAR not served here):
 * OooO00o() is getApp(), the Application set by init(..) or else the process's current one. */
package com.blankj.utilcode.util;

import android.app.Application;

public final class OooOO0O {

    private static volatile Application app;

    private OooOO0O() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application OooO00o() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Application not available; call OooOO0O.init(app)", e);
            }
            if (app == null) {
                throw new IllegalStateException("Application not available; call OooOO0O.init(app)");
            }
        }
        return app;
    }
}
