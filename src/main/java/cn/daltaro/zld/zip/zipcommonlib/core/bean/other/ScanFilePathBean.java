/*
 * Holds four folder lists, one per source app. Each is kept as a raw string that a reader must
 * parse itself; the class does no parsing and no checks.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

/**
 * Folders (as JSON path lists) where the files of each app are looked for.
 */
public class ScanFilePathBean {
    /**
     * A missing key leaves null, not an empty list, so parse only after a null check.
     */
    private String wx_file;
    private String qq_file;
    private String baidu_file;
    private String kuake_file;

    public String getWx_file() {
        return wx_file;
    }

    public void setWx_file(String wx_file) {
        this.wx_file = wx_file;
    }

    public String getQq_file() {
        return qq_file;
    }

    public void setQq_file(String qq_file) {
        this.qq_file = qq_file;
    }

    public String getBaidu_file() {
        return baidu_file;
    }

    public void setBaidu_file(String baidu_file) {
        this.baidu_file = baidu_file;
    }

    public String getKuake_file() {
        return kuake_file;
    }

    public void setKuake_file(String kuake_file) {
        this.kuake_file = kuake_file;
    }
}
