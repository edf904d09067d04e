/*
 * Handles a failed calendar load by passing the cause to ErrorReporter; it emits nothing, so the
 * collector gets no value from it.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import common.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarLoadErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, cause: Throwable) {
        ErrorReporter.report(cause)
    }
}
