package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Post 요청을 수행하는 람다
 *
 * @param path 요청 경로
 * @param headers 요청 헤더
 * @param body 요청 바디
 * @param reference 반환 타입 변환 참조
 */
class ApiPostRequestLambda(
    private val api: ApiClient,
    private val path: String,
    private val headers: Map<String, Any>,
    private val body: Map<String, Any>,
    private val synchronized: Boolean,
    private val reference: TypeReference<Map<String, Any>>
) {
    /**
     * 요청 및 결과 처리 핸들러
     *
     * @param collector 처리 결과를 반환하는 flow 수집기
     */
    suspend operator fun invoke(collector: FlowCollector<Map<String, Any>>) {
        // 요청 결과 Json 문자열 수신
        val response = api.request("POST", path, headers, body, synchronized)
        // Json 문자열 Object 변환 및 전달
        collector.emit(ApiClient.objectMapper().readValue(response as String, reference))
    }
}
