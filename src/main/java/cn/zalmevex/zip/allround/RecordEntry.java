/*
 * Mutable record of an id, a name, a count, a label and a timestamp. It is reachable both through
 * public fields and through plain getters and setters. Neither path validates or converts values.
 */
package cn.zalmevex.zip.allround;

public class RecordEntry {

    /**
     * id is a boxed Long and may be null, unlike the primitive count and timestamp.
     */
    public Long id;                            // id
    public String name;                        // 记录名称
    public int count;                       // 数量
    public String label;                       // 标签
    public long timestamp;                // 时间戳

    public RecordEntry(Long id, String name, int count, String label, long timestamp) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.label = label;
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public Long getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }


    public void setCount(int count) {
        this.count = count;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The no-argument constructor leaves id, name and label null and sets count and timestamp to
     * zero.
     */
    public RecordEntry() {
    }
}
