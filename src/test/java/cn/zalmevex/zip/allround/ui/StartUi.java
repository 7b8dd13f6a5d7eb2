package cn.zalmevex.zip.allround.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import cn.zalmevex.zip.allround.ScreenDump;

/** Test helper for the start and main-screen tests: user actions and waits. */
public final class StartUi {
    private StartUi() {
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for: " + what);
    }

    /**
     * Clicks the visible text (a button or tab label) under root the way a finger does: the text
     * itself, or the nearest enclosing view that takes clicks. Fails if the text is not shown.
     */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + ScreenDump.texts(root));
        }
        while (!view.hasOnClickListeners() && view != root && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog whose screen holds the text, or null. */
    public static Dialog showingDialogWith(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ScreenDump.texts(dialog).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** The back key pressed and released on the activity. */
    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short tap (finger down and up at one spot) anywhere on the activity. */
    public static void tap(Activity activity) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 600f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 300f, 605f, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second, later click pass the screens' double-click guard. */
    public static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }
}
