/*
 * Adapts a ByteBuffer source to a stream-based downsampler: the buffer is checked as is, and
 * decoded through an InputStream view with width, height and options forwarded unchanged.
 */
package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {

    public final com.bumptech.glide.load.resource.bitmap.Downsampler decoder;

    public ByteBufferBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
        this.decoder = downsampler;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull DecodeOptions options)
            throws IOException {
        InputStream is = ByteBufferUtil.toStream(source);
        return decoder.decode(is, width, height, options);
    }

    @Override
    public boolean canDecode(@NonNull ByteBuffer source, @NonNull DecodeOptions options) {
        // The raw buffer is checked here, so no stream is made for a buffer the downsampler
        // rejects.
        return decoder.handles(source);
    }
}
