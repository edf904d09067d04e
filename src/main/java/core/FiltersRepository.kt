package core

import com.prirero.android.api.NodeUrls
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import o.PrireRoRepository

/**
 * The remote filters of the paginated lists: the selections saved per list path, and the loading of
 * a list's filter values from the event server.
 */
class FiltersRepository {

    private val repository: PrireRoRepository get() = o.Injection.repository()

    val savedFilters = MutableStateFlow<Map<String, FilterSelection>>(emptyMap())

    fun clearFilters(path: String) {
        savedFilters.update { it - path }
    }

    /** The values of each of [keys] that the server lists under [path] (key -> values). */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadFilters(path: String, keys: List<String>): Map<String, List<String>>? {
        val event = repository.activeEvent
        val url = NodeUrls.AudioAttributesCompatParcelizer(event.nodeUrl, event.eid, path)
        val result = repository.fetchUrl(url) as? NetworkResult.Success ?: return null
        val all = result.data as? Map<String, Any?> ?: return null
        return keys.associateWith { key -> (all[key] as? List<Any?>).orEmpty().map { it.toString() } }
    }

    companion object {
        @JvmStatic
        val instance: FiltersRepository by lazy { FiltersRepository() }
    }
}
