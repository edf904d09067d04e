/*
 * Maps a flow of response bodies to their text, emitting one string per non-null body.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ResponseBody

internal class ResponseFlow(
    private val source: Flow<ResponseBody?>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { body ->
            val str = body?.text() ?: return@collect
            collector.emit(str)
        }
    }
}
