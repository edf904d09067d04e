/*
 * Narrows Loader so that load declares no checked exception.
 */
package o;

public interface SyncLoader<T> extends Loader<T> {
    @Override
    T load();
}
