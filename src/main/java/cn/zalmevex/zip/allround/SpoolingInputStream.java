/*
 * Passes bytes through from a source stream while recording every byte read, first in a fixed-size
 * array and, once that fills, in a temporary file. After prepareRead, the recorded bytes are
 * replayed from memory or from the file, so the content can be read again. count, buffer,
 * spilledToFile and fileOut are shared between storeByte, prepareRead and close, and close removes
 * the temporary file.
 */
package cn.zalmevex.zip.allround;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SpoolingInputStream extends InputStream {
    public InputStream original;
    public InputStream current;
    public byte[] buffer;
    public OutputStream fileOut;
    public File tempFile;
    public int threshold;
    public int count;
    public boolean spilledToFile;
    public boolean buffering = true;
    public boolean closeSource = true;
    public boolean closeOriginal = true;

    public SpoolingInputStream(InputStream source, int bufferSize, boolean closeSourceAfterBuffering, boolean closeOriginalStream) {
        this.current = source;
        this.original = source;
        this.threshold = bufferSize;
        this.buffer = new byte[bufferSize];
        this.closeSource = closeSourceAfterBuffering;
        this.closeOriginal = closeOriginalStream;
    }

    public final void closeCurrent() throws IOException {
        // The original source is closed only when closeOriginal is set; otherwise it stays open
        // and current keeps pointing at it.
        if (current != null && (current != original || closeOriginal)) {
            current.close();
            current = null;
        }
    }

    public int getCount() {
        return count;
    }

    public void prepareRead() throws IOException {
        // With closeSource set, the rest of the source is drained so the replay holds the whole
        // content; otherwise only bytes already read are replayed. Calling this again restarts the
        // replay from its beginning, because buffering is then false.
        if (buffering && closeSource) {
            while(read() != -1) {
            }
        }

        closeCurrent();
        if (fileOut != null) {
            fileOut.close();
            fileOut = null;
        }

        buffering = false;
        current = !spilledToFile ? new ByteArrayInputStream(buffer, 0, count) : new BufferedInputStream(new FileInputStream(tempFile));
    }

    public final void storeByte(int i) throws IOException {
        if (!spilledToFile) {
            // The byte arriving after the array is full triggers the spill. With threshold 4,
            // bytes 1 to 4 go to the array, and byte 5 moves them all to the file followed by
            // itself. A threshold of 0 spills on the first byte.
            if (count == threshold) {
                tempFile = File.createTempFile("TIKA_streamstore_", ".tmp");
                spilledToFile = true;
                fileOut = new BufferedOutputStream(new FileOutputStream(tempFile));
                fileOut.write(buffer, 0, count);
                fileOut.write(i);
                buffer = null;
            } else {
                buffer[count] = (byte)i;
            }
        } else {
            fileOut.write(i);
        }

        // count covers bytes in both the array and the file, and it bounds the in-memory replay in
        // prepareRead.
        ++count;
    }

    @Override
    public void close() throws IOException {
        closeCurrent();
        if (fileOut != null) {
            fileOut.close();
            fileOut = null;
        }
        super.close();
        if (tempFile != null) {
            tempFile.delete();
        }

    }

    @Override
    public int read() throws IOException {
        int i = current.read();
        // Bytes are recorded only while buffering, and the end-of-stream marker -1 is never
        // stored.
        if (buffering && i != -1) {
            storeByte(i);
        }

        return i;
    }
}
