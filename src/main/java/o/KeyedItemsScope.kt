package o

import androidx.compose.runtime.Composer

/**
 * Scope that hands out items made of an optional key and their content.
 */
internal interface KeyedItemsScope : MeasureResult.Scope {

    fun provider(): KeyedItemsProvider

    /**
     * An item with an optional key per index and the composable content for each index.
     */
    class KeyedItem(
        val key: ((Int) -> Any)?,
        val content: (ItemScope, Int) -> (Composer, Int) -> Unit
    )

}
