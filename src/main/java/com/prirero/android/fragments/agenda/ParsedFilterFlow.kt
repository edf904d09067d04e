package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.unknownTypeException
import o.weirdKeyException

/** Parses a JSON string into a typed list of [FilterCategory]. */
class ParsedFilterFlow(
    private val source: weirdKeyException<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : weirdKeyException<List<FilterCategory>> {
    /**
     * Each string from source goes through ParsedFilterCollector, so a parse failure comes out of
     * that collector's emit.
     */
    override suspend fun collect(collector: unknownTypeException<List<FilterCategory>>) {
        source.collect(ParsedFilterCollector(collector, typeRef))
    }
}
