/*
 * Exposes a file together with a name for it.
 */
package o;

import java.io.File;

public interface FileInfo {
    File getFile();

    String getName();

}
