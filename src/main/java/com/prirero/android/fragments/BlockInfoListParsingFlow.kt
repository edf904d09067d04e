package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/**
 * Turns a flow of JSON strings into a flow of parsed block lists.
 */
class BlockInfoListParsingFlow (private val flow: Flow<String>, private val reference: TypeReference<List<BlockInfo<*, *>>>) : Flow<List<BlockInfo<*, *>>> {

    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Parsing is lazy: every collect call wraps the given collector and collects the upstream
        // flow again.
        flow.collect(BlockInfoListParsingCollector(collector, reference))
    }

}
