package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * String 형태로 전환하는 값 처리 기능
 *
 * @param flow 요청 결과 처리를 위한 값 처리 flow
 */
class StringValueFlow(
    private val flow: Flow<ValueResponse?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect re-collects the source, and null texts never reach the collector.
        flow.collect(StringValueCollector(collector))
    }
}
