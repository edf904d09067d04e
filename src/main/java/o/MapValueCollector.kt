package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * 요청 결과를 전달하는 수집기
 *
 * @param collector 요청 결과를 최종 전달하는 수집기
 * @param reference 변환 타입
 */
class MapValueCollector(
    private val collector: FlowCollector<Map<String, Any>>,
    private val reference: TypeReference<Map<String, Any>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The value must be a JSON String. Null or another type fails the cast before parsing, and
        // malformed JSON throws.
        collector.emit(
            ObjectMapperFactory.objectMapper().readValue(
                value as String,
                reference
            )
        )
    }
}
