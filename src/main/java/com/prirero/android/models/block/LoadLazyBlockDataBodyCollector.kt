package com.prirero.android.models.block

import common.ApiResponse
import common.Collector

// Forwards the body of each response, skipping null responses and null bodies.
internal class LoadLazyBlockDataBodyCollector(
    private val collector: Collector<in String>,
) : Collector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null response passes this nullable cast and emits nothing. Any non-ApiResponse value
        // throws.
        val resp = value as ApiResponse?

        resp?.body()?.let {
            collector.emit(it)
        }
    }
}
