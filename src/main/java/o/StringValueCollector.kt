package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * 요청 결과를 전달하는 수집기
 *
 * @param collector 요청 결과를 최종 전달하는 수집기
 */
class StringValueCollector(private val collector: FlowCollector<String>) :
    FlowCollector<ValueResponse?> {
    override suspend fun emit(value: ValueResponse?) {
        // A null response or null text is dropped, so nothing goes downstream for it.
        value?.text?.let { collector.emit(it) }
    }
}
