/*
 * Wraps a byte array in a ByteArrayInputStream so the loader can serve it as InputStream data; the
 * stream reads the given array directly.
 */
package o;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class ByteArrayStreamConverter implements ByteArrayLoader.Converter<InputStream>
{
    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }
    
    @Override
    public final InputStream convert(final byte[] buf) {
        return new ByteArrayInputStream(buf);
    }
}
