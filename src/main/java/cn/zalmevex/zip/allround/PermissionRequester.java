package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Runtime storage (and other) permissions for presenters, which have no activity at hand: the
 * request goes through the screen in front (PermissionHelper) and answers with one
 * PermissionResult for all the permissions asked.
 */
public class PermissionRequester {

    private static WeakReference<Activity> front = new WeakReference<>(null);

    static {
        Context context = AppContext.get();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    front = new WeakReference<>(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (front.get() == activity) {
                        front = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    public static boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || AppContext.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions not yet granted (the system dialog) and emits one result: granted
     * when all are; shouldShowRationale when a refused one may be asked again. Without a screen in
     * front, the current state is emitted without asking.
     */
    public static Observable<PermissionResult> requestPermissions(String... permissions) {
        Activity activity = frontActivity();
        if (activity == null) {
            return Observable.fromCallable(() -> {
                boolean granted = true;
                for (String permission : permissions) {
                    granted &= isGranted(permission);
                }
                return new PermissionResult(String.join(", ", permissions), granted, !granted);
            });
        }
        return new PermissionHelper(activity).requestEachCombined(permissions);
    }

    /** The resumed activity: the last one seen resuming, else the one the framework runs. */
    private static Activity frontActivity() {
        Activity activity = front.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception | LinkageError ignored) {
            // not available: answered without asking
        }
        return null;
    }
}
