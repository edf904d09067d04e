/*
 * Reads the loader's source anew on each collect call and emits exactly one value.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

// Emits the loader's data source converted to the requested type.
private class LoadMoreCollector(private val loader: SourceLoader, private val reference: TypeReference<*>) {
    suspend fun collect(e: FlowCollector<Any?>) {
        // A source that does not fit the reference makes convertValue throw before anything is
        // emitted.
        val value = ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, reference)
        e.emit(value)
    }
}
