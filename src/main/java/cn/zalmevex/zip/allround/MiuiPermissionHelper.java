/*
 * Requests the overlay permission on MIUI by opening a version-specific settings screen and then
 * reporting the outcome to every waiting caller. requestPermission returns at once if the
 * permission is already granted. Otherwise, the first caller creates the static pending list and
 * merged callback and starts requestPermissionByVersion. Later callers only join the list while it
 * exists. The merged callback notifies all queued callbacks, clears the list and resets it to
 * null, so the next request starts over.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the MIUI permission screen that matches the installed MIUI version and
 * reports the result to all queued callbacks.
 */

public class MiuiPermissionHelper {

    /**
     * null means no request is in progress; a non-null list means one is running and new callbacks
     * wait in it for the shared result.
     */
    public static List<FloatCallback> pendingCallbacks;
    public static FloatCallback mergedCallback;

    public static List getPendingCallbacks() {
        return pendingCallbacks;
    }

    public static FloatCallback getMergedCallback() {
        return mergedCallback;
    }

    /**
     * The international build flag is set to true only for the duration of addView, then set back
     * to false.
     */
    public static void addSystemView(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        setInternationalBuildFlag(true);
        windowManager.addView(view, layoutParams);
        setInternationalBuildFlag(false);
    }

    /**
     * Reads the MIUI version property, whose value is compared below with the V5 to V9 constants.
     */
    public static String getMiuiVersion() {
        String version = RomUtils.getSystemProperty(MiuiPermissionHelper.VERSION_PROP_NAME);
        return version;
    }

    public static final String VERSION_PROP_NAME = "ro.miui.ui.version.name";

    public static final String MIUI_V5 = "V5";
    public static final String MIUI_V6 = "V6";
    public static final String MIUI_V7 = "V7";
    public static final String MIUI_V8 = "V8";
    public static final String MIUI_V9 = "V9";

    /**
     * Opens the system app-details screen for this package; if no activity can handle the intent,
     * an error toast is shown instead.
     */
    public static void openAppDetailSettings(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (RomUtils.isIntentAvailable(intent, context)) {
            context.startActivity(intent);
        } else {
            ToastUtil3.showError("intent is not available!");
        }
    }

    /**
     * Toggles MIUI's international build flag through reflection.
     */
    public static void setInternationalBuildFlag(boolean flag) {
        // Reflection reaches the static field; any failure, such as the class being absent, is
        // caught and printed, so the caller continues.
        try {
            Class<?> clazz = Class.forName("miui.os.Build");
            Field declaredField = clazz.getDeclaredField("IS_INTERNATIONAL_BUILD");
            declaredField.setAccessible(true);
            declaredField.setBoolean(null, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestPermissionByVersion(Context context) {

        // A switch on a String throws NullPointerException when the value is null, so this needs a
        // non-null version property.
        String l = MiuiPermissionHelper.getMiuiVersion();
        switch (l) {
            case MiuiPermissionHelper.MIUI_V5:
                MiuiPermissionHelper.openAppDetailSettings(context);
                break;
            // V6 falls through to V7, so both open the same editor.
            case MiuiPermissionHelper.MIUI_V6:

            case MiuiPermissionHelper.MIUI_V7:
                MiuiPermissionHelper.openPermissionsEditorV6(context);
                break;
            case MiuiPermissionHelper.MIUI_V8:
            case MiuiPermissionHelper.MIUI_V9:
                MiuiPermissionHelper.openPermissionsEditorV8(context);
                break;
            // Versions not listed here open no screen, but the permission check below still runs.
            default:
                break;
        }

        // The check reports through the merged callback, so every queued caller gets the same
        // success or failure.
        TaskRunner.execute(new Task() {
            @Override
            public void run() {

                if (FloatPermissionChecker.hasPermission(context)) {

                    MiuiPermissionHelper.getMergedCallback().onSuccess();
                } else {
                    MiuiPermissionHelper.getMergedCallback().onFail();
                }

            }
        });
    }

    public static void requestPermission(Context context, FloatCallback l) {

        // An already-granted permission calls the callback at once and does not queue it.
        if (FloatPermissionChecker.hasPermission(context)) {
            l.onSuccess();
            return;
        }

        // Only the first caller while nothing is pending creates the queue and the fan-out
        // callback and opens a settings screen.
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
            mergedCallback = new FloatCallback() {
                @Override
                public void onFail() {
                    for (FloatCallback item : (List<FloatCallback>) MiuiPermissionHelper.getPendingCallbacks()) {
                        item.onFail();
                    }
                    // Resetting the list to null lets a later requestPermission start a fresh
                    // request instead of joining this finished one.
                    MiuiPermissionHelper.getPendingCallbacks().clear();
                    pendingCallbacks = null;
                }

                @Override
                public void onSuccess() {
                    for (FloatCallback item : (List<FloatCallback>) MiuiPermissionHelper.getPendingCallbacks()) {
                        item.onSuccess();
                    }
                    MiuiPermissionHelper.getPendingCallbacks().clear();
                    pendingCallbacks = null;
                }
            };
            // The first callback is queued before the request starts, so it is in the list when
            // the merged callback fires.
            pendingCallbacks.add(l);
            requestPermissionByVersion(context);
            return;
        }
        // A request is already pending, so this caller only waits for its result; no second screen
        // is opened.
        pendingCallbacks.add(l);
    }

    public static void openPermissionsEditorV6(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (RomUtils.isIntentAvailable(intent, context)) {
            context.startActivity(intent);
        } else {
            ToastUtil3.showError("intent is not available!");
        }
    }

    /**
     * Tries three options in order: the explicit editor activity, then any matching activity in
     * the security center package, then an error toast.
     */
    public static void openPermissionsEditorV8(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (RomUtils.isIntentAvailable(intent, context)) {
            context.startActivity(intent);
        } else {
            Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent2.setPackage("com.miui.securitycenter");
            intent2.putExtra("extra_pkgname", context.getPackageName());
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (RomUtils.isIntentAvailable(intent2, context)) {
                context.startActivity(intent2);
            } else {
                ToastUtil3.showError("intent is not available!");
            }
        }
    }

    /**
     * Shows the version in a toast each time it is called. It returns true only when the
     * manufacturer string matches the literal exactly, with case counting.
     */
    public static boolean isMiui() {
        ToastUtil3.show(" Miui  : " + getMiuiVersion());
        return Build.MANUFACTURER.equals("Xiaomi");
    }
}
