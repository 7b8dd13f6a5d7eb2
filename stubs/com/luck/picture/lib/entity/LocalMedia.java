/* Stand-in for PictureSelector's LocalMedia (AAR not served here): one picked media file.
 * getAvailablePath() is the usable path: the real (file-system) path when known, else the path. */
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalMedia implements Parcelable {

    private String path;
    private String realPath;
    private String mimeType;
    private long size;

    public LocalMedia() {
    }

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    /**
     * Only path, realPath, mimeType and size are read, in the order writeToParcel writes them; the
     * library's LocalMedia also parcels fields such as duration, width and height.
     */
    protected LocalMedia(Parcel in) {
        path = in.readString();
        realPath = in.readString();
        mimeType = in.readString();
        size = in.readLong();
    }

    public String getAvailablePath() {
        return TextUtils.isEmpty(realPath) ? path : realPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(mimeType);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
