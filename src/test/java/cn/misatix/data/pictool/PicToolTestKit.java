package cn.misatix.data.pictool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Test helper of the picture-tool tests: makes pictures on the test's storage, puts them in the
 * phone's gallery (the media store the album picker reads), grants storage access, waits for
 * background work, and reads what a written picture is.
 */
public final class PicToolTestKit {
    private PicToolTestKit() {
    }

    /**
     * The phone has a storage volume (which Environment.isExternalStorageManager() reads) and lets
     * the app read and write storage.
     */
    public static void grantStorage() {
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo-like picture (smooth colours with grain), w x h, written in the format to DCIM/name. */
    public static File picture(String name, int w, int h, Bitmap.CompressFormat format, int quality) throws IOException {
        Random random = new Random(name.hashCode());
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int grain = random.nextInt(48);
                int r = Math.min(255, 255 * x / w + grain);
                int g = Math.min(255, 255 * y / h + grain);
                int b = Math.min(255, 128 + grain);
                pixels[y * w + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(format, quality, out));
        }
        return file;
    }

    public static File png(String name, int w, int h) throws IOException {
        return picture(name, w, h, Bitmap.CompressFormat.PNG, 100);
    }

    public static File jpeg(String name, int w, int h) throws IOException {
        return picture(name, w, h, Bitmap.CompressFormat.JPEG, 95);
    }

    /** A camera JPEG with maker, model, time and GPS tags. */
    public static File cameraPhoto(String name) throws IOException {
        File file = jpeg(name, 320, 240);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "TestMaker");
        exif.setAttribute(ExifInterface.TAG_MODEL, "Model X1");
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2023:05:01 10:20:30");
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2023:05:01 10:20:30");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "31/1,14/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "121/1,28/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        return file;
    }

    /** Puts the files in the phone's gallery, newest first, as the media store lists them. */
    public static void galleryHolds(File... files) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(files));
    }

    /** Picks the first picture in the album the screen opened. */
    public static void pickFirstInAlbum() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog album = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the album did not open", album);
        shadowOf(album).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for the toast with this text. */
    public static void waitForToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The files in dir whose names start with prefix and end with suffix. */
    public static List<File> filesNamed(String dir, String prefix, String suffix) {
        List<File> found = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(prefix) && file.getName().endsWith(suffix)) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    /** The single file in dir named prefix*suffix. */
    public static File onlyFile(String dir, String prefix, String suffix) {
        List<File> found = filesNamed(dir, prefix, suffix);
        assertTrue("expected one " + prefix + "*" + suffix + " in " + dir + ", found " + found, found.size() == 1);
        return found.get(0);
    }

    /** Width, height and MIME type read from a written picture's header. */
    public static BitmapFactory.Options header(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    /** The media store of the test phone: lists the given pictures for the album picker. */
    private static final class Gallery extends ContentProvider {
        private final File[] files;

        Gallery(File[] files) {
            this.files = files;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = column(projection[i], file);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @SuppressWarnings("deprecation")
        private static Object column(String name, File file) {
            switch (name) {
                case MediaStore.Images.Media.DATA:
                    return file.getPath();
                case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                    return file.getParentFile().getName();
                case MediaStore.Images.Media.MIME_TYPE:
                    return header(file).outMimeType;
                case MediaStore.Images.Media.DATE_ADDED:
                    return file.lastModified() / 1000;
                case MediaStore.Images.Media.SIZE:
                    return file.length();
                default:
                    return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
