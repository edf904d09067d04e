package com.prirero.android.fragments

import o.PrireRoRepository
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

// Sends a POST request; any failure is only reported.
private class LoadMorePost(private val start: PrireRoRepository, private val url: String, private val body: Map<String, Any>, private val params: Map<String, String>, private val flag: Boolean) {
    suspend operator fun invoke() {
        try {
            // Arguments are positional here, unlike the GET calls, so their order must match
            // refresh's parameters.
            start.refresh(url, body, params, flag)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
