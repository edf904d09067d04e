/*
 * Supplies one value on demand through get; Tag is an empty marker interface.
 */
package o;

public interface ValueProvider {

    public static interface Tag {
    }

    Object get();
}
