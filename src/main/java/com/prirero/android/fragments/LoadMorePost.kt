package com.prirero.android.fragments

import common.ApiClient
import common.ErrorReporter

// Sends a POST request; any failure is only reported.
private class LoadMorePost(private val start: ApiClient, private val url: String, private val body: Map<*, *>?, private val params: Map<*, *>?, private val flag: Boolean) {
    suspend operator fun invoke() {
        try {
            // Arguments are positional here, unlike the GET calls, so their order must match
            // request's parameters.
            start.request("POST", url, body, params, flag)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
