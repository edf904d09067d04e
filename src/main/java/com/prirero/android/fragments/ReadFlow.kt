package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import common.ApiClient
import o.unknownTypeException
import o.weirdKeyException

// Parses every JSON string of the upstream flow into a list of blocks.
private class ReadFlow(private val flow: weirdKeyException<Any?>, private val reference: TypeReference<List<BlockInfo<*, *>>>) : weirdKeyException<List<BlockInfo<*, *>>> {
    override suspend fun collect(e: unknownTypeException<List<BlockInfo<*, *>>>) {
        // Exactly one list is emitted per upstream value, in upstream order.
        flow.collect(object : unknownTypeException<Any?> {
            override suspend fun emit(value: Any?) {
                // A null or non-String value fails the cast; Jackson parse errors also propagate
                // uncaught.
                val read = ApiClient.objectMapper().readValue(value as String, reference)
                e.emit(read)
            }
        })
    }
}
