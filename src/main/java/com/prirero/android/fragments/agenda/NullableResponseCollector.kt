/*
 * Forwards the data string of each response downstream, silently skipping null responses and
 * responses whose data is null.
 */
package com.prirero.android.fragments.agenda

import o.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class NullableResponseCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<ApiResponse?> {
    override suspend fun emit(value: ApiResponse?) {
        value?.data?.let { collector.emit(it) }
    }
}
