package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the source of the loader's data source into the requested type and emits it.
 */
suspend fun <T> FlowCollector<T>.emitSourceValue(loader: SourceLoader, typeRef: TypeReference<T>) {
    val data = loader.dataSource.source
    // convertValue maps the already-loaded source into T with no text parsing; a mismatched shape
    // throws IllegalArgumentException.
    val result = ObjectMapperFactory.objectMapper().convertValue(data, typeRef)
    emit(result)
}
