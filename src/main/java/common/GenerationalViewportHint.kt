/*
 * Pairs a viewport hint with a generation id, giving presented items before it for prepend and
 * after it for append.
 */
package common

import androidx.paging.LoadType

/**
 * ViewportHint grouped with generationId.
 */
data class GenerationalViewportHint(
    @JvmField val generationId: Int,
    @JvmField val hint: ViewportHint
) {
    fun presentedItems(loadType: LoadType): Int = when (loadType) {
        // Refresh is rejected with IllegalArgumentException.
        LoadType.REFRESH -> throw IllegalArgumentException(
            "Cannot get presentedItems for loadType: $loadType"
        )
        LoadType.PREPEND -> hint.presentedItemsBefore
        LoadType.APPEND -> hint.presentedItemsAfter
    }
}
