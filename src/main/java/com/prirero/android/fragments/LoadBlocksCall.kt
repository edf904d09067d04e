package com.prirero.android.fragments

import common.ApiClient
import common.ErrorReporter

// Sends a GET request without a body; any failure is only reported.
private class LoadBlocksCall(private val start: ApiClient, private val url: String, private val params: Map<*, *>?, private val flag: Boolean) {
    /**
     * The response is discarded, and only Exception is caught, so Errors still reach the caller.
     */
    suspend operator fun invoke() {
        try {
            start.request("GET", url, params = params, flag = flag)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
