package cn.daltaro.zld.zip.zipcommonlib.core.bean.auth;

/**
 * Answer of an account/password login in audit mode: the open id the app then logs in with.
 */
public class LoginAuditModelBean {
    private String openid;

    public String getopenid() {
        return openid;
    }

    public void setopenid(String openid) {
        this.openid = openid;
    }
}
