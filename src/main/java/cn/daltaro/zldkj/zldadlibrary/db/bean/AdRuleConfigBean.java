package cn.daltaro.zldkj.zldadlibrary.db.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One ad distribution rule, as the server sends it and as the AD_RULE_CONFIG_BEAN table keeps it:
 * which platform's ad unit (code id) serves an ad location, with its share (weight).
 */
public class AdRuleConfigBean {
    private Long id;
    @SerializedName("ad_location")
    private int adLocation;
    @SerializedName("ad_type")
    private String adType;
    private String platform;
    @SerializedName("code_id")
    private String codeId;
    private int weight;

    public AdRuleConfigBean() {
    }

    public AdRuleConfigBean(Long id, int adLocation, String adType, String platform, String codeId, int weight) {
        this.id = id;
        this.adLocation = adLocation;
        this.adType = adType;
        this.platform = platform;
        this.codeId = codeId;
        this.weight = weight;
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

    public String getAdType() {
        return adType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getWeight() {
        return weight;
    }
}
