package com.prirero.android.models.ds

import o.DataSource
import common.ErrorReporter

private class SourceLoaderPostAction(
        private val source: DataSource,
        private val endpoint: String,
        private val bodyWithRequiredParams: Map<String, Any?>,
        private val additionalHeaders: Map<String, String>,
        private val cache: Boolean
) {

    /**
     * The response is discarded; only Exception subclasses are caught, so Errors still propagate
     * to the caller.
     */
    suspend fun run() {
        try {
            source.post("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: Exception) {
            // Failures are reported, not rethrown
            ErrorReporter.report(e)
        }
    }

}
