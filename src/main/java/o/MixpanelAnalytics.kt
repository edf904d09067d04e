/*
 * Sends app analytics events to Mixpanel. track routes each event by its runtime type to a builder
 * that turns the event's property into a JSONObject. sendEvent then adds the shared env, eid, pid
 * and branding fields, and sendToMixpanel hands the result to the Mixpanel client. start must run
 * first: it stores the Context and sets tokenSet, and without it sendToMixpanel drops every event.
 * stop clears tokenSet and flushes the queue. The token is chosen on every call from the
 * environment label and the repository's active event, so a change of active event takes effect on
 * the next send.
 */
package o

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import android.text.TextUtils
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.events.PictureInPictureEvent
import com.prirero.android.utils.analytics.properties.LoginProperty
import com.prirero.android.utils.analytics.properties.NavProperty
import org.json.JSONException
import org.json.JSONObject

class MixpanelAnalytics : AnalyticsService {

    /**
     * Set by start and used again by sendToMixpanel when it gets a client for another token;
     * reading it before start throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Current client; sendToMixpanel replaces it whenever the chosen token differs from
     * MIXPANEL_PROD_TOKEN.
     */
    private var mixpanelService: MixpanelAPI? = null
    /**
     * Gate for sendToMixpanel: true once start finds a non-empty token, false again after stop.
     */
    private var tokenSet = false
    /**
     * Only read by mixpanelToken; nothing in this class reassigns it.
     */
    private var environment = Environment.PRODUCTION

    /**
     * Returns false when no token is found, which leaves tokenSet false, or when getInstance
     * returns null; returns true once a client exists.
     */
    override fun start(context: Context): Boolean {
        this.context = context
        val token = mixpanelToken()
        if (token.isNotEmpty()) {
            mixpanelService = MixpanelAPI.getInstance(this.context, token, false)
            Logger.d("set Mixpanel token with: %s", token)
        } else {
            return false
        }
        tokenSet = true
        if (mixpanelService == null) {
            return false
        } else {
            Logger.d("Mixpanel service started")
        }
        return true
    }

    /**
     * Uses the dev token for the dev and testlio labels, compared case-insensitively. Otherwise it
     * uses the active event's own token if the repository has an active event, else
     * MIXPANEL_PROD_TOKEN. It is called on every send, so the result can change between calls.
     */
    private fun mixpanelToken(): String {
        return if (environment.label().equals("dev", ignoreCase = true) || environment.label().equals("testlio", ignoreCase = true)) {
            MIXPANEL_DEV_TOKEN
        } else {
            if (!Injection.repository().hasActiveEvent()) MIXPANEL_PROD_TOKEN else Injection.repository().activeEvent.mixpanelToken
        }
    }

    /**
     * Returns false when start never produced a client. After a true result nothing is tracked
     * until start runs again, because tokenSet is cleared.
     */
    override fun stop(): Boolean {
        val result: Boolean

        if (mixpanelService != null) {
            tokenSet = false
            // Sends what is queued.
            mixpanelService!!.flush()
            Logger.d("Mixpanel service stopped")

            result = true
        } else {
            result = false
        }
        return result
    }

    /**
     * Returns false for a null event. The when branches are tested in order, so an event that
     * matches several types goes to the first match. Any type not listed is sent with only the
     * shared fields from sendEvent. A TrackEvent's own properties object receives those shared
     * keys directly, since JSONObject.put changes the object it is given.
     */
    override fun track(event: AnalyticsEvent?): Boolean {
        if (event == null) {
            return false
        }
        return when (event) {
            is TimedEvent -> trackDuration(event)
            is NavEvent -> trackNav(event)
            is NavStateEvent -> trackNavState(event)
            is ActivationEvent -> trackActivation(event)
            is ActivationStartEvent -> trackActivationStart(event)
            is SharedDocumentEvent -> trackSharedDocument(event)
            is TrackEvent -> sendEvent(event, event.properties)
            is FilterEvent -> trackFilter(event)
            is SearchEvent -> trackSearch(event)
            is OpenSourceEvent -> trackOpenSource(event)
            is LegalRequirementEvent -> trackLegal(event)
            is AgendaFiltersEvent -> trackAgendaFilters(event)
            is PictureInPictureEvent -> trackPictureInPicture(event)
            is UrlEvent -> trackUrl(event)
            else -> return sendEvent(event, JSONObject())
        }
    }

    /**
     * Each builder below casts event.property to the type it expects and catches only
     * JSONException, which it logs before returning false. Any other exception, such as a failed
     * cast, reaches the caller of track.
     */
    private fun trackDuration(event: TimedEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val timedProperty = event.property as TimedProperties
            propsJson.put("duration", timedProperty.duration)
            return sendEvent(event, propsJson)

        } catch (e: JSONException) {
            Logger.e("trackUsageEvent propsJson exception: $e")
        }

        return false
    }

    /**
     * A suppressed property counts as handled and returns true without sending anything.
     * ds_duration is added only when positive, so 0 leaves it out. Each optional string is added
     * only when TextUtils.isEmpty is false, so null and empty strings are both skipped.
     */
    private fun trackNav(event: NavEvent): Boolean {
        val navProperty = event.property as NavProperty
        if (navProperty.suppressed) {
            return true
        }
        val propsJson = JSONObject()
        try {
            propsJson.put("duration", navProperty.duration)
            propsJson.put("id", navProperty.id)
            propsJson.put("document_id", navProperty.documentId)
            propsJson.put("document_type", navProperty.documentType)
            propsJson.put("connection_status", navProperty.connectionStatus)
            if (navProperty.dsDuration > 0) {
                propsJson.put("ds_duration", navProperty.dsDuration)
            }
            if (!TextUtils.isEmpty(navProperty.dsType)) {
                propsJson.put("ds_type", navProperty.dsType)
            }
            if (!TextUtils.isEmpty(navProperty.asPath)) {
                propsJson.put("as_path", navProperty.asPath)
            }
            if (!TextUtils.isEmpty(navProperty.requestUrl)) {
                propsJson.put("request_url", navProperty.requestUrl)
            }
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackNavEvent propsJson exception: $e")
        }

        return false
    }

    /**
     * Same suppression check as trackNav, but sends only the five base fields.
     */
    private fun trackNavState(event: NavStateEvent): Boolean {
        val navProperty = event.property as NavProperty
        if (navProperty.suppressed) {
            return true
        }
        val propsJson = JSONObject()
        try {
            propsJson.put("duration", navProperty.duration)
            propsJson.put("id", navProperty.id)
            propsJson.put("document_id", navProperty.documentId)
            propsJson.put("document_type", navProperty.documentType)
            propsJson.put("connection_status", navProperty.connectionStatus)
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackNavEvent propsJson exception: $e")
        }

        return false
    }

    /**
     * error_code is added only when non-null; type and state are sent as their id and code values.
     */
    private fun trackActivation(event: ActivationEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val loginProperty = event.property as LoginProperty
            propsJson.put("type", loginProperty.type.id)
            propsJson.put("state", loginProperty.state.code)
            if (loginProperty.errorCode != null) {
                propsJson.put("error_code", loginProperty.errorCode)
            }
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackActivationEvent propsJson exception: $e")
        }

        return false
    }

    /**
     * Builds the same payload as trackActivation, but logs the exception object itself on a JSON
     * failure.
     */
    private fun trackActivationStart(event: ActivationStartEvent): Boolean {
        val props = JSONObject()
        return try {
            val loginProperty = event.property as LoginProperty
            props.put("type", loginProperty.type.id)
            props.put("state", loginProperty.state.code)
            if (loginProperty.errorCode != null) {
                props.put("error_code", loginProperty.errorCode)
            }
            sendEvent(event, props)
        } catch (e: JSONException) {
            Logger.e(e)
            false
        }
    }

    private fun trackSharedDocument(event: SharedDocumentEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val docProperty = event.property as DocumentProperty
            propsJson.put("document_id", docProperty.documentId)
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackSharedDocumentEvent propsJson exception: $e")
        }

        return false
    }

    private fun trackFilter(event: FilterEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val filterProperty = event.property as FilterProperty
            propsJson.put("is_old_agenda", filterProperty.isOldAgenda)
            propsJson.put("filters_applied_or_changed", filterProperty.filtersAppliedOrChanged)
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackFilterEvent propsJson exception: $e")
        }

        return false
    }

    /**
     * Sends is_old_agenda as a fixed false and reads nothing from the event's property.
     */
    private fun trackSearch(event: SearchEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put("is_old_agenda", false)
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackSearchEvent propsJson exception: $e")
        }

        return false

    }

    /**
     * Same suppression check as trackNav; sends only duration, id and document_id.
     */
    private fun trackOpenSource(event: OpenSourceEvent): Boolean {
        val navProperty = event.property as NavProperty
        if (navProperty.suppressed) {
            return true
        }
        val propsJson = JSONObject()
        try {
            propsJson.put("duration", (event.property as NavProperty).duration)
            propsJson.put("id", (event.property as NavProperty).id)
            propsJson.put("document_id", (event.property as NavProperty).documentId)
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackOpenSourceEvent propsJson exception: $e")
        }

        return false
    }

    private fun trackLegal(event: LegalRequirementEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put("is_from_class", (event.property as LegalRequirementProperty).isFromClass)
            return sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackLegalRequirementEvent propsJson exception: $e")
        }

        return false
    }

    private fun trackAgendaFilters(event: AgendaFiltersEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            val agendaFiltersProperty = event.property as AgendaFiltersProperty
            propsJson.put("list_id", agendaFiltersProperty.listId)
            propsJson.put("apply", agendaFiltersProperty.apply)
            propsJson.put("filters", agendaFiltersProperty.filters)
            propsJson.put("query", agendaFiltersProperty.query)
            sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackAgendaFiltersEvent propsJson exception: $e")
            false
        }
    }

    private fun trackPictureInPicture(event: PictureInPictureEvent): Boolean {
        val propsJson = JSONObject()

        return try {
            val property = event.property as PictureInPictureProperty
            propsJson.put("state", property.state.value)
            propsJson.put("duration", property.duration)

            // Each entry in extras is copied as a top-level key, so an extra named state or
            // duration replaces the value set above. For example, extras of {duration: 5}
            // overrides property.duration. sendEvent writes env, eid, pid and branding afterwards,
            // so it overrides any extras with those names.
            val extras = property.extras
            if (extras != null) {
                for (key in extras.keys) {
                    propsJson.put(key, extras[key])
                }
            }
            sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e("trackPictureInPictureEvent propsJson exception: $e")
            false
        }
    }

    private fun trackUrl(event: UrlEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            val urlProperty = event.property as UrlProperty
            propsJson.put("url", urlProperty.url)
            sendEvent(event, propsJson)
        } catch (e: JSONException) {
            Logger.e(e)
            false
        }
    }

    /**
     * Adds the shared fields to the given object. pid is left out only when an active event exists
     * and marks analytics as anonymous; with no active event, pid is always sent. Returns the
     * result of sendToMixpanel, or false on JSONException.
     */
    private fun sendEvent(event: AnalyticsEvent, propsJson: JSONObject): Boolean {
        return try {
            val info = EventProperty()
            propsJson.put("env", info.environment)
            propsJson.put("eid", info.eventId)
            val isAnonymousAnalytics = Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.isAnonymousAnalytics
            if (!isAnonymousAnalytics) {
                propsJson.put("pid", info.participantId)
            }
            propsJson.put("branding", info.brand)
            sendToMixpanel(event.name, propsJson)

        } catch (e: JSONException) {
            Logger.e("track propsJson exception: $e")
            false
        }
    }

    /**
     * Returns false without tracking before start or after stop. With the dev token or an event's
     * token, getInstance is called again on every send and replaces mixpanelService. With the prod
     * token, the client from start is reused. Returns true once the event is handed to the client.
     */
    private fun sendToMixpanel(message: String, properties: JSONObject): Boolean {
        if (tokenSet) {
            val mixpanelToken = mixpanelToken()
            if (mixpanelToken.isNotEmpty()) {
                // a token other than the default one gets its own client instance
                if (!mixpanelToken.equals(MIXPANEL_PROD_TOKEN, ignoreCase = true)) {
                    mixpanelService = MixpanelAPI.getInstance(context, mixpanelToken, false)
                    Logger.d("set Mixpanel token with: %s", mixpanelToken)
                }
                mixpanelService!!.track(message, properties)
                Logger.d("trackWithMixpanelAPI - message: $message and properties: $properties")
                return true
            } else {
                Logger.e(TAG, "Mixpanel token is empty, could not track!")
            }
        }

        return false
    }

    /**
     * The token constants are compared case-insensitively in sendToMixpanel; TAG labels the
     * empty-token error log.
     */
    companion object {
        private const val TAG = "MixpanelAnalyticService"
        private const val MIXPANEL_PROD_TOKEN = "YOUR_MIXPANEL_PROD_TOKEN"
        private const val MIXPANEL_DEV_TOKEN = "YOUR_MIXPANEL_DEV_TOKEN"
    }
}
