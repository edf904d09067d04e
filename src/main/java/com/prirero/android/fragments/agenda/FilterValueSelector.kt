/*
 * Passes on the body of each cached response. A null value or a null body emits nothing.
 */
package com.prirero.android.fragments.agenda

import common.CachedResponse
import kotlinx.coroutines.flow.FlowCollector

class FilterValueSelector(private val collector: FlowCollector<String>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as CachedResponse?)?.body?.let {
            collector.emit(it)
        }
    }
}
