/* Stand-in for Album's AlbumFile (AAR not served here): one picked media file (Parcelable, passed between screens). */
package com.yanzhenjie.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only these six fields are kept and written to the parcel. Album's AlbumFile also carries others,
 * such as the thumbnail path, video duration and checked state.
 */
public class AlbumFile implements Parcelable {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String path;
    private String bucketName;
    private String mimeType;
    private long addDate;
    private long size;
    private int mediaType = TYPE_IMAGE;

    public AlbumFile() {
    }

    protected AlbumFile(Parcel in) {
        path = in.readString();
        bucketName = in.readString();
        mimeType = in.readString();
        addDate = in.readLong();
        size = in.readLong();
        mediaType = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(bucketName);
        dest.writeString(mimeType);
        dest.writeLong(addDate);
        dest.writeLong(size);
        dest.writeInt(mediaType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };
}
