/*
 * Reads a job's extras into nullable fields once, when constructed; a missing string key gives
 * null.
 */
package common

import android.app.job.JobParameters

/** What a scheduled notification's job carries in its extras (see NotificationScheduler). */
class NotificationParams(params: JobParameters) {
    private val extras = params.extras
    val status: String? = extras.getString("status")
    val eventId: String? = extras.getString("eid")
    val personId: String? = extras.getString("pid")
    val title: String? = extras.getString("title")
    val text: String? = extras.getString("subtitle")
    val urls: Array<String> = extras.getStringArray("urls") ?: emptyArray()
    val filter: String? = extras.getString("filter")
    /**
     * getInt gives 0 for an absent key, so containsKey keeps an unset sound null, apart from an
     * explicit 0; vibrate and light do likewise.
     */
    val sound: Int? = if (extras.containsKey("sound")) extras.getInt("sound") else null
    val vibrate: Int? = if (extras.containsKey("vibrate")) extras.getInt("vibrate") else null
    val light: Int? = if (extras.containsKey("led")) extras.getInt("led") else null
}
