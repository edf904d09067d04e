package com.prirero.android.fragments.agenda

import common.ApiClient
import common.ErrorLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Issues the GET only for its side effect; callers cannot tell success from failure, since both
 * paths return normally.
 */
class FilterRemoteLoader(
    private val start: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<*, *>,
    private val cache: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // The response is not emitted; failures are only logged
        try {
            start.request(
                "GET",
                endpoint,
                additionalHeaders = additionalHeaders,
                cache = cache
            )
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
