/*
 * Supplies a Codec through its single get method.
 */
package o;

public interface Provider<T> {
    Codec get();
}
