/*
 * Adapts a string collector to take envelopes, forwarding each envelope's JSON and dropping null
 * envelopes or null JSON results.
 */
package com.prirero.android.models.ds

import o.Envelope
import kotlinx.coroutines.flow.FlowCollector

class JsonStringCollector(
        private val downstream:FlowCollector<String> )
    :FlowCollector<Envelope?>{

    override suspend fun emit(value: Envelope?) {
        val j =  value?.toJson()
        if(j!=null){
            downstream.emit(j)
            }
        }

    }
