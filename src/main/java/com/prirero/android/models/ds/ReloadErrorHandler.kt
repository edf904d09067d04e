/*
 * Recovers from a flow error by fetching the endpoint again, decoding the response on the loader's
 * dispatcher and emitting that one value to the collector it is given.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.DataLoader
import kotlinx.coroutines.flow.FlowCollector
import o.FlowOps

class ReloadErrorHandler(
        private val loader:DataLoader,
        private val endpoint  : String,
        ) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, throwable: Throwable) {
        // Without a session, an empty id is passed to fetch.
        val doorId = if(loader.hasSession())loader.session().appEIDPID else ""
        // The anonymous subclass captures Any, so Jackson yields generic maps, lists or scalars.
        val  typeRef = object : TypeReference<Any>() {}
        val response = FlowOps.asFlow(
                loader.apiProvider().api().fetch(endpoint, 0, doorId))
        val parsed = FlowOps.flowOn(
                ParsedValueFlow(JsonStringFlow(response), typeRef),
                loader.dispatcher())
        val value = FlowOps.awaitValue(parsed)
        collector.emit(value)
        }

    }
