package cn.zalmevex.zip.allround;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application Context for code that has no Context of its own. The Application
 * (MshdApp) sets it first thing in onCreate.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        if (context == null) {
            // Before the Application set it (e.g. a class used while the process starts), the
            // framework's current Application is used.
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = (Application) app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    public static Context getContext() {
        return get();
    }

    public static Context getAppContext() {
        return get();
    }
}
