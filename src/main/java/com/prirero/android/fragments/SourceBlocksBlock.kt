package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Builds a flow block that emits the loader's data source converted with [reference].
 */
fun emitSourceBlocks(
    loader: SourceLoader, reference: TypeReference<List<BlockInfo<*, *>>>
): suspend FlowCollector<List<BlockInfo<*, *>>>.() -> Unit = {
    emit(ObjectMapperFactory.objectMapper().convertValue(loader.dataSource.source, reference))
}
