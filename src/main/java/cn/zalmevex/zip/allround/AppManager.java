package cn.zalmevex.zip.allround;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Leaves the app as a whole: closes every screen of every task of the app and removes the tasks
 * from the recent apps.
 */
public class AppManager {
    private static volatile AppManager instance;

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /** Finishes all the app's screens (the user refused the privacy terms, or chose "exit"). */
    public void exitApp() {
        Context context = AppContext.get();
        if (context == null) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null) {
            return;
        }
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }
}
