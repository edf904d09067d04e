/*
 * Keeps push-token bookkeeping in three SharedPreferences files: pending retries keyed per event,
 * and failed deletes keyed by a caller-given key whose value is an endpoint. Writes use apply(),
 * so they reach disk asynchronously.
 */
package o

import android.content.SharedPreferences
import app.ProviderScope
import app.ValueProvider
import com.prirero.android.domain.data.model.PrireRoEvent

class PushTokenStore(
    val pushPrefs: SharedPreferences = Injection.prefs("push_token_preferences"),
    val retryPrefs: SharedPreferences = Injection.prefs("push_token_retry_preferences"),
    val deletePrefs: SharedPreferences = Injection.prefs("push_token_delete_failed_preferences")
) {

    companion object {
        // Key under which a retry for the given event is stored
        @JvmStatic
        fun retryKey(event: PrireRoEvent): String = "${event.eid}${event.pid}${Environment.PRODUCTION.label()}"
    }

    fun saveRetry(event: PrireRoEvent) {
        val key: String = retryKey(event)
        // The stored value is the eid, and saving the same event again overwrites it.
        retryPrefs.edit().putString(key, event.eid).apply()
    }

    /**
     * Saving under an existing key replaces the earlier endpoint.
     */
    fun saveDeleteFailed(key: String, deleteEndpoint: String) {
        deletePrefs.edit().putString(key, deleteEndpoint).apply()
    }

    /**
     * Returns null when reading throws, which callers must tell apart from an empty map.
     */
    fun deleteFailedEntries(): Map<String, *>? = try {
        deletePrefs.getAll()
    } catch (exception: Exception) {
        null
    }

    // Always provides the value it was created with
    class ConstantProvider private constructor() : ValueProvider {
        private var value: Any? = null

        constructor(value: Any?) : this() {
            this.value = value
        }

        /**
         * The scope argument is ignored.
         */
        override fun provide(context: ProviderScope?): Any? = value
    }
}
