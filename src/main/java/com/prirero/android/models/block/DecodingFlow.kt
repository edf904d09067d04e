/*
 * Turns a flow of JSON text into a flow of R, decoding each element as it is collected.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class DecodingFlow<T, R>(
    private val flow: Flow<T>,
    private val typeRef: TypeReference<R>
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) = flow.collect(DecodingCollector<T, R>(collector, typeRef))
}
