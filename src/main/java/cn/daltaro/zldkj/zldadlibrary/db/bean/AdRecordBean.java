package cn.daltaro.zldkj.zldadlibrary.db.bean;

/** One shown ad, as the AD_RECORD_BEAN table keeps it: ad location, platform and time shown. */
public class AdRecordBean {
    private Long id;
    private int adLocation;
    private String platform;
    private long showTime;

    public AdRecordBean(Long id, int adLocation, String platform, long showTime) {
        this.id = id;
        this.adLocation = adLocation;
        this.platform = platform;
        this.showTime = showTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAdLocation() {
        return adLocation;
    }

    public String getPlatform() {
        return platform;
    }

    public long getShowTime() {
        return showTime;
    }
}
