/*
 * A one-argument function from F to T; both argument and result may be null.
 */
package o;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public interface Function<F, T> {
    @NullableDecl
    T apply(@NullableDecl F arg0);

    @Override
    boolean equals(@NullableDecl Object arg0);
}
