package com.prirero.android.fragments.agenda

import o.Collector
import o.Envelope

internal class AgendaNavFragment13ExtractCollector(private val `$collector`: Collector<String>) : Collector<Envelope?> {
    override suspend fun emit(value: Envelope?) {
        val data = value?.data
        // Null envelopes and envelopes without data are dropped silently.
        if (data != null) {
            `$collector`.emit(data)
        }
    }
}
