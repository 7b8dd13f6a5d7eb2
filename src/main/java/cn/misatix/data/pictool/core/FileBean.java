package cn.misatix.data.pictool.core;

import java.io.Serializable;

/**
 * A picture handed to the picture tools (to PDF, splicing): the prepared image file, a filter
 * code (0 = none), and the time and title of the picture the user picked. It travels in an
 * Intent extra, hence Serializable.
 */
public class FileBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String srcImgPath;
    private int filter;
    private long createTime;
    private String fileTitle;

    public String getSrcImgPath() {
        return srcImgPath;
    }

    public void setSrcImgPath(String srcImgPath) {
        this.srcImgPath = srcImgPath;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }
}
