package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.Envelope
import o.SourceFlow

/**
 * Adapts an Envelope flow into a flow of non-null data strings.
 */
internal class AgendaNavFragment13Extract(private val `$receiver`: SourceFlow<Envelope?>) : SourceFlow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        val cl = AgendaNavFragment13ExtractCollector(collector)
        `$receiver`.collect(cl)
    }
}
