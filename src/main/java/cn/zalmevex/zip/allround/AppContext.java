package cn.zalmevex.zip.allround;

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
        return context;
    }

    public static Context getContext() {
        return get();
    }

    public static Context getAppContext() {
        return get();
    }
}
