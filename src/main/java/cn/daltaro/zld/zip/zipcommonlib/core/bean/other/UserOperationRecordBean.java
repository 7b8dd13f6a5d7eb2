/*
 * Holds one record of a tool use, a type number, a name and a creation time, as plain fields with
 * no checks.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

/**
 * One recorded use of a picture tool.
 */
public class UserOperationRecordBean {
    private int type;
    private String name;
    /**
     * A raw long with no unit conversion; any scaling is left to the reader.
     */
    private long create_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
