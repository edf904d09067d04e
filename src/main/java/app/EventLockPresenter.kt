/*
 * Drives an event's lock screen. It checks a typed password against stored user data and keeps the
 * count of remaining tries in default shared preferences under "eventLeftAttempts", where -1 means
 * no count is stored. When the tries run out, it deletes the event's secure lock entry and the
 * event itself, then returns to the event list. loadAttemptsLeft has to run before
 * onPasswordEntered. Otherwise attemptsLeft is still 0, and the first wrong password drops it to
 * -1 and wipes the event. onResume only chooses whether the view offers fingerprint unlock.
 */
package app

import o.App
import o.EventLockManager
import o.Injection
import android.preference.PreferenceManager
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

internal class EventLockPresenter(
    private val eventLockManager: EventLockManager,
    private val prireRoEvent: PrireRoEvent,
    private val showLockView: EventLockContract.View
) : EventLockContract.Presenter {
    /**
     * The non-null assertion throws at construction if the event has no lock properties.
     */
    private val lockProperties: LockProperties = prireRoEvent.eventLockProperties!!
    /**
     * In-memory try counter, filled by loadAttemptsLeft and decremented on each wrong password;
     * its value here is mirrored to preferences so it survives restarts.
     */
    private var attemptsLeft = 0

    override fun onResume() {
        val userData = EventLockManager.loadUserData()
        // Fingerprint is offered only when the event allows it and user data exists; the stored
        // useFingerprint flag tells the view whether to open the dialog at once.
        if (lockProperties.isFingerprintAllowed && userData != null) {
            showLockView.showFingerprintDialogOnResume(userData.useFingerprint)
        } else {
            showLockView.disableFingerprintAuth()
        }
    }

    override fun onPasswordEntered(password: String) {
        val userData = EventLockManager.loadUserData()
        // Without stored user data the password is ignored entirely, and no try is counted.
        if (userData != null) {
            if (userData.lockPassword == password) {
                // A correct password turns off the stored fingerprint flag and writes -1, so the
                // next loadAttemptsLeft starts again from the maximum.
                EventLockManager.loadUserData()?.let {
                    it.useFingerprint = false
                    EventLockManager.saveUserData(it)
                }
                PreferenceManager.getDefaultSharedPreferences(App.instance)
                    .edit()
                    .putInt("eventLeftAttempts", -1)
                    .apply()
                showLockView.hideView()
            } else {
                // Example with a maximum of 3: wrong tries store 2, then 1, then 0, which is
                // written as -1 and triggers the removal branch below.
                attemptsLeft -= 1
                PreferenceManager.getDefaultSharedPreferences(
                    App.instance
                ).edit()
                    .putInt(
                        "eventLeftAttempts",
                        if (attemptsLeft <= 0) -1 else attemptsLeft
                    )
                    .apply()
                if (attemptsLeft <= 0) {
                    // Out of attempts: drop the stored lock data and the event, then go back to the event list
                    Injection.scope.launch {
                        // The entry key is derived from this event by EventLockManager.storageKey,
                        // so only this event's lock data is removed from the secure file.
                        Injection.encryptedPreferences("event_lock_user_data_secure_preferences").edit()
                            .remove(EventLockManager.storageKey(prireRoEvent)).apply()
                        Injection.repository().removeEvent(prireRoEvent)
                        // The view is switched to the event list on the main dispatcher, after the
                        // removal work has run in Injection.scope.
                        withContext(Dispatchers.Main) { showLockView.showEventList() }
                    }
                } else {
                    // The translated error message is given the remaining count, for example 2
                    // after the first miss out of 3.
                    showLockView.showError(
                        Injection.translator().translate(
                            "event_lock.error.password_wrong",
                            attemptsLeft
                        )
                    )
                }
            }
        }
    }

    /**
     * Example: a stored value of 2 gives 2 tries, while a stored -1 or a missing key gives
     * lockProperties.maxFailedAttempts.
     */
    override fun loadAttemptsLeft() {
        // -1 means nothing is stored yet, so start from the configured maximum
        attemptsLeft =
            if (PreferenceManager.getDefaultSharedPreferences(
                    App.instance
                ).getInt(
                    "eventLeftAttempts",
                    -1
                ) == -1
            ) lockProperties.maxFailedAttempts else PreferenceManager.getDefaultSharedPreferences(
                App.instance
            ).getInt(
                "eventLeftAttempts",
                -1
            )
    }

    /**
     * The private no-argument constructor means callers must use the separator constructor, which
     * is what initialises the lateinit separator.
     */
    class Joiner private constructor() {
        private lateinit var separator: String

        constructor(separator: String) : this() {
            this.separator = separator
        }

        /**
         * Example: the items a, b, c with ", " append "a, b, c". An empty iterator leaves the
         * builder as it is, and a null item throws at the non-null assertion.
         */
        fun appendTo(builder: StringBuilder, iterator: Iterator<*>): StringBuilder {
            try {
                if (iterator.hasNext()) {
                    var current = iterator.next()!!
                    builder.append(if (current is CharSequence) current else current.toString())
                    while (iterator.hasNext()) {
                        builder.append(separator)
                        current = iterator.next()!!
                        builder.append(if (current is CharSequence) current else current.toString())
                    }
                }
            } catch (ex: IOException) {
                throw AssertionError(ex)
            }
            return builder
        }

    }
}
