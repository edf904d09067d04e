package com.prirero.android.models.block

import common.Collector
import common.ErrorHandler

// Passes any error raised while loading lazy block data to the error handler.
internal class LoadLazyBlockDataErrorHandler {
    /**
     * Emits nothing downstream. The error is handed to ErrorHandler only.
     */
    suspend operator fun invoke(e: Collector<in Any?>, error: Throwable) {
        ErrorHandler.handle(error)
    }
}
