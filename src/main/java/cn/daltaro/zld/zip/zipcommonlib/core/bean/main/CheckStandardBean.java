package cn.daltaro.zld.zip.zipcommonlib.core.bean.main;

/**
 * Answer of a free-use check of a function: status 1 means the user may go on, msg says why not.
 */
public class CheckStandardBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
