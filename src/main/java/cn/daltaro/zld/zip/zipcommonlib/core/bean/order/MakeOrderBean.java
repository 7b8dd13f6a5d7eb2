package cn.daltaro.zld.zip.zipcommonlib.core.bean.order;

/**
 * A created order: its number, and for paying the WeChat/Alipay pay string or H5 URL (url),
 * plus the mini program user name (appid) for channel 9.
 */
public class MakeOrderBean {
    private String order_sn;
    private String url;
    private String appid;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
