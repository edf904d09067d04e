package util

import kotlin.collections.AbstractMutableSet

/**
 * Base for a mutable set of map entries; membership checks and removal are delegated
 * to [containsEntry] and [removeEntry].
 */
abstract class BaseEntrySet<E : Map.Entry<K, V>, K, V : Any?> : AbstractMutableSet<E>() {

    final override fun contains(
        element: @UnsafeVariance E
    ): Boolean {
        // Anything that is not a Map.Entry is treated as absent instead of being passed to
        // containsEntry.
        if (element is Map.Entry<*, *>) {
            return containsEntry(element)
        }
        return false
    }

    abstract fun containsEntry(entry: Map.Entry<K, V>): Boolean

    final override fun remove(
        element: @UnsafeVariance E
    ): Boolean {
        if (element is Map.Entry<*, *>) {
            return removeEntry(element)
        }
        return false
    }

    abstract fun removeEntry(entry: Map.Entry<K, V>): Boolean

}
