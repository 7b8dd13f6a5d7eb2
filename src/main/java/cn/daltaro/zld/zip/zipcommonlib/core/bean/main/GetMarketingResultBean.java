package cn.daltaro.zld.zip.zipcommonlib.core.bean.main;

/**
 * Whether the user has already praised the app (is_praise 2 = yes).
 */
public class GetMarketingResultBean {
    private int is_praise;

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }
}
