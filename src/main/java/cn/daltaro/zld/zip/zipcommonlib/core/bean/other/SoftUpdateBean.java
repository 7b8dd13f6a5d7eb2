/*
 * Holds the answer of the update check as plain fields. Status is a bare int, so every branch on
 * it lives in the caller. Nothing ties download_url, package_name and platform together or checks
 * them.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

/**
 * Result of the update check. status: 2-5 an update exists (3-5 show the dialog, 4 forced,
 * 5 download the apk in the app).
 */
public class SoftUpdateBean {
    private String id;
    /**
     * Defaults to 0 when absent, which lies below the 2 to 5 range, so such an answer falls into
     * none of those cases.
     */
    private int status;
    private String remark;
    private String download_url;
    private String package_name;
    private String platform;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
