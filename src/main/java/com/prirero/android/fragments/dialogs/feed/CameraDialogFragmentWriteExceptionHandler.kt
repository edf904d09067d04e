/*
 * Reports every exception that reaches a coroutine carrying this element to ErrorReporter. The key
 * comes from the caller.
 */
package com.prirero.android.fragments.dialogs.feed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import common.ErrorReporter

class CameraDialogFragmentWriteExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ErrorReporter.report(exception)
    }
}
