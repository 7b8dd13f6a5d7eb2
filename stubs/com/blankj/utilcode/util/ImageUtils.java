/* Stand-in for Blankj AndroidUtilCode's ImageUtils (AAR not served here): decodes, measures,
 * scales, compresses by quality and saves bitmaps with BitmapFactory/Bitmap. */
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** Decodes the file at the path; null when it is not an image. */
    public static Bitmap getBitmap(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /** Decodes the file; null when it is not an image. */
    public static Bitmap getBitmap(File file) {
        return file == null ? null : getBitmap(file.getPath());
    }

    /** Decodes bytes from the offset to the end; null when empty or not an image. */
    public static Bitmap getBitmap(byte[] data, int offset) {
        if (data == null || data.length <= offset) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, offset, data.length - offset);
    }

    /** Pixel size {width, height} read from the header; {-1, -1} when unreadable. */
    public static int[] getSize(String filePath) {
        return getSize(filePath == null ? null : new File(filePath));
    }

    public static int[] getSize(File file) {
        if (file == null) {
            return new int[] {-1, -1};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[] {options.outWidth, options.outHeight};
    }

    public static Bitmap scale(Bitmap src, int newWidth, int newHeight) {
        if (isEmpty(src)) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * JPEG bytes at the highest quality whose size is at most maxByteSize (quality 0 when even that
     * is larger); empty when the bitmap is empty.
     */
    public static byte[] compressByQuality(Bitmap src, long maxByteSize) {
        if (isEmpty(src) || maxByteSize <= 0) {
            return new byte[0];
        }
        byte[] best = jpeg(src, 100);
        if (best.length <= maxByteSize) {
            return best;
        }
        best = jpeg(src, 0);
        if (best.length >= maxByteSize) {
            return best;
        }
        int low = 0;
        int high = 100;
        while (low + 1 < high) {
            int mid = (low + high) / 2;
            byte[] bytes = jpeg(src, mid);
            if (bytes.length <= maxByteSize) {
                best = bytes;
                low = mid;
            } else {
                high = mid;
            }
        }
        return best;
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        return save(src, filePath == null ? null : new File(filePath), format, false);
    }

    /** Writes the bitmap at quality 100, creating parent folders; recycles it when asked. */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (isEmpty(src) || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = src.compress(format, 100, out);
        } catch (IOException e) {
            saved = false;
        }
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return saved;
    }

    private static byte[] jpeg(Bitmap src, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static boolean isEmpty(Bitmap src) {
        return src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0;
    }
}
