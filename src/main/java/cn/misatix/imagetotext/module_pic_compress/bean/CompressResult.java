/*
 * Carries one compression's output path, byte sizes and pixel dimensions between screens as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: a string, two longs, then two ints. Android rebuilds instances through CREATOR. A field
 * added later must take the same position on both sides, or every field after it is read from the
 * wrong bytes.
 */
package cn.misatix.imagetotext.module_pic_compress.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finished compression, passed to the result screens. The path is the compressed output
 * (the file they preview, share and save); the sizes are in bytes and width/height are the
 * output's pixels.
 */
public class CompressResult implements Parcelable {
    private final String path;
    private final long originalSize;
    private final long compressedSize;
    private final int width;
    private final int height;

    public CompressResult(String path, long originalSize, long compressedSize, int width, int height) {
        this.path = path;
        this.originalSize = originalSize;
        this.compressedSize = compressedSize;
        this.width = width;
        this.height = height;
    }

    /**
     * Read order must match writeToParcel: path, originalSize, compressedSize, width, height.
     */
    protected CompressResult(Parcel in) {
        path = in.readString();
        originalSize = in.readLong();
        compressedSize = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    public String getPath() {
        return path;
    }

    /** Same file as getPath(): the compressed output. */
    public String getCompressedPath() {
        return path;
    }

    public long getOriginalSize() {
        return originalSize;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(originalSize);
        dest.writeLong(compressedSize);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // 0 because only a string and numbers are written, with no file descriptors.
        return 0;
    }

    public static final Creator<CompressResult> CREATOR = new Creator<CompressResult>() {
        @Override
        public CompressResult createFromParcel(Parcel in) {
            return new CompressResult(in);
        }

        @Override
        public CompressResult[] newArray(int size) {
            // Array factory used by Android when it unparcels a list or array of results.
            return new CompressResult[size];
        }
    };
}
