package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import common.ErrorHandler

// Passes any error raised while loading lazy block data to the error handler.
internal class LoadLazyBlockDataErrorHandler {
    /**
     * Emits nothing downstream. The error is handed to ErrorHandler only.
     */
    suspend operator fun invoke(e: FlowCollector<in Any?>, error: Throwable) {
        ErrorHandler.handle(error)
    }
}
