/*
 * Tables that map each `LoadType` ordinal to a small case number.
 */
package o

import androidx.paging.LoadType

object LoadTypeSwitchMaps {
    @JvmField
    val prependAppendCases: IntArray = IntArray(LoadType.values().size)

    @JvmField
    val loadTypeCases: IntArray = IntArray(LoadType.values().size)

    /**
     * Types left unset keep 0, for example `REFRESH` in `prependAppendCases`.
     */
    init {
        prependAppendCases[LoadType.PREPEND.ordinal] = 1
        prependAppendCases[LoadType.APPEND.ordinal] = 2
        loadTypeCases[LoadType.REFRESH.ordinal] = 1
        loadTypeCases[LoadType.PREPEND.ordinal] = 2
        loadTypeCases[LoadType.APPEND.ordinal] = 3
    }
}
