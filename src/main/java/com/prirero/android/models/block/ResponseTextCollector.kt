/*
 * Forwards the raw text of each response body downstream, skipping null bodies and bodies whose
 * text is null.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import common.ResponseBody

class ResponseTextCollector(private val collector: FlowCollector<String>) : FlowCollector<ResponseBody?> {
    override suspend fun emit(value: ResponseBody?) {
        val rawText = value?.rawText()
        if (rawText != null) {
            collector.emit(rawText)
        }
    }
}
