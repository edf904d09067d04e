/*
 * Decodes an InputStream into a bitmap Resource: it reads the stream into a ByteBuffer, wraps that
 * in an ImageDecoder source, and lets BitmapDecoder apply the size and options.
 */
package o;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamDecoder implements ResourceDecoder {
    private final BitmapDecoder bitmapDecoder = new BitmapDecoder();

    @Override
    public final Resource decode(Object obj, int i, int i2, DecodeOptions decodeOptions) throws IOException {
        return this.bitmapDecoder.decode(ImageDecoder.createSource(ByteBufferUtil.fromStream((InputStream) obj)), i, i2, decodeOptions);
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions decodeOptions) throws IOException {
        return true;
    }
}
