/*
 * Turns a flow of nullable response bodies into a flow of their raw text, dropping null entries.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import common.ResponseBody

class ResponseTextFlow(private val flow: Flow<ResponseBody?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ResponseTextCollector(collector))
    }
}
