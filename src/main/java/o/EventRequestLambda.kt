package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

/**
 * 데이터 조회 람다
 *
 */
class EventRequestLambda(
    private val api: ApiClient,
    private val path: String
) {
    /**
     * 반환 데이터를 Map 으로 변환하기 위한 타입 참조
     */
    private val reference = NonNullMapTypeReference()

    /**
     * 조회 요청 및 데이터 처리하는 핸들러
     */
    suspend operator fun invoke(collector: FlowCollector<Map<String, Any>>) {
        // Without an active event an empty string is sent. Below, first() keeps only one converted
        // map and throws if nothing arrives.
        val pid = api.activeEvent?.appEIDPID ?: ""
        // 조회 요청
        val flow = api.service.itemReceiver().request(path, 0, pid).read()
        // 지명된 컨텍스트에서 Map 으로 변환 수행
        collector.emit(JsonMapFlow(RequestMapFlow(flow), reference).flowOn(api.context).first())
    }
}
