/*
 * A multi-valued lookup whose get returns each key's values as a list and accepts null keys.
 */
package o;

import java.util.List;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public interface ListLookup<K, V> extends MultiLookup<K, V> {

  List<V> get(@NullableDecl K key);
}
