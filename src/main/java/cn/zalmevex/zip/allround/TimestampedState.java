/*
 * Mutable holder pairing an optional date with a protocol version that starts at 11.
 */
package cn.zalmevex.zip.allround;

import java.util.Date;

public class TimestampedState {
    public static final int PROTOCOL_V11 = 11;
    public static final int PROTOCOL_V12 = 12;
    /**
     * Null until setDate is called; setVersion accepts any int, not only the two constants.
     */
    public Date date = null;
    public int version = 11;

    public TimestampedState() {
    }

    public int getVersion() {
        return this.version;
    }

    public Date getDate() {
        return this.date;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
