/*
 * Decodes a ByteBuffer into a Bitmap resource by wrapping the buffer as an ImageDecoder source and
 * passing it, with the requested width, height and options, to an ImageDecoderWrapper.
 */
package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ImageDecoder and its createSource methods exist only from API 28, hence the P requirement.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class ByteBufferBitmapDecoder2 implements ResourceDecoder<ByteBuffer, Bitmap> {

    public final ImageDecoderWrapper imageDecoder = new ImageDecoderWrapper();

    @Nullable
    @Override
    public Resource<Bitmap> decode(@NonNull ByteBuffer input, int width, int height, @NonNull DecodeOptions options) throws IOException {
        ImageDecoder.Source source = ImageDecoder.createSource(input);
        return imageDecoder.decode(source, width, height, options);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull DecodeOptions options) throws IOException {
        return true;
    }
}
