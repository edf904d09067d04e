package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * 수신한 Json 문자열을 Map 으로 변환하여 전달하는 수집기
 *
 * @param collector 변환 결과를 전달받는 수집기
 * @param reference 변환 타입
 */
class JsonMapCollector(
    private val collector: FlowCollector<Map<String, Any>>,
    private val reference: TypeReference<Map<String, Any>>
) : FlowCollector<Any?> {
    /**
     * Null or non-String values fail the cast, and malformed JSON throws from Jackson, ending the
     * collection.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(ObjectMapperFactory.objectMapper().readValue(value as String, reference))
    }
}
