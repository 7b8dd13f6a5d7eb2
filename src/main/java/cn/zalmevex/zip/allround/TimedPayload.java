/*
 * Pairs a long timestamp with a byte payload and serialises both through StreamUtils. writeTo
 * writes the timestamp first and the payload second, and readFrom reads in that same order, so any
 * change to the field order must be made in both methods.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TimedPayload {
    public long timestamp;
    public byte[] payload;

    public TimedPayload(long timestamp, byte[] payload) {
        this.timestamp = timestamp;
        // The array is stored as given without a copy, and getPayload returns that same array.
        this.payload = payload;
    }

    public static TimedPayload readFrom(InputStream in) throws IOException {
        long timestamp = StreamUtils.readLong(in);
        byte[] payload = StreamUtils.readBytes(in);

        return new TimedPayload(timestamp, payload);
    }

    public void writeTo(OutputStream out) throws IOException {
        StreamUtils.writeLong(timestamp, out);
        StreamUtils.writeBytes(payload, out);
    }

    public byte[] getPayload() {
        return payload;
    }
    public long getTimestamp() {
        return timestamp;
    }
}
