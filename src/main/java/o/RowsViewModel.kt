/*
 * Builds the row list for the active event and exposes it as a state flow that starts in the
 * loading state. Callers pass row definitions and directives to updateRows, which filters the
 * rows, inflates them and publishes the result on the view model scope. Repository updates are
 * passed on only while an event is active. When the event id has changed, they reset everything to
 * loading. Otherwise they re-inflate the stored rows with force set.
 */
package o

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RowsViewModel(
    private val syncManager: SyncManager = EventHolder.provideSyncManager(),
    repository: Repository = EventHolder.provideRepository()
) : ViewModel() {

    private val emitter = MutableStateFlow(RowsState<List<Pair<RowNavDoc, BaseRowInfo>>>(isLoading = true))

    private var rows: List<RowNavDoc> = emptyList()
    private var directives: JsonNode? = null
    /**
     * Holds the id of the event whose rows are currently stored, so a later update can tell
     * whether the event changed.
     */
    private var eventId: String? = if (repository.hasActiveEvent) repository.activeEvent.eid else null

    val rowsState: StateFlow<RowsState<List<Pair<RowNavDoc, BaseRowInfo>>>>

    init {
        repository.liveData
            .asFlow()
            .let { RowFlowFilter(it, repository) }
            .onEach {
                val currentEventId = repository.activeEvent.eid

                if (eventId != currentEventId) {
                    // Another event became active: show loading and drop the previous rows
                    emitter.emit(RowsState<List<Pair<RowNavDoc, BaseRowInfo>>>(isLoading = true))
                    eventId = currentEventId
                    rows = emptyList()
                    directives = null
                } else {
                    // Same event: inflate the current rows again
                    directives?.let { updateRows(rows, it, force = true) }
                }
            }.launchIn(viewModelScope)

        rowsState = emitter.asStateFlow()
    }

    fun updateRows(rows: List<RowNavDoc>, directives: JsonNode, force: Boolean = false) {
        // Skips the work when an equal row list arrives again, unless the call is forced.
        if (!force && this.rows == rows) return

        this.directives = directives
        this.rows = rows

        viewModelScope.launch {
            val items = mutableListOf<Pair<RowNavDoc, BaseRowInfo>>()
            rows.filter { it.rowRenderType != RowRenderType.SyncRow }.forEach { row ->
                val rowInfo = runCatching {
                    row.inflater.inflate(directives)
                }.getOrNull()

                // Only an explicit false hides a row: missing extras or a missing "visible" key
                // keep it.
                val isVisible = rowInfo?.extras?.get("visible") != false
                if (rowInfo != null && isVisible) {
                    items.add(row to rowInfo)
                }
            }
            emitter.emit(RowsState(items))
        }
    }

    /**
     * Creates the view model with its default dependencies from EventHolder.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) = RowsViewModel() as T
    }
}
