/*
 * Fills the four Property fields once, at construction, from the repository's active event and the
 * branding prefs. Each instance therefore captures those values as they were when it was created.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

open class EventProperty() : Property {
    override lateinit var environment: String
    override lateinit var eventId: String
    override lateinit var brand: String
    override lateinit var participantId: String

    /**
     * On an exception the error is logged, and fields not yet set are set to empty strings.
     */
    init {
        try {
            environment = "android"
            eventId = if (Injection.repository().hasActiveEvent()) {
                Injection.repository().activeEvent.eid ?: ""
            } else {
                ""
            }
            // Both ids become "" when there is no active event. The participant id prefers
            // mixPanelPID and falls back to pid only when mixPanelPID is null or empty.
            participantId = if (Injection.repository().hasActiveEvent()) {
                (Injection.repository().activeEvent.mixPanelPID ?: "").ifEmpty { Injection.repository().activeEvent.pid ?: "" }
            } else {
                ""
            }
            brand = BrandingPrefs.branding
        } catch (e: Exception) {
            Logger.log("EventProperty constructor: $e")
            // The isInitialized checks keep any values set before the exception and leave no
            // lateinit field unset.
            if (!::environment.isInitialized) environment = ""
            if (!::eventId.isInitialized) eventId = ""
            if (!::participantId.isInitialized) participantId = ""
            if (!::brand.isInitialized) brand = ""
        }
    }
}
