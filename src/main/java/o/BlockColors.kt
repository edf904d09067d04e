/*
 * Maps each block type to a table of color roles keyed by "background". SELECT, TEXT and
 * LIST_HEADER share Background3, EDIT_TEXT uses Background4 and FEED_INLINE uses Background1.
 * Every other type gets an empty map, so callers must handle a missing key.
 */
package o

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeColor.Background1
import com.prirero.android.helpers.ContrastModeColor.Background3
import com.prirero.android.helpers.ContrastModeColor.Background4
import com.prirero.android.models.block.BlockType

object BlockColors {

    fun read(blockType: BlockType): Map<String, ContrastModeColor> {
        return when (blockType) {
            BlockType.SELECT -> mapOf("background" to Background3)
            BlockType.EDIT_TEXT -> mapOf("background" to Background4)
            BlockType.FEED_INLINE -> mapOf("background" to Background1)
            BlockType.TEXT -> mapOf("background" to Background3)
            BlockType.LIST_HEADER -> mapOf("background" to Background3)
            else -> emptyMap()
        }
    }

}
