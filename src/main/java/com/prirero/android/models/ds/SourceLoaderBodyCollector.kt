package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import o.ApiResponse

internal class SourceLoaderBodyCollector(
        private val downstream: FlowCollector<String>
) : FlowCollector<ApiResponse?> {

    /**
     * Null responses or bodies are dropped, so downstream may see no emission.
     */
    override suspend fun emit(value: ApiResponse?) {
        value?.body()?.let { downstream.emit(it) }
    }

}
