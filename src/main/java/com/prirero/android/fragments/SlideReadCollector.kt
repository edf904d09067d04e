package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Parses each body with the app's object mapper. A parse failure propagates and ends the flow.
 */
internal class SlideReadCollector(
    private val collector: FlowCollector<List<Map<String, Any?>>>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(ObjectMapperFactory.mapper().readValue(value, reference))
    }
}
