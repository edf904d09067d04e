/*
 * Contract for turning an object into text, either streamed to a Writer or returned as a String.
 */
package o;

import java.io.IOException;
import java.io.Writer;

public interface ObjectSerializer {
    void serialize(Object object, Writer writer) throws IOException;

    String toText(Object object);
}
