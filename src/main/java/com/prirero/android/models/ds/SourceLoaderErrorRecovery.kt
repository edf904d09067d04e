/*
 * Supplies a fallback value after a failure by reading the stored response for an endpoint and
 * emitting it decoded as T; the cause is never inspected.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import com.prirero.android.utils.ObjectMapperFactory
import o.PrireRoRepository

private class SourceLoaderErrorRecovery<T>(
        private val source: PrireRoRepository,
        private val endpoint: String,
        private val typeRef: TypeReference<T>
) {

    suspend fun recover(collector: FlowCollector<T>, cause: Throwable) {
        // Read the response stored for the endpoint again and emit its decoded result
        val eid = if (source.hasActiveEvent()) source.activeEvent.appEIDPID ?: "" else ""

        // Rows without a body are skipped, and the database read and decoding run on the
        // repository's IO dispatcher.
        val result = source.database.getDao().observe(endpoint, 0, eid)
                .mapNotNull { it?.responseJson }
                .map { ObjectMapperFactory.objectMapper().readValue(it, typeRef) }
                .flowOn(source.ioDispatcher)
                .first()

        collector.emit(result)
    }

}
