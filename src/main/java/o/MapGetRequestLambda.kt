package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

/**
 * 조회 요청을 수행하는 람다
 *
 * @param path 요청 경로
 * @param params 전달 파라미터
 */
class MapGetRequestLambda(
    private val api: ApiClient,
    private val path: String,
    private val params: Map<String, Any>
) {
    /**
     * 반환 데이터를 Map 으로 변환하기 위한 타입 참조
     */
    private val reference = StringMapTypeReference()

    /**
     * 요청 및 결과 처리 핸들러
     *
     * @param collector 처리 결과를 반환하는 flow 수집기
     */
    suspend operator fun invoke(collector: FlowCollector<Map<String, Any>>) {
        // 조회 대상 식별을 위한 파라미터 정보 식별
        val pid = params.hashCode()
        // 활성화된 이벤트의 식별자, 없으면 빈 문자열
        val eid = api.activeEvent?.appEIDPID ?: ""
        // 서버 요청 및 수신 데이터 처리
        val flow = api.service.itemReceiver().request(path, pid, eid).read()
        // 수신 데이터를 Map타입으로 변환 및 전달
        collector.emit(MapValueFlow(StringValueFlow(flow), reference).flowOn(api.context).first())
    }
}
