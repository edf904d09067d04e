package com.prirero.android.fragments

import com.prirero.android.models.block.BlockInfo
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

/**
 * Builds a flow block that sends a POST request; failures are reported instead of thrown.
 */
fun postRequest(
    apiClient: PrireRoRepository, task: String, key: Map<String, Any>, value: Map<String, String>, flag: Boolean
): suspend FlowCollector<List<BlockInfo<*, *>>>.() -> Unit = {
    try {
        // Failures are reported and swallowed. This block never emits, whether the request
        // succeeds or fails.
        apiClient.refresh(task, key, value, flag)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
