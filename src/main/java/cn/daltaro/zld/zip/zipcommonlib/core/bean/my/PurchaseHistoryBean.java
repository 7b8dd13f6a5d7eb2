/*
 * Plain holder of one purchase line: who bought, their avatar, which plan and when.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.my;

/**
 * One line of the "recent purchases" marquee of the VIP page.
 */
public class PurchaseHistoryBean {
    private String nickname;
    private String avatar;
    private String goods_name;
    /** Seconds. */
    private long create_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
