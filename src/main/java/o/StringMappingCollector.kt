/*
 * Passes each response's text downstream and skips both null responses and responses whose text is
 * null.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StringMappingCollector(private val collector: FlowCollector<String> ) : FlowCollector<RawResponse?> {
    override suspend fun emit(value: RawResponse?) {
        val text: String? = value?.text
        if (text != null) {
            collector.emit(text)
        }
    }

}
