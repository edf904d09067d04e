/*
 * Produces random string ids by encoding a random UUID's bytes, with the first byte altered, as
 * URL-safe Base64.
 */
package o;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class RandomIdGenerator
{
    private static final byte VERSION_BITS;
    private static final byte LOW_NIBBLE_MASK;
    
    // Builds a 22-character URL-safe Base64 id from a random UUID.
    public static String generate() {
        final UUID randomUUID = UUID.randomUUID();
        // Sixteen UUID bytes plus one extra slot for a copy of the first byte.
        final ByteBuffer wrap = ByteBuffer.wrap(new byte[17]);
        wrap.putLong(randomUUID.getMostSignificantBits());
        wrap.putLong(randomUUID.getLeastSignificantBits());
        final byte[] array = wrap.array();
        array[16] = array[0];
        // Keeps the low nibble and forces the high nibble to 0111, after saving the original byte
        // at the end.
        array[0] = (byte)((array[0] & RandomIdGenerator.LOW_NIBBLE_MASK) | RandomIdGenerator.VERSION_BITS);
        // Flag 11 combines URL_SAFE, NO_WRAP and NO_PADDING.
        final byte[] encode = Base64.encode(array, 11);
        // Seventeen bytes encode to 23 characters; keeping 22 retains 132 bits.
        return new String(encode, Charset.defaultCharset()).substring(0, 22);
    }
    
    static {
        VERSION_BITS = Byte.parseByte("01110000", 2);
        LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);
    }
}
