/*
 * Produces a T, possibly throwing, and answers whether it is loaded or matches an older T.
 */
package o;

public interface Loader<T> {
    boolean isLoaded();

    boolean matches(T oldObject);

    T load() throws Exception;

    void reset();
}
