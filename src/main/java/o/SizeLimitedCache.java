/*
 * Least-recently-used cache limited by a total size, where sizeOf gives each item's weight, one by
 * default. put adds the new weight to a running total, subtracts the weight of any entry it
 * replaces, then evicts from the least recently used end until the total fits. Subclasses learn of
 * dropped items through onItemEvicted. Access to the map and counters is guarded by the instance
 * lock.
 */
package o;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLimitedCache<T, Y> {
    // Access-ordered, so iteration starts at the least recently used entry.
    private final Map<T, CacheEntry<Y>> cache = new LinkedHashMap<>(100, 0.75f, true);
    /**
     * Set only by the constructor in this class.
     */
    private long maxSize;
    /**
     * Sum of the sizes stored in the entries now in the map.
     */
    private long currentSize;

    public SizeLimitedCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public final long getMaxSize() {
        long size;
        synchronized (this) {
            size = this.maxSize;
        }
        return size;
    }

    /**
     * A hit moves the key to the most recently used end, because the map is access-ordered.
     */
    public final Y get(T key) {
        Y item;
        synchronized (this) {
            CacheEntry<Y> entry = this.cache.get(key);
            item = entry != null ? entry.value : null;
        }
        return item;
    }

    public final Y put(T key, Y item) {
        Y previous = null;
        synchronized (this) {
            int size = sizeOf(item);
            // Strictly less: an item whose size reaches maxSize is not stored and is reported as
            // evicted at once. With the default size of 1 and maxSize 1, nothing is ever cached.
            if (size < this.maxSize) {
                if (item != null) {
                    this.currentSize += size;
                }
                CacheEntry<Y> put = this.cache.put(key, item != null ? new CacheEntry<>(item, size) : null);
                if (put != null) {
                    this.currentSize -= put.size;
                    // Putting an equal value under the same key is not reported as an eviction; a
                    // different old value is.
                    if (!put.value.equals(item)) {
                        onItemEvicted(key, put.value);
                    }
                }
                // Example: maxSize 3 holding A, B and C of size 1 each; putting D makes the total
                // 4 and evicts A, the least recently used.
                trimToSize(this.maxSize);
                if (put != null) {
                    previous = put.value;
                }
            } else {
                onItemEvicted(key, item);
            }
        }
        return previous;
    }

    /**
     * Removal does not call onItemEvicted.
     */
    public final Y remove(T key) {
        synchronized (this) {
            CacheEntry<Y> remove = this.cache.remove(key);
            if (remove != null) {
                this.currentSize -= remove.size;
                return remove.value;
            }
            return null;
        }
    }

    public final void evictAll() {
        // Evicts from the least recently used end until the total reaches zero, reporting each
        // entry through onItemEvicted.
        trimToSize(0L);
    }

    protected final void trimToSize(long size) {
        synchronized (this) {
            while (this.currentSize > size) {
                // A new iterator on each pass always starts at the current eldest entry.
                Iterator<Map.Entry<T, CacheEntry<Y>>> iterator = this.cache.entrySet().iterator();
                Map.Entry<T, CacheEntry<Y>> next = iterator.next();
                CacheEntry<Y> value = next.getValue();
                this.currentSize -= value.size;
                T key = next.getKey();
                iterator.remove();
                onItemEvicted(key, value.value);
            }
        }
    }

    /**
     * Override to weigh items; the result is compared with maxSize and added to currentSize.
     */
    public int sizeOf(Y item) {
        return 1;
    }

    /**
     * Called while the instance lock is held, from put and from trimming.
     */
    protected void onItemEvicted(T key, Y item) {
    }

    /**
     * Keeps the size measured at insert, so removal subtracts the same amount that was added.
     */
    static final class CacheEntry<Y> {
        final int size;
        final Y value;

        CacheEntry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
