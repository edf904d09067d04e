/*
 * A contract that writes one value through a context object of type TContext; encoding may throw
 * IOException.
 */
package o;

import java.io.IOException;

public interface ValueEncoder<TValue,TContext> {
    void encode(TValue data, TContext encoder) throws IOException;
}
