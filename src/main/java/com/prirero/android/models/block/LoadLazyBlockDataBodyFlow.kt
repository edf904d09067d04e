/*
 * Wraps a source flow so that collecting it yields only response bodies, with each element handled
 * by the body collector.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

internal class LoadLazyBlockDataBodyFlow(
    private val source: Flow<Any?>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<in String>) {
        source.collect(
            LoadLazyBlockDataBodyCollector(collector),
        )
    }
}
