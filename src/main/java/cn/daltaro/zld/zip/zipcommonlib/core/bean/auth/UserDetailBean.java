package cn.daltaro.zld.zip.zipcommonlib.core.bean.auth;

/**
 * The logged-in user's details, stored after login and after a purchase. vip_end_time is in
 * seconds; iocn_url is the avatar URL (the server's spelling).
 */
public class UserDetailBean {
    private String user_id;
    private String nickname;
    private String iocn_url;
    /** 1 when the user is a VIP. */
    private int is_vip;
    private long vip_end_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIocn_url() {
        return iocn_url;
    }

    public void setIocn_url(String iocn_url) {
        this.iocn_url = iocn_url;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }
}
