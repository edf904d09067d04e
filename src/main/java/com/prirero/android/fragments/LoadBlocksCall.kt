package com.prirero.android.fragments

import o.PrireRoRepository
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

// Sends a GET request without a body; any failure is only reported.
private class LoadBlocksCall(private val start: PrireRoRepository, private val url: String, private val params: Map<String, String>, private val flag: Boolean) {
    /**
     * The response is discarded, and only Exception is caught, so Errors still reach the caller.
     */
    suspend operator fun invoke() {
        try {
            start.refresh(url, params, flag)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
