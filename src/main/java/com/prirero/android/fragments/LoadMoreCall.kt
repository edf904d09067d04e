package com.prirero.android.fragments

import common.ApiClient
import common.ErrorReporter

// Sends a GET request without a body; any failure is only reported.
private class LoadMoreCall(private val start: ApiClient, private val url: String, private val params: Map<*, *>?, private val flag: Boolean) {
    suspend operator fun invoke() {
        try {
            // Only the request is sent; its response is dropped, and a failing Exception ends here
            // after reporting.
            start.request("GET", url, params = params, flag = flag)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
