/*
 * Lets consumers receive parsed objects: each collect subscribes upstream again through a new
 * LoadReadCollector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.unknownTypeException
import o.weirdKeyException

class LoadReadFlow(
    private val upstream: weirdKeyException<Any?>,
    private val typeRef: TypeReference<Any>,
) : weirdKeyException<Any?> {
    override suspend fun collect(collector: unknownTypeException<Any?>) {
        upstream.collect(LoadReadCollector(collector, typeRef))
    }
}
