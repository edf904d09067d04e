/*
 * Carries one installed event through JSON and the events table. Most settings sit in loose maps
 * (eventConfig, eventSettings, eventDescription, eventLock, streamID3Enabled), and the derived
 * properties each read single keys out of them. The derived properties are marked @JsonIgnore, so
 * Jackson neither writes nor expects them. Three setters merge answers from other calls into the
 * object: setNodeInfo takes the node location, setSessionData the keys, and setBootstrapData the
 * three maps.
 */
package com.prirero.android.domain.data.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.lock.data.LockProperties
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.Serializable
import java.util.Locale

/**
 * An installed event: a row of the `events` table (the columns in constructor order) and the
 * answer of the node's join call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrireRoEvent(
    @JsonProperty("eid") var eid: String? = null,
    @JsonProperty("pid") var pid: String? = null,
    @JsonProperty("appEIDPID") var appEIDPID: String? = null,
    @JsonProperty("actCode") var actCode: String? = null,
    @JsonProperty("authKey") var authKey: String? = null,
    @JsonProperty("imgUrl") var imgUrl: String? = null,
    @JsonProperty("isActivating") var isActivating: Boolean = false,
    @JsonProperty("isInvitation") var isInvitation: Boolean = false,
    @JsonProperty("isTestEvent") var isTestEvent: Boolean = false,
    @JsonProperty("languages") var languages: List<String>? = null,
    @JsonProperty("mixPanelPID") var mixPanelPID: String? = null,
    @JsonProperty("activationUUID") var activationUUID: String? = null,
    @JsonProperty("privateKey") var privateKey: String? = null,
    @JsonProperty("manifest") var manifest: Map<String, Any?>? = null,
    @JsonProperty("nodeUrl") var nodeUrl: String = "",
    @JsonProperty("parentEvent") var parentEvent: String? = null,
    @JsonProperty("categoryId") var categoryId: String? = null,
    @JsonProperty("eventDescription") var eventDescription: Map<String, Any?>? = null,
    @JsonProperty("eventSettings") var eventSettings: Map<String, Any?>? = null,
    @JsonProperty("eventConfig") var eventConfig: Map<String, Any?>? = null,
    @JsonProperty("eventLock") var eventLock: Map<String, Any?>? = null,
    @JsonProperty("user") var user: User? = null,
    @JsonProperty("timeZoneName") var timeZoneName: String? = null,
    @JsonProperty("stage") var stage: String? = null,
    @JsonProperty("activeEvent") var activeEvent: Boolean = false,
    @JsonProperty("isActivationStoryboardChecked")
    var isActivationStoryboardChecked: Boolean = false,
    @JsonProperty("streamID3Enabled") var streamID3Enabled: Map<String, Any?>? = null
) : Serializable {

    /** The first three letters of the activation code name the event's node. */
    val shortCode: String
        // A null actCode gives an empty string. For example, abc123 gives ABC, and a two-letter
        // code gives those two letters. The English locale keeps the case mapping the same
        // whatever the device locale.
        @JsonIgnore get() = (actCode ?: "").take(3).uppercase(Locale.ENGLISH)

    val eventName: String?
        @JsonIgnore get() = eventDescription?.get("title") as? String

    val nodeApiUrl: String
        // The config's node_api_url is used when it is a string; otherwise nodeUrl, which may
        // still be its empty default.
        @JsonIgnore get() = eventConfig?.get("node_api_url") as? String ?: nodeUrl

    val remoteDbName: String?
        @JsonIgnore get() = eventConfig?.get("remote_db_name") as? String

    val mixpanelToken: String
        // Empty when settings are absent or the key is missing or not a string.
        @JsonIgnore get() = eventSettings?.get("mixpanel_token") as? String ?: ""

    val id3Enabled: Boolean
        // True only for a Boolean true under enabled; a string true, a missing key or a missing
        // map all give false.
        @JsonIgnore get() = streamID3Enabled?.get("enabled") == true

    @Suppress("UNCHECKED_CAST")
    val i18n: Map<String, Any?>?
        @JsonIgnore get() = eventConfig?.get("i18n") as? Map<String, Any?>

    // An id that DateTimeZone.forID rejects yields null instead of an exception, and dateOf then
    // uses the default zone.
    val timeZone: DateTimeZone?
        @JsonIgnore get() = timeZoneName?.let { runCatching { DateTimeZone.forID(it) }.getOrNull() }

    val startDateTime: DateTime
        @JsonIgnore get() = dateOf("start_date")

    val endDateTime: DateTime
        @JsonIgnore get() = dateOf("end_date")

    val userFirstName: String
        @JsonIgnore get() = user?.firstName ?: ""

    val userLastName: String
        @JsonIgnore get() = user?.lastName ?: ""

    /** The event's lock settings; null when the event has none. */
    val eventLockProperties: LockProperties?
        @JsonIgnore get() = eventLock?.let { LockProperties(it) }

    // False when the event has no lock map or LockProperties reports the lock as disabled.
    val isEventLocked: Boolean
        @JsonIgnore get() = eventLockProperties?.isLockEnabled() == true

    /** The headers that sign a request to the event's node. */
    val serverAuthHeaders: Map<String, String>
        // Either both headers or none: a missing pid sends an empty pid header, and without an
        // authKey no headers are sent. The !! follows the hasAuthKey check.
        @JsonIgnore get() = if (hasAuthKey()) mapOf(AUTH_HEADER to authKey!!, PID_HEADER to (pid ?: "")) else emptyMap()

    fun hasAuthKey(): Boolean = !authKey.isNullOrEmpty()

    // nodeUrl is always overwritten, stage only when the lookup gave one, and eid only when the
    // event had none yet.
    fun setNodeInfo(nodeInfo: NodeInfo) {
        nodeUrl = nodeInfo.nodeUrl
        if (nodeInfo.stage != null) stage = nodeInfo.stage
        if (eid == null) eid = nodeInfo.eventId
    }

    // A null key in the session leaves the current key in place.
    fun setSessionData(session: Session) {
        if (session.authKey != null) authKey = session.authKey
        if (session.privateKey != null) privateKey = session.privateKey
    }

    // Each map replaces its field only when the key is present and holds a map; any other value
    // leaves the field as it was.
    @Suppress("UNCHECKED_CAST")
    fun setBootstrapData(bootstrap: Map<String, Any?>) {
        (bootstrap["config"] as? Map<String, Any?>)?.let { eventConfig = it }
        (bootstrap["settings"] as? Map<String, Any?>)?.let { eventSettings = it }
        (bootstrap["description"] as? Map<String, Any?>)?.let { eventDescription = it }
    }

    // Dates are stored in eventDescription as seconds. For example, 1000 becomes 1,000,000 ms,
    // placed in the event's zone or the device default. A missing or non-numeric value returns the
    // shared UNKNOWN_DATE_TIME instance.
    private fun dateOf(key: String): DateTime {
        val seconds = (eventDescription?.get(key) as? Number)?.toLong() ?: return UNKNOWN_DATE_TIME
        return DateTime(seconds * 1000, timeZone ?: DateTimeZone.getDefault())
    }

    companion object {
        const val AUTH_HEADER = "X-PrireRo-Auth"
        const val PID_HEADER = "X-PrireRo-Pid"

        /** Compared by reference: the dates of an event that gave none. */
        @JvmField
        val UNKNOWN_DATE_TIME: DateTime = DateTime(0L)
    }
}
