package o

import androidx.paging.LoadType

object LoadTypeSwitchMaps {
    @JvmField
    val `$SwitchMap$androidx$paging$LoadType`: IntArray = IntArray(LoadType.values().size)

    @JvmField
    val `$SwitchMap$androidx$paging$LoadType$`: IntArray = IntArray(LoadType.values().size)

    init {
        `$SwitchMap$androidx$paging$LoadType`[LoadType.PREPEND.ordinal] = 1
        `$SwitchMap$androidx$paging$LoadType`[LoadType.APPEND.ordinal] = 2
        `$SwitchMap$androidx$paging$LoadType$`[LoadType.REFRESH.ordinal] = 1
        `$SwitchMap$androidx$paging$LoadType$`[LoadType.PREPEND.ordinal] = 2
        `$SwitchMap$androidx$paging$LoadType$`[LoadType.APPEND.ordinal] = 3
    }
}
