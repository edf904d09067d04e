/*
 * Presents a flow of JSON strings as a flow of decoded values, parsing each string through
 * ParsedValueCollector whenever collected.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParsedValueFlow(
        private val source: Flow<String>,
        private val typeRef: TypeReference<Any>
):Flow<Any?>{
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect( ParsedValueCollector(collector,typeRef) )
        }
    }
