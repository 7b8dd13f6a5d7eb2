/*
 * Pairs a File with a selected flag and makes the pair Parcelable. Writing stores the path string
 * and one byte; reading builds a new File from that path. The read order must match the write
 * order: path first, flag second.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A found file in a selectable list. Parcelable, because whole lists are passed to the search
 * screen.
 */
public class FileSelectBean implements Parcelable {
    private File file;
    private boolean selected;

    public FileSelectBean() {
    }

    protected FileSelectBean(Parcel in) {
        // A null file was written as a null path, so it is turned back into null here rather than
        // passed to new File(null), which would throw a NullPointerException.
        String path = in.readString();
        file = path == null ? null : new File(path);
        // Any nonzero byte reads as selected; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<FileSelectBean> CREATOR = new Creator<FileSelectBean>() {
        @Override
        public FileSelectBean createFromParcel(Parcel in) {
            return new FileSelectBean(in);
        }

        @Override
        public FileSelectBean[] newArray(int size) {
            return new FileSelectBean[size];
        }
    };

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file == null ? null : file.getPath());
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
