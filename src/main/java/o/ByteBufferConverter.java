/*
 * Wraps a byte array in a heap ByteBuffer; ByteBuffer.wrap shares the array, so later writes to it
 * show through the buffer.
 */
package o;

import java.nio.ByteBuffer;

final class ByteBufferConverter implements ByteArrayLoader.Converter<ByteBuffer>
{
    @Override
    public final Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }
    
    @Override
    public final ByteBuffer convert(final byte[] array) {
        return ByteBuffer.wrap(array);
    }
}
