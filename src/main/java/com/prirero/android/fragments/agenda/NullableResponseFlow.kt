/*
 * Exposes a flow of optional responses as a flow of strings by collecting the source through
 * NullableResponseCollector.
 */
package com.prirero.android.fragments.agenda

import o.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class NullableResponseFlow(
    private val source: Flow<ApiResponse?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(NullableResponseCollector(collector))
    }
}
