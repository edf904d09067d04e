/*
 * Parses one byte from the buffer into predefined as an unsigned value from 0 to 255, and bases
 * equality, hashing and the text form on that single field.
 */
package o;

import java.io.IOException;
import java.nio.ByteBuffer;

@obtainHolderInfo(
        RemoteActionCompatParcelizer = 6
)
public class SLConfigDescriptor extends dispatchAnimationStarted {

    public int predefined;

    @Override
    public final void RemoteActionCompatParcelizer(ByteBuffer byteBuffer) throws IOException {
        // Read the byte as unsigned.
        int value = byteBuffer.get();
        // Java bytes are signed, so a stored 0xFF reads as -1 and adding 256 turns it into 255.
        predefined = value < 0 ? value + 256 : value;
    }

    @Override
    public String toString() {
        return "SLConfigDescriptor" + "{predefined=" + predefined + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SLConfigDescriptor that = (SLConfigDescriptor) o;

        if (predefined != that.predefined) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Equals compares only predefined, so using it directly as the hash keeps the two
        // consistent.
        return predefined;
    }
}
