package com.prirero.android.models.block

import o.BlockRepository
import kotlinx.coroutines.flow.FlowCollector
import o.FlowUtils

/**
 * Fetches the block data for [endpoint], parses it and emits the first result to [collector].
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> BlockRepository.loadLazyBlockData(endpoint: String, collector: FlowCollector<T>) {
    val eid = if (hasAppEidPid()) settings.appEIDPID else ""
    val typeRef = LazyBlockTypeReference()
    val blockDataFlow = FlowUtils.asFlow(
        httpClient().requestBuilder()
            .fetchBlockData(endpoint, 0, eid)
    )
    // Fetching and parsing run on dispatcher.
    val parsedFlow = FlowUtils.flowOn(LazyBlockDataCollector(LazyBlockSource(blockDataFlow), typeRef), dispatcher)
    // Only the first parsed value reaches collector, and collection stops after it.
    collector.emit(FlowUtils.first(parsedFlow) as T)
}
