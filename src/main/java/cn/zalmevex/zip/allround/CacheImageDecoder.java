package cn.zalmevex.zip.allround;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Decodes an image stored inside a cache file as the bytes head..tail (both inclusive).
 */
public class CacheImageDecoder {

    /** Reads bytes head..tail of the file, or null when they cannot be read. */
    public static byte[] readRange(String path, long head, long tail) {
        if (path == null || head < 0 || tail < head || tail - head >= Integer.MAX_VALUE) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (tail >= file.length()) {
                return null;
            }
            byte[] bytes = new byte[(int) (tail - head + 1)];
            file.seek(head);
            file.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /** The image in bytes head..tail of the file, decoded with the config and sample size. */
    public static Bitmap decodeBitmap(String path, long head, long tail, Bitmap.Config config, int sampleSize) {
        return decode(readRange(path, head, tail), config, sampleSize);
    }

    /**
     * As decodeBitmap; a file under another app's Android/data (Android 11+) is read through the
     * granted folder tree instead of its path.
     */
    public static Bitmap decodeBitmapCompat(String path, long head, long tail, Bitmap.Config config, int sampleSize) {
        if (!ServiceUrlProvider.needsDocumentFile(path)) {
            return decodeBitmap(path, head, tail, config, sampleSize);
        }
        Context context = AppContext.getContext();
        DocumentFile document = context == null ? null : StoragePermissionUtil.getDocumentFile(context, path);
        if (document == null || head < 0 || tail < head || tail - head >= Integer.MAX_VALUE) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(document.getUri())) {
            if (in == null) {
                return null;
            }
            long skipped = 0;
            while (skipped < head) {
                long n = in.skip(head - skipped);
                if (n <= 0) {
                    return null;
                }
                skipped += n;
            }
            byte[] bytes = new byte[(int) (tail - head + 1)];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return decode(bytes, config, sampleSize);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static Bitmap decode(byte[] bytes, Bitmap.Config config, int sampleSize) {
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
