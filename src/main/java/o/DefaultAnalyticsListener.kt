package o

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

/**
 * The tracker's own listener: hands every event on to Mixpanel (the registry's MixpanelAPI) with
 * the fields every event carries (environment, event, participant, branding), under the active
 * event's Mixpanel token.
 */
class DefaultAnalyticsListener : AnalyticsListener {

    private var mixpanel: MixpanelAPI? = null

    /** Starts only when the active event has a Mixpanel token. */
    override fun onStart(context: Context): Boolean {
        val repository = Injection.repository()
        val token = if (repository.hasActiveEvent()) repository.activeEvent.mixpanelToken else ""
        if (token.isEmpty()) return false
        mixpanel = MixpanelAPI.getInstance(context, token, false)
        return true
    }

    /** Sends what is queued; done when there was a Mixpanel client to flush. */
    override fun isDone(): Boolean {
        val client = mixpanel ?: return false
        client.flush()
        return true
    }

    override fun onEvent(event: AnalyticsEvent) {
        val info = EventProperty()
        val properties = JSONObject()
            .put("env", info.environment)
            .put("eid", info.eventId)
            .put("pid", info.participantId)
            .put("branding", info.brand)
        mixpanel?.track(event.name, properties)
    }
}
