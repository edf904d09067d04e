package com.pspdfkit.framework

import repackaged.BoundedCache

/**
 * LRU cache that releases its entries once they are removed from the cache.
 */
internal class ReleasingLruCache(initialCapacity: Int, maxSize: Int) :
    BoundedCache
    <String, BitmapCacheEntry>(maxSize) {

    override fun entryRemoved(evicted: Boolean,
                              key: String,
                              oldValue: BitmapCacheEntry,
                              newValue: BitmapCacheEntry?) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        // The old entry's resource is released whether it was evicted or replaced. A value must
        // not be used after it leaves the cache.
        oldValue.resource.release()
    }
}
