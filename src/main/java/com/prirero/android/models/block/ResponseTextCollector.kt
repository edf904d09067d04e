package com.prirero.android.models.block

import common.Collector
import common.ResponseBody

class ResponseTextCollector(private val collector: Collector<String>) : Collector<ResponseBody?> {
    override suspend fun emit(value: ResponseBody?) {
        // Null bodies and bodies without raw text are dropped, not forwarded.
        val rawText = value?.rawText()
        if (rawText != null) {
            collector.emit(rawText)
        }
    }
}
