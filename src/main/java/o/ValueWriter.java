/*
 * Writer for string and boolean values, where each add returns a ValueWriter so calls can be
 * chained.
 */
package o;

import java.io.IOException;

public interface ValueWriter {

    ValueWriter add(String str) throws IOException;

    ValueWriter add(boolean bool) throws IOException;

}
