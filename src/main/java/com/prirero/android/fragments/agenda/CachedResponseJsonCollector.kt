package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import core.DBCachedResponse

internal class CachedResponseJsonCollector(private val collector: FlowCollector<String>) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        val data = value?.responseJson
        // Null envelopes and envelopes without data are dropped silently.
        if (data != null) {
            collector.emit(data)
        }
    }
}
