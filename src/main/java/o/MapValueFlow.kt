package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 다른 형태의 값으로 변환되는 요청 결과
 *
 * @param flow 변환 작업이 필요한 요청 결과 흐름
 * @param reference 변환 타입
 */
class MapValueFlow(
    private val flow: Flow<Any?>,
    private val reference: TypeReference<Map<String, Any>>
) : Flow<Map<String, Any>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Any>>) {
        // Each collect restarts the source flow and parses every emitted string into a new map.
        flow.collect(MapValueCollector(collector, reference))
    }
}
