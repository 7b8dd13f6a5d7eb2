/*
 * Static toast helpers that take no Context. Most of them forward to ToastUtils, while
 * showCenterToast builds its own centred toast and moves to the main thread itself.
 */
package cn.zalmevex.zip.allround;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts without a Context argument (the application Context is used). */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }

    public static void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /** duration: 0 short, 1 long. */
    public static void showToast(String msg, int duration) {
        // A duration of 1 maps to LENGTH_LONG; 0 or any other value maps to LENGTH_SHORT.
        ToastUtils.show(AppContext.get(), msg, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** A toast in the middle of the screen; duration: 0 short, 1 long. */
    public static void showCenterToast(String msg, int duration) {
        // A null or empty message returns without showing anything.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = () -> {
            Toast toast = Toast.makeText(AppContext.get(), msg, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        };
        // When already on the main thread, the toast is shown at once. From any other thread it is
        // posted to a Handler on the main looper, where Toast must run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showErrorToast(String msg) {
        // Error toasts are always centred and short.
        showCenterToast(msg, 0);
    }
}
