package com.prirero.android.models.block

import common.Collector
import common.Flow
import common.ResponseBody

/**
 * Passes on only the non-null raw texts from the body flow, in order.
 */
class ResponseTextFlow(private val flow: Flow<ResponseBody?>) : Flow<String> {
    override suspend fun collect(collector: Collector<String>) {
        flow.collect(ResponseTextCollector(collector))
    }
}
