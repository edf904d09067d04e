/*
 * Emits the loader's in-memory source once, converted by the shared mapper to typeRef's type.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import o.unknownTypeException

class LoadLocalBlock(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<Any>,
) {
    suspend operator fun invoke(collector: unknownTypeException<Any?>) {
        // convertValue maps one object shape to another without parsing text, unlike the readValue
        // calls elsewhere.
        val local = ObjectMapperFactory.mapper().convertValue(loader.dataSource.source, typeRef)
        collector.emit(local)
    }
}
