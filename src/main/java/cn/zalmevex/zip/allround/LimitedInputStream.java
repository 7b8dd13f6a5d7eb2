/*
 * Wraps another stream so that at most limit bytes can be read or skipped through it. Consumed
 * bytes are counted in count, and the stream reports end of stream once count equals limit. read,
 * skip and available each clamp their request to limit minus count, so the inner stream is asked
 * for no more than remains. mark and reset do nothing, and close passes straight through.
 */
package cn.zalmevex.zip.allround;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    public int count;
    public final int limit;

    public LimitedInputStream(InputStream inputStream, int limit) {
        super(inputStream);
        // A limit of 0 is accepted and makes the stream empty from the start.
        if (limit < 0) {
            throw new IllegalArgumentException("limit must be nonnegative");
        }
        this.limit = limit;
        this.count = 0;
    }

    public final boolean isLimitReached() {
        return this.count == this.limit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        // For example, with limit 100, count 90 and the inner stream reporting 50, this returns
        // 10.
        return Math.min(this.in.available(), this.limit - this.count);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.in.close();
    }

    @Override // java.io.InputStream
    public void mark(int readAheadLimit) {
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        if (isLimitReached()) {
            return -1;
        }
        int read = this.in.read();
        if (read != -1) {
            this.count++;
        }
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public void reset() throws IOException {
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long byteCount) throws IOException {
        if (isLimitReached()) {
            return 0L;
        }
        // With limit 100, count 95 and skip(20), the inner stream is asked to skip at most 5
        // bytes, and count grows by whatever it actually skipped.
        long min = Math.min(byteCount, this.limit - this.count);
        long skip = this.in.skip(min);
        this.count += (int) skip;
        return skip;
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (isLimitReached()) {
            return -1;
        }
        // The length is clamped, so with limit 100 and count 98 a request for 10 bytes reads at
        // most 2. A return of -1 leaves count unchanged.
        int read = this.in.read(buffer, offset, Math.min(length, this.limit - this.count));
        if (read != -1) {
            this.count += read;
        }
        return read;
    }
}
