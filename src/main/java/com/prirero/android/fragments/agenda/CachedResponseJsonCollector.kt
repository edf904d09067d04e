package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import core.DBCachedResponse

internal class CachedResponseJsonCollector(private val collector: FlowCollector<String>) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        val data = value?.responseJson
        // A missing cached response, or one without JSON, is dropped silently.
        if (data != null) {
            collector.emit(data)
        }
    }
}
