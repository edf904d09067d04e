package o

import android.content.Context

/** A receiver of the tracker's events (an analytics service). */
interface AnalyticsListener {
    fun onStart(context: Context): Boolean
    fun isDone(): Boolean
    fun onEvent(event: AnalyticsEvent)
}
