package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.Collector
import common.Flow

/**
 * Parses each upstream string into R only while being collected.
 */
class DecodingFlow<T, R>(
    private val flow: Flow<T>,
    private val typeRef: TypeReference<R>
) : Flow<R> {
    override suspend fun collect(collector: Collector<R>) = flow.collect(DecodingCollector<T, R>(collector, typeRef))
}
