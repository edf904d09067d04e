package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import o.DataSource

private class SourceLoaderErrorRecovery<T>(
        private val source: DataSource,
        private val endpoint: String,
        private val typeRef: TypeReference<T>
) {

    /**
     * Any cause triggers the same single retry; the cause itself is never read.
     */
    suspend fun recover(collector: FlowCollector<T>, cause: Throwable) {
        // Request the endpoint again and emit its decoded result
        val eid = if (source.hasAppEid()) source.config().appEIDPID else ""

        // A null response or body leaves the flow empty, so first() throws NoSuchElementException
        // instead of emitting.
        val result = flowOf(source.api().service().request(endpoint, 0, eid))
                .mapNotNull { it?.body() }
                .map { DataSource.objectMapper().readValue(it, typeRef) }
                .flowOn(source.context())
                .first()

        collector.emit(result)
    }

}
