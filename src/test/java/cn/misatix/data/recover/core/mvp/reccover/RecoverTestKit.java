package cn.misatix.data.recover.core.mvp.reccover;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.misatix.data.recover.core.R;

/**
 * Test helper of the recover screens' tests: test files with a size and age, all-files access,
 * user taps and long presses, waiting for io work, and the file names a list shows.
 */
public final class RecoverTestKit {
    public static final long DAY = 24L * 60 * 60 * 1000;

    private RecoverTestKit() {
    }

    /** An empty folder of that name on the test's external storage. */
    public static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        delete(dir);
        dir.mkdirs();
        return dir;
    }

    /** A file of size bytes, last modified daysAgo days back. */
    public static File file(File dir, String name, int size, int daysAgo) throws IOException {
        File file = new File(dir, name);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (name.hashCode() + i);
        }
        Files.write(file.toPath(), data);
        file.setLastModified(System.currentTimeMillis() - daysAgo * DAY);
        return file;
    }

    /**
     * The all-files access the user grants in the system settings (Android 11+): a storage volume
     * for Environment.isExternalStorageManager() and the permission.
     */
    public static void grantAllFilesAccess() {
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** A user's tap, a second after the last one (the screens drop taps within 500 ms). */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long press on a list row, as the row's long-click listener gets it. */
    public static void longPress(View row) {
        shadowOf(row).getOnLongClickListener().onLongClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The file names the rows of a list show (tv_file_name), top to bottom. */
    public static List<String> names(ViewGroup list) {
        shadowOf(Looper.getMainLooper()).idle(); // lists bind changes on the next main-looper pass
        List<String> names = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            return names;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row of a list that shows this file name. */
    public static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
