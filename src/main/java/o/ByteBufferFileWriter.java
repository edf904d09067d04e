/*
 * Writes a ByteBuffer to a file for the FileEncoder contract, turning an IOException into a false
 * result instead of throwing it.
 */
package o;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferFileWriter implements FileEncoder {

    @Override
    public final boolean encode(Object obj, File file, EncodeOptions options) {
        // The cast accepts only ByteBuffer; any other object throws ClassCastException, which the
        // catch below does not handle.
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        boolean written = false;
        try {
            ByteBufferFiles.write(byteBuffer, file);
            written = true;
            return true;
        } catch (IOException e) {
            return written;
        }
    }
}
