package common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import o.RowInfoBuilder

/**
 * The rows of a menu screen with their row infos: a row with a data source gets its info from its
 * inflater, a row without one from its own templates; a row whose info can't be had, or whose
 * "visible" is false, is left out.
 */
class NavViewModel : ViewModel() {

    val mutableState = MutableStateFlow(UiState<List<Pair<RowNavDoc, BaseRowInfo>>>(isLoading = true))
    val state: StateFlow<UiState<List<Pair<RowNavDoc, BaseRowInfo>>>> = mutableState.asStateFlow()

    private var rows: List<RowNavDoc> = emptyList()
    private var directives: JsonNode? = null

    val dataLoader = DataLoader()

    fun setRows(rows: List<RowNavDoc>, directives: JsonNode) {
        updateRows(rows, directives, false)
    }

    /** Equal rows that are already loaded are not loaded again unless forced. */
    fun updateRows(rows: List<RowNavDoc>, directives: JsonNode, force: Boolean) {
        if (!force && this.rows == rows && mutableState.value.rows != null) return
        this.rows = rows
        this.directives = directives
        dataLoader.load()
    }

    inner class DataLoader {
        fun load() {
            val rows = this@NavViewModel.rows
            val directives = this@NavViewModel.directives
            viewModelScope.launch {
                val items = rows.mapNotNull { row ->
                    val info = runCatching {
                        if (row.dataSource == null) RowInfoBuilder<BaseRowInfo>(row).read(emptyMap())
                        else row.inflater.fetchRow(directives)
                    }.getOrNull()
                    info?.takeIf { it.rawData?.get("visible") != false }?.let { row to it }
                }
                mutableState.value = UiState(items)
            }
        }
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NavViewModel() as T
    }
}
