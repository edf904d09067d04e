package o

import android.content.Context

/** The tracker's own listener: hands every event on to Mixpanel. */
class DefaultAnalyticsListener(private val service: AnalyticsService = MixpanelAnalytics()) : AnalyticsListener {

    override fun onStart(context: Context): Boolean = service.start(context)

    override fun isDone(): Boolean = service.stop()

    override fun onEvent(event: AnalyticsEvent) {
        service.track(event)
    }
}
