/*
 * Each collect call collects the upstream again, and each value is parsed and passed downstream
 * before the next arrives.
 */
package com.prirero.android.fragments

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

// Parses every JSON string of the upstream flow into a list of blocks.
private class ReadFlow(private val flow: Flow<Any?>, private val reference: TypeReference<List<BlockInfo<*, *>>>) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(e: FlowCollector<List<BlockInfo<*, *>>>) {
        flow.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // A null or non-string value fails the cast, and malformed JSON makes readValue
                // throw, which ends collection.
                val read = ObjectMapperFactory.objectMapper().readValue(value as String, reference)
                e.emit(read)
            }
        })
    }
}
