package com.pspdfkit.framework

import android.graphics.Bitmap
import java.util.Locale
import o.setFillAlpha

class RenderBitmapCache {

    private val cache: ReleasingLruCache

    init {
        cache = ReleasingLruCache(MAX_ENTRY_COUNT, MAX_BITMAP_BYTES)
    }

    /**
     * Document uid "abc" and page 3 give "d[abc]p[3]". Render options are not part of the key, so
     * each page holds one entry, and putBitmap replaces whatever that page held before.
     */
    private fun buildCacheKey(document: setFillAlpha, pageIndex: Int): String {
        return String.format(Locale.getDefault(),
            KEY_FORMAT, document.uid, pageIndex)
    }

    /**
     * Evicts the cached bitmap of the specified page.
     *
     * @param document  The document object
     * @param pageIndex   The page index.
     */
    fun evictPage(document: setFillAlpha, pageIndex: Int) {
        cache.remove(buildCacheKey(document, pageIndex))
    }

    /**
     * Updates the cached bitmap for the page of the given `PageRenderTask`.
     *
     * Only one bitmap per document page can be stored.
     *
     * @param renderOptions The render state which the provided bitmap corresponds to.
     * @param bitmap      The bitmap rendered with the specified `PageRenderTask`.
     */
    fun putBitmap(renderOptions: PageRenderTask, bitmap: PageBitmap) {
        cache.put(buildCacheKey(renderOptions.document, renderOptions.pageIndex),
            BitmapCacheEntry(bitmap, renderOptions))
    }

    /**
     * Gets the bitmap corresponding to a specific `PageRenderTask`.
     *
     * @param renderOptions The render options.
     * @return A bitmap if the bitmap was previously stored, `null` otherwise.
     */
    fun getBitmap(renderOptions: PageRenderTask): Bitmap? {
        val entry = cache.get(buildCacheKey(renderOptions.document, renderOptions.pageIndex)) as BitmapCacheEntry? ?: return null

        // The match is checked while holding the bitmap's monitor. A mismatch returns null, but
        // the entry stays cached.
        synchronized(entry.bitmap) {

            if (entry.matches(renderOptions)) {
                return entry.bitmap
            }
        }

        return null
    }

    /**
     * Clears the contents of the bitmap cache.
     */
    fun clearAll() {
        cache.evictAll()
    }

    companion object {

        private val MAX_BITMAP_BYTES = 10
        private val MAX_ENTRY_COUNT = 10

        /**
         * The first placeholder takes the document uid and the second takes the page index.
         */
        private val KEY_FORMAT = "d[%s]p[%d]"
    }
}
