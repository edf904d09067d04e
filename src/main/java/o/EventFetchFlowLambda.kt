/*
 * Fetches path through the source's API service with the active event's appEIDPID when one is set,
 * keeps each response's text, parses it as a JSON list of maps, and emits
 * RemoteActionCompatParcelizer applied to that parsed flow.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class EventFetchFlowLambda(private val source: EventSource, private val path: String) {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(collector: FlowCollector<List<Map<String, Any?>>>, value: Any?) {
            var appEIDPID: String = ""
            // activeEvent is lateinit; without an active event an empty id is sent
            if (source::activeEvent.isInitialized) {
                val activeEvent: PrireRoEvent = source.activeEvent
                appEIDPID = activeEvent.appEIDPID
            }
            val reference: TypeReference<List<Map<String, Any?>>> = ListMapTypeReference()
            val responses: Flow<RawResponse?> =
                FlowBridge.asFlow(source.api.service().fetchFlow(path, 0, appEIDPID))
            val texts: Flow<String> = StringMappingFlow(responses)
            // flowOn moves the upstream work (fetching, text extraction and parsing) into
            // source.context, while the collector downstream stays in its own context.
            val parsed: Flow<List<Map<String, Any?>>> = JsonParsingFlow(texts, reference).flowOn(source.context)
            collector.emit(parsed.RemoteActionCompatParcelizer())
    }
}
