package com.prirero.android.models.block

import common.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

// Forwards the body of each response, skipping null responses and null bodies.
internal class LoadLazyBlockDataBodyCollector(
    private val collector: FlowCollector<in String>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null response passes this nullable cast and emits nothing. Any non-ApiResponse value
        // throws.
        val resp = value as ApiResponse?

        resp?.body()?.let {
            collector.emit(it)
        }
    }
}
