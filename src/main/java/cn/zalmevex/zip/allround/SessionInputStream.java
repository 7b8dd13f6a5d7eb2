/*
 * Adapts an HttpCore SessionInputBuffer to java.io.InputStream, forwarding reads to the buffer
 * until close is called. Closing only sets a flag: the buffer is left as it is, and later reads
 * return -1 without touching it. The inherited read(byte[]) goes through the three-argument read,
 * so it honours the flag too.
 */
package cn.zalmevex.zip.allround;

import org.apache.httpcore.io.BufferInfo;
import org.apache.httpcore.io.SessionInputBuffer;
import org.apache.httpcore.util.Args;

import java.io.IOException;
import java.io.InputStream;

public class SessionInputStream extends InputStream {
    public boolean closed = false;
    public final SessionInputBuffer source;

    public SessionInputStream(SessionInputBuffer buffer) {
        // Args.notNull throws IllegalArgumentException when buffer is null, so source is always
        // set.
        this.source = Args.notNull(buffer, "Session input buffer");
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        SessionInputBuffer buffer = this.source;
        // Only a buffer that also implements BufferInfo can report the bytes it already holds. Any
        // other buffer yields 0, because the count is unknown without reading.
        if (buffer instanceof BufferInfo) {
            return ((BufferInfo) buffer).length();
        }
        return 0;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.closed = true;
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        if (this.closed) {
            return -1;
        }
        return this.source.read();
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.closed) {
            return -1;
        }
        return this.source.read(buffer, offset, length);
    }
}
