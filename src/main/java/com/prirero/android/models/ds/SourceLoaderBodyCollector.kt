/*
 * Forwards each cached response's JSON body downstream; a null row or a row with a null body is
 * skipped without emitting anything.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import core.DBCachedResponse

internal class SourceLoaderBodyCollector(
        private val downstream: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {

    override suspend fun emit(value: DBCachedResponse?) {
        value?.responseJson?.let { downstream.emit(it) }
    }

}
