/*
 * Converts the value held by the loader's data source into a filter category list with the shared
 * mapper, and emits it once for each invoke.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory

import kotlinx.coroutines.flow.FlowCollector

class FilterSourceEmitter(private val loader: SourceLoader, private val typeRef: TypeReference<List<FilterCategory>>) {
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // A conversion failure propagates out of invoke before anything is emitted.
        collector.emit(
            ObjectMapperFactory.mapper().convertValue(
                loader.dataSource.source, typeRef
            )
        )
    }
}
