package cn.daltaro.zld.zip.zipcommonlib.core.bean.main;

/**
 * One entry of the server's common config list; its value is stored under its key.
 */
public class CommonListBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
