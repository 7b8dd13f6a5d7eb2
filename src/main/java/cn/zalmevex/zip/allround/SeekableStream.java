/*
 * An input that can be closed, can open a sub-stream at an offset, and reports a count.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

public interface SeekableStream extends InputLike, Closeable2 {

    InputLike openSubStream(int offset, boolean override) throws IOException;

    int getCount();
}
