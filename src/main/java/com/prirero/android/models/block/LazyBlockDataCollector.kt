/*
 * Wraps a flow so each collected value is passed through a LazyBlockDataEmitter that carries the
 * given type reference before it reaches the collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockDataCollector(private val flow: Flow<Any?>, private val typeRef: TypeReference<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(LazyBlockDataEmitter(collector, typeRef))
    }
}
