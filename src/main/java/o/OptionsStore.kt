/*
 * Keeps a shared map from request path to EventOptions in a mutable holder and exposes it
 * read-only through options. FilteredOptions narrows that map stream to one path with
 * KeyedOptionsCollector. addPath registers a path with empty options. getOptions builds a URL from
 * the active event and fetches and converts the options, returning them to its caller without
 * writing them into the map.
 */
package o

import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.KeyEvent

import com.prirero.android.models.result.NetworkResult

class OptionsStore (private val repository: PrireRoRepository = Injection.createRepository()) {

    /**
     * Starts empty; addPath replaces the whole map rather than changing it in place.
     */
    @JvmField
    val mutableOptions: getValueHandler<Map<String, EventOptions>> = JsonDeserializer.IconCompatParcelizer(emptyMap())

    @JvmField
    val options: withStaticTyping<Map<String, EventOptions>> = hasValueHandler(mutableOptions)

    class FilteredOptions(
        private val source: weirdKeyException<Map<String, EventOptions>>,
        private val path: String
    ): weirdKeyException<EventOptions> {
        override suspend fun collect(collector: unknownTypeException<EventOptions>) {
           source.collect(KeyedOptionsCollector(collector, path))
        }
    }

    private val baseUrl: String
        get() {
            // With no active event the empty string tells getOptions not to request anything.
            if (!repository.hasActiveEvent()) return ""
            val event = repository.activeEvent
            val nodeUrl = event.getNodeUrl()
            val eid = event.getEid()
            // The URL builder is looked up and invoked reflectively.
            return try {
                (ClassResolver.resolve(
                    SystemClock.uptimeMillis().compareTo(0L) + 31,
                    Color.blue(0).toChar(),
                    KeyEvent.getModifierMetaStateMask().toByte() + 1
                ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid) as String
            } catch (e: Throwable) {
                // The reflective call wraps the builder's own exception as the cause, so the cause
                // is rethrown when present.
                throw e.cause ?: e
            }
        }

    /**
     * baseUrl is recomputed on each read, here and again below.
     */
    suspend fun getOptions(path: String, filterQueryKey: List<String>): EventOptions? {
        if (baseUrl.isEmpty()) return null

        // The path is appended without its leading slash and as already encoded, so it is not
        // escaped again.
        val url = Uri.parse(baseUrl)
            .buildUpon()
            .appendEncodedPath(path.removePrefix("/"))
            .apply {
                // An empty key list adds no filters parameter; keys a and b give one filters
                // value, a,b.
                filterQueryKey
                    .ifEmpty { null }
                    ?.let { appendQueryParameter("filters", it.joinToString(",")) }
            }
            .build()
            .toString()

        val result = repository.fetchOptions(url)

        // Any non-success result yields null, the same as having no active event.
        return when(result) {
            is NetworkResult.Success<List<Map<String, Any>>> -> toOptions(result)
            else -> null
        }
    }

    /**
     * Adding a path that is already present resets its options to empty.
     */
    fun addPath(path: String) {
        val state = mutableOptions
        // Retries until the new map is set without a concurrent change in between.
        do {
            val current = state.IconCompatParcelizer()
            // Changes a copy so the snapshot read above stays unchanged for the comparison.
            val updated = current.toMutableMap()
            updated[path] = EventOptions(emptyMap())
        } while (!state.RemoteActionCompatParcelizer(current, updated))
    }

    /**
     * Entries with a missing or empty key or options list are dropped; on a repeated key toMap
     * keeps the last, so size [S, M] followed by size [L] gives size [L].
     */
    private fun toOptions(result: NetworkResult.Success<List<Map<String, Any>>>): EventOptions {
        return result.data
            .map { option ->
                val key = option["key"] as? String ?: ""
                val options = option["options"] as? List<String> ?: emptyList()
                Pair(key, options)
            }
            .filter { it.first.isNotEmpty() && it.second.isNotEmpty() }
            .toMap()
            .run {
                EventOptions(this)
            }
    }
}
