/*
 * Holds one row of the feedback list: the fields the server answers plus two flags that only the
 * list sets. Getters and setters copy nothing and check nothing, so null text and zero times pass
 * through as given.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.my;

/**
 * One feedback of the user and the reply (status 2 = replied). Times are in seconds;
 * expansionQ/expansionA are the list's local expanded flags.
 */
public class UserFeedbackListBean {
    private String id;
    private String content;
    private String reply;
    private int status;
    /**
     * Both times are raw longs with no unit conversion; a reader who needs milliseconds from
     * seconds multiplies by 1000, so 60 becomes 60000.
     */
    private long create_time;
    private long update_time;
    /**
     * Boolean fields default to false, so every new or freshly parsed row starts with both flags
     * off, and building new row objects drops whatever was set before.
     */
    private boolean expansionQ;
    private boolean expansionA;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean isExpansionQ() {
        return expansionQ;
    }

    public void setExpansionQ(boolean expansionQ) {
        this.expansionQ = expansionQ;
    }

    public boolean isExpansionA() {
        return expansionA;
    }

    public void setExpansionA(boolean expansionA) {
        this.expansionA = expansionA;
    }
}
