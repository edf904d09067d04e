/*
 * Packs values of arbitrary bit width into a ByteBuffer, starting at the buffer's position when
 * constructed, by OR-ing each value into the bytes after previously written bits.
 */
package o;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BitWriter
{
    private ByteBuffer buffer;
    private int start;
    private int bitOffset;
    
    public BitWriter(final ByteBuffer buffer) {
        this.bitOffset = 0;
        this.buffer = buffer;
        this.start = buffer.position();
    }
    
    // Appends n2 bits of n at the current bit position, splitting across byte boundaries.
    public final void write(final int n, final int n2) {
        final int bitOffset = this.bitOffset;
        // Free bits left in the current byte, e.g. bitOffset 5 leaves 3.
        final int n3 = 8 - bitOffset % 8;
        if (n2 <= n3) {
            int n4 = this.buffer.get(this.start + bitOffset / 8);
            // Converts the signed byte to the 0 to 255 range before adding bits.
            if (n4 < 0) {
                n4 += 256;
            }
            // Shifts the value to sit right after the used bits: with 3 free and 2 written, it
            // shifts left by 1.
            int n5 = n4 + (n << n3 - n2);
            if (n5 > 127) {
                n5 -= 256;
            }
            this.buffer.put(this.start + this.bitOffset / 8, (byte)n5);
            this.bitOffset += n2;
        }
        else {
            // Too wide for this byte: the high bits fill it, the remaining low bits go to the
            // next.
            final int n6 = n2 - n3;
            this.write(n >> n6, n3);
            this.write(n & (1 << n6) - 1, n6);
        }
        ((Buffer)this.buffer).position(this.start + this.bitOffset / 8 + ((this.bitOffset % 8 > 0) ? 1 : 0));
    }
}
