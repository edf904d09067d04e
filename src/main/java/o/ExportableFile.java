/*
 * Contract for an exportable item that gives a file name and an id, and writes its content to a
 * given stream.
 */
package o;

import java.io.IOException;
import java.io.OutputStream;

public interface ExportableFile {
    String getFileName();

    String getId();

    void writeToStream(OutputStream stream) throws IOException;
}
