package cn.zalmevex.zip.allround.ui.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.zalmevex.zip.allround.R;

/** Test helper of the file-manager tests: input files, waiting, and finding rows and texts on screen. */
public final class FmTest {
    private FmTest() {
    }

    /** The phone storage root (a temporary folder under Robolectric). */
    public static File storage() {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root;
    }

    /** Writes text to dir/name (folders made as needed) with the given modification time (0: now). */
    public static File file(File dir, String name, String text, long modified) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        if (modified > 0) {
            file.setLastModified(modified);
        }
        return file;
    }

    public static File file(File dir, String name, String text) throws IOException {
        return file(dir, name, text, 0);
    }

    /** A small real PNG picture (needs native graphics). */
    public static File png(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (modified > 0) {
            file.setLastModified(modified);
        }
        return file;
    }

    /** A zip holding one text file, encrypted with the password. */
    public static File encryptedZip(File dir, String name, String entryText, String password) throws IOException {
        File entry = file(new File(RuntimeEnvironment.getApplication().getCacheDir(), "zipsrc"), "secret.txt", entryText);
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.AES);
        params.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        File zip = new File(dir, name);
        dir.mkdirs();
        try (ZipFile zipFile = new ZipFile(zip, password.toCharArray())) {
            zipFile.addFile(entry, params);
        }
        return zip;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, 10 s at most. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for: " + what);
    }

    /**
     * Lets the screens' double-tap guards pass: System.currentTimeMillis within 300 ms of the
     * last tap (real time) or SystemClock within 500 ms (Robolectric's clock).
     */
    public static void pause() throws InterruptedException {
        Thread.sleep(310);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife's click guard (DebouncingOnClickListener) is one static flag, set again by a
     * task it posts to the main looper. A test that ends before that task runs leaves every later
     * ButterKnife click in this JVM dropped, so each test starts with the guard open.
     */
    public static void openTapGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * A long press on a list row, as its long-click listener gets it. (View.performLongClick
     * would then open a context menu through the row's parent, which the stand-in RecyclerView
     * has already replaced when the press switched the list to select mode.)
     */
    public static void longPress(View row) {
        shadowOf(row).getOnLongClickListener().onLongClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** File names shown by the rows of a list (tv_file_name of each row). */
    public static List<String> names(ViewGroup list) {
        shadowOf(Looper.getMainLooper()).idle(); // lists bind changes on the next main-looper pass
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row of the list showing this text (a file name, a crumb). */
    public static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    /** The visible TextView under root with exactly this text. */
    public static TextView text(View root, String text) {
        TextView found = findText(root, text);
        if (found == null) {
            throw new AssertionError("no text " + text + " in " + cn.zalmevex.zip.allround.ScreenDump.texts(root));
        }
        return found;
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible view showing this text. */
    public static void click(View root, String text) {
        text(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top, which must be showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog;
    }

    /** The message of the confirm dialog on top. */
    public static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Taps the confirm button of the dialog on top. */
    public static void confirm() {
        dialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
