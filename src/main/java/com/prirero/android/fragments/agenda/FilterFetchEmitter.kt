package com.prirero.android.fragments.agenda

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference

import common.ApiClient
import kotlinx.coroutines.flow.FlowCollector

class FilterFetchEmitter(
    private val start: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<*, *>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<FilterCategory>>
) {
    /**
     * Emits exactly one list parsed from the GET response; request and parse errors propagate to
     * the caller, unlike FilterRemoteLoader.
     */
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        collector.emit(
            ObjectMapperFactory.mapper().readValue(
                start.request(
                    "GET",
                    endpoint,
                    additionalHeaders = additionalHeaders,
                    cache = cache
                ),
                typeRef
            )
        )
    }
}
