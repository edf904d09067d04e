/*
 * Each collect subscribes upstream through a fresh LoadTypedCollector, so consumers get typed
 * objects instead of JSON strings.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.unknownTypeException
import o.weirdKeyException

class LoadTypedFlow(
    private val upstream: weirdKeyException<Any?>,
    private val typeRef: TypeReference<Any>,
) : weirdKeyException<Any?> {
    override suspend fun collect(collector: unknownTypeException<Any?>) {
        upstream.collect(LoadTypedCollector(collector, typeRef))
    }
}
