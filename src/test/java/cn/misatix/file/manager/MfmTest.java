package cn.misatix.file.manager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper for the cn.misatix.file.manager screens: files, waiting, taps, rows and dialogs. */
public final class MfmTest {
    private MfmTest() {
    }

    /**
     * The user has given the app all-files access (Android 11+), which the file operations
     * check: a storage volume for Environment.isExternalStorageManager() and the permission.
     */
    public static void grantAllFilesAccess() {
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    public static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Empties a folder the app names by a constant; such constants keep the storage folder of
     * the first test in this JVM, so files of earlier tests may be there.
     */
    public static void emptyFolder(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** A file of size bytes at root/relativePath (folders made as needed). */
    public static File file(String relativePath, int size) throws IOException {
        return file(new File(root(), relativePath), size);
    }

    public static File file(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = (byte) ('a' + i % 26);
            }
            out.write(bytes);
        }
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (its clock 50 ms on each round, for delayed posts) and lets off-thread
     * work go on until the condition holds, 10 s at most.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The next activity started (from any screen) whose class is target, skipping others such
     * as pickers; waits for it like waitUntil.
     */
    public static Intent started(Activity activity, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(target.getSimpleName() + " started", () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static long lastTap;

    /**
     * A user's tap: one second after the last one on the main looper's clock and at least 310 ms
     * later in real time (the screens' click guards read one or the other), then the main looper
     * runs.
     */
    public static void tap(View view) throws InterruptedException {
        long wait = lastTap + 310 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        lastTap = System.currentTimeMillis();
        idle();
    }

    /** The names of the file rows (tv_file_name) under the view, in order. */
    public static List<String> names(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // lists bind changes on the next main-looper pass
        List<String> out = new ArrayList<>();
        collectNames(view, out);
        return out;
    }

    private static void collectNames(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.tv_file_name && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row (a direct child of the list) whose file name is name. */
    public static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.tv_file_name);
            if (title != null && name.contentEquals(title.getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    /** The item (a direct child of the list) that shows text. */
    public static View item(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** The first visible TextView under root showing exactly text. */
    public static TextView text(View root, String text) {
        TextView found = findText(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    /** Taps the confirm button (tv_confirm) of the dialog on screen. */
    public static void confirmDialog() throws InterruptedException {
        tap(latestDialog().findViewById(R.id.tv_confirm));
    }

    /** The content of the popup on screen. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup is showing (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        return popup.getContentView();
    }
}
