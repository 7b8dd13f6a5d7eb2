package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

import java.io.Serializable;

/**
 * One help topic: its list icon, its detail picture (drawable ids), its list title and the title
 * of its detail page. Passed to the detail page in a Bundle.
 */
public class HelpDataBean implements Serializable {
    private int icon;
    private int detail;
    private String tille;
    private String detailTitle;

    public HelpDataBean(int icon, int detail, String tille, String detailTitle) {
        this.icon = icon;
        this.detail = detail;
        this.tille = tille;
        this.detailTitle = detailTitle;
    }

    public int getIcon() {
        return icon;
    }

    public int getDetail() {
        return detail;
    }

    public String getTille() {
        return tille;
    }

    public String getDetailTitle() {
        return detailTitle;
    }
}
