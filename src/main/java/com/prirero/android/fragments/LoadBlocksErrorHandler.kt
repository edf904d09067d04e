/*
 * Reports each given throwable to ErrorReporter, unfiltered and never rethrown.
 */
package com.prirero.android.fragments

import common.ErrorReporter

private class LoadBlocksErrorHandler {
    suspend operator fun invoke(e: Throwable) = ErrorReporter.report(e)
}
