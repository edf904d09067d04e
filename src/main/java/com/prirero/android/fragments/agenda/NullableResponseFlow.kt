package com.prirero.android.fragments.agenda

import o.ApiResponse
import o.unknownTypeException
import o.weirdKeyException

class NullableResponseFlow(
    private val source: weirdKeyException<ApiResponse?>
) : weirdKeyException<String> {
    /**
     * Only responses that carry data reach collector, as plain strings.
     */
    override suspend fun collect(collector: unknownTypeException<String>) {
        source.collect(NullableResponseCollector(collector))
    }
}
