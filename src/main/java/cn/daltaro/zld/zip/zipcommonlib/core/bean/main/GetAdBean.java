package cn.daltaro.zld.zip.zipcommonlib.core.bean.main;

/**
 * One home banner: its picture, and what a tap does (type 2 web page, 3 jump URL, 4/6 VIP page).
 */
public class GetAdBean {
    private int type;
    private String title;
    private String pic_url;
    private String jump_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
