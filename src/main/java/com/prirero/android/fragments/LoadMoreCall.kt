package com.prirero.android.fragments

import o.PrireRoRepository
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

// Sends a GET request without a body; any failure is only reported.
private class LoadMoreCall(private val start: PrireRoRepository, private val url: String, private val params: Map<String, String>, private val flag: Boolean) {
    suspend operator fun invoke() {
        try {
            // Only the request is sent; its response is dropped, and a failing Exception ends here
            // after reporting.
            start.refresh(url, params, flag)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
