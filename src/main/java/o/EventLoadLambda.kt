package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

internal class EventLoadLambda(
    private val client: NetworkClient,
    private val key: String,
    private val filters: MutableMap<String, String>,
) : suspend (FlowCollector<Map<String, Any?>>, Any?) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Map<String, Any?>>, trigger: Any?) {

        // Map hashCode depends only on entries, so maps with equal entries give the same filter
        // value.
        val filterHash = filters.hashCode()
        // activeEvent is lateinit; an empty id is used until it has been set
        val appEIDPID = try {
            client.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }

        val response = client
            .sourceRepository
            .remote()
            .load(key, filterHash, appEIDPID)

        // Non-null payload strings are parsed into maps on the client's context
        val map = ReadValueFlow(ValueStringFlow(response.mapValues()), MapTypeReference())
            .flowOn(client.dispatcher)
            .first()

        collector.emit(map)
    }
}
