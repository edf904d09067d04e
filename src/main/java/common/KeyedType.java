/*
 * Abstract item source that adds a key type parameter and no members.
 */
package common;

public abstract class KeyedType<K, T> extends ItemSource<T> {
}
