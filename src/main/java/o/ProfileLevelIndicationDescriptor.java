/*
 * Descriptor registered under tag 20 whose detail is one byte stored as an unsigned index;
 * equality, hash code and string form all rely on that single value.
 */
package o;

import java.io.IOException;
import java.nio.ByteBuffer;

@DescriptorTag(tags = 20)
public class ProfileLevelIndicationDescriptor extends BaseDescriptor {

    private int profileLevelIndicationIndex;

    @Override
    public final void parseDetail(ByteBuffer byteBuffer) throws IOException {
        // ByteBuffer.get() returns a signed byte, so 0xF0 arrives as -16 and becomes 240.
        int value = byteBuffer.get();
        // the byte is read as unsigned
        profileLevelIndicationIndex = value < 0 ? value + 256 : value;
    }

    @Override
    public String toString() {
        // The index is printed in hex without padding: 5 shows as 5 and 240 as f0.
        return "ProfileLevelIndicationDescriptor" + "{profileLevelIndicationIndex=" + Integer.toHexString(profileLevelIndicationIndex) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProfileLevelIndicationDescriptor that = (ProfileLevelIndicationDescriptor) o;

        return profileLevelIndicationIndex == that.profileLevelIndicationIndex;

    }

    @Override
    public int hashCode() {
        return profileLevelIndicationIndex;
    }
}
