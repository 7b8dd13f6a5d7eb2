package cn.daltaro.zld.zip.zipcommonlib.core.localbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A file or folder as the file lists show it. itemType tells the row kind: 1 divider line,
 * 2 file or image, 3 date header with "select all", 4 foldable date header, 5 video.
 * Serializable, as lists of it travel in Bundles.
 */
public class FileBean implements MultiItemEntity, Serializable {
    private int itemType;
    private String name;
    private String path;
    /**
     * "directory", "archive", "image", "video", "audio", ... (compared as literals by some lists).
     */
    private String fileType;
    /** Number of entries of a directory. */
    private int childCount;
    /** Bytes. */
    private long size;
    /** Last change, milliseconds. */
    private long updataTime;
    /** Thumbnail of an image or video, if one was made. */
    private String thumbPath;
    /** Length of a video or audio file, milliseconds. */
    private long duration;
    /** Selected in edit mode. */
    private boolean select;
    /** Date header: its group is unfolded; file of a group: the group is unfolded. */
    private boolean show;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(long updataTime) {
        this.updataTime = updataTime;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
