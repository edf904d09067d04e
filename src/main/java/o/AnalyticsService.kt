package o

import android.content.Context

/** An outside analytics service the app's events are handed on to. */
interface AnalyticsService {
    fun start(context: Context): Boolean
    fun stop(): Boolean
    fun track(event: AnalyticsEvent?): Boolean
}
