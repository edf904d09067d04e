/*
 * Parses the descriptor registered under tag 19 by copying its raw bytes, which toString prints in
 * formatted form.
 */
package o;

import java.io.IOException;
import java.nio.ByteBuffer;

@DescriptorTag(tags = 19)
public class ExtensionDescriptor extends BaseDescriptor {
    private byte[] bytes;

    public ExtensionDescriptor() {
    }

    @Override
    public String toString() {
        return "ExtensionDescriptor" + "{bytes=" + (bytes == null ? "null" : ByteArrayFormat.format(bytes)) + '}';
    }

    @Override
    public final void parse(ByteBuffer byteBuffer) throws IOException {
        // The count adds one byte and the size field to the content. For example, contentSize 4
        // and sizeFieldLength 1 read 6 bytes. If fewer bytes remain, ByteBuffer.get throws.
        int size = contentSize + 1 + sizeFieldLength;

        if (size > 0) {
            bytes = new byte[size];
            byteBuffer.get(bytes);
        }
    }
}
