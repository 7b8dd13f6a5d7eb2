package cn.daltaro.zld.zip.zipcommonlib.core.bean.auth;

/**
 * Answer of a login: the session token and the user id, both stored after login.
 */
public class LoginBean {
    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
