package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.Envelope

internal class AgendaNavFragment13ExtractCollector(private val `$collector`: FlowCollector<String>) : FlowCollector<Envelope?> {
    override suspend fun emit(value: Envelope?) {
        val data = value?.data
        // Null envelopes and envelopes without data are dropped silently.
        if (data != null) {
            `$collector`.emit(data)
        }
    }
}
