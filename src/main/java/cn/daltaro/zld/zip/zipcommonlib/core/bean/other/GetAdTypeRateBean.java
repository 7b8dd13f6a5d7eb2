package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

/**
 * Share (percent) of ad requests served by each ad platform.
 */
public class GetAdTypeRateBean {
    private int csj_rate;
    private int gdt_rate;

    public int getCsj_rate() {
        return csj_rate;
    }

    public void setCsj_rate(int csj_rate) {
        this.csj_rate = csj_rate;
    }

    public int getGdt_rate() {
        return gdt_rate;
    }

    public void setGdt_rate(int gdt_rate) {
        this.gdt_rate = gdt_rate;
    }
}
