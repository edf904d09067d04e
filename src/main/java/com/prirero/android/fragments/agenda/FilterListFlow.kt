package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.unknownTypeException
import o.weirdKeyException

class FilterListFlow(
    private val source: weirdKeyException<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : weirdKeyException<List<FilterCategory>> {
    /**
     * Each string from source is decoded by a FilterListDecoder before collector receives it as a
     * list.
     */
    override suspend fun collect(collector: unknownTypeException<List<FilterCategory>>) {
        source.collect(FilterListDecoder(collector, typeRef))
    }
}
