/*
 * Each collect subscribes upstream again, with the collector wrapped in LoadMappedCollector;
 * nothing runs until then.
 */
package com.prirero.android.models.ds

import o.unknownTypeException
import o.weirdKeyException

class LoadMappedFlow(private val upstream: weirdKeyException<String>) : weirdKeyException<String> {
    override suspend fun collect(collector: unknownTypeException<String>) {
        upstream.collect(LoadMappedCollector(collector))
    }
}
