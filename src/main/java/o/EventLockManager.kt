package o

import android.content.SharedPreferences
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.event.set.SetLockFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val SHARED_PREFERENCES_FILE_NAME =
    "event_lock_user_data_secure_preferences"
private const val FRAGMENT_LOCK_TAG = "event_lock_fragment"

internal object EventLockManager {

    private val dispatcher = DispatcherProvider.dispatcher()

    fun loadUserData(): LockData? {
        return try {
            val storage: SharedPreferences = Injection.encryptedPreferences(
                SHARED_PREFERENCES_FILE_NAME
            )

            val activeEvent = Injection.repository().activeEvent

            // Any failure in reading or parsing is logged and gives a null result instead of
            // throwing.
            val json = storage.getString(eventKey(activeEvent), "")

            ObjectMapperFactory.mapper()
                .readValue(
                    json,
                    LockData::class.java
                )
        } catch (exception: Exception) {
            Logger.logException(exception)
            null
        }
    }

    /**
     * Checks if the event lock is enabled.
     * If lock data was already stored shows the lock view.
     * If not shows a view to collect and store user data.
     *
     * @param fragmentManager [FragmentManager]
     */
    @JvmStatic
    fun checkAndShow(fragmentManager: FragmentManager) {
        // Runs asynchronously, so the dialog may appear after this call returns; fragmentManager
        // is used later.
        Injection.scope.launch {
            if (!isLockEnabled()) return@launch

            if (hasStoredData()) {
                show(LockCommand.SHOW_LOCK, fragmentManager)
            } else {
                show(LockCommand.SHOW_SET_LOCK, fragmentManager)
            }
        }
    }

    /**
     * Shows a lock screen based on the given [lockCommand].
     *
     * @param lockCommand [LockCommand]
     * @param fragmentManager [FragmentManager]
     */
    fun show(lockCommand: LockCommand, fragmentManager: FragmentManager) {
        // Does nothing without an active event, since the lock state comes from that event.
        if (!Injection.repository().hasActiveEvent()) return

        val activeEvent = Injection.repository().activeEvent

        // nothing to show when the lock is off or the session is already unlocked
        @Suppress("ComplexCondition")
        if (
            activeEvent.eventLockProperties()?.isLockEnabled() != true ||
            LockSession.get().isUnlocked()
        ) return

        when (lockCommand) {
            LockCommand.SHOW_SET_LOCK -> fragmentManager.showDialog(SetLockFragment.newInstance())
            LockCommand.SHOW_LOCK -> fragmentManager.showDialog(ShowLockFragment.newInstance())
            else -> Logger.warn("Lock command unknown!")
        }
    }

    private fun FragmentManager.showDialog(fragment: DialogFragment) {
        // Only one lock dialog at a time: a fragment already holding the lock tag blocks another.
        if (findFragmentByTag(FRAGMENT_LOCK_TAG) != null) return
        // After the state is saved a commit throws; the next resume checks again.
        if (isStateSaved) return

        // This runs off the main thread, so the focus is cleared on it.
        fragments.mapNotNull { it.activity }.firstOrNull()?.let { activity -> activity.runOnUiThread { activity.currentFocus?.clearFocus() } }

        fragment.show(this, FRAGMENT_LOCK_TAG)
    }

    /**
     * Saves user entered lock data.
     *
     * @param data [LockData] user entered lock data.
     * @return whether the save was successful or not.
     */
    fun saveUserData(data: LockData): Boolean {
        return try {
            val storage: SharedPreferences = Injection.encryptedPreferences(
                SHARED_PREFERENCES_FILE_NAME
            )

            val eventLockDataJson = ObjectMapperFactory.mapper()
                .writeValueAsString(data)

            // apply() only queues the write, so true means the data was queued, not yet on disk.
            storage.edit()
                .putString(eventKey(Injection.repository().activeEvent), eventLockDataJson)
                .apply()

            true
        } catch (exception: Exception) {
            Logger.logException(exception)
            false
        }
    }

    /**
     * Key is eid followed directly by pid, with no separator; it must match eventKey.
     */
    fun storageKey(event: PrireRoEvent): String = "${event.eid}${event.pid}"

    suspend fun isLockEnabled(): Boolean = withContext(dispatcher) {
        val eventState = Injection.repository()

        // The event is read inside a Room transaction on the dispatcher, off the caller's thread.
        val activeEvent = eventState.database.withTransaction {
            eventState.loadActiveEvent()
        }

        activeEvent?.eventLockProperties()?.isLockEnabled() ?: false
    }

    suspend fun hasStoredData() = withContext(dispatcher) {
        val eventState = Injection.repository()

        val activeEvent = eventState.database.withTransaction {
            eventState.loadActiveEvent()
        }

        // With no stored event there can be no lock data, so the answer is false.
        activeEvent ?: return@withContext false

        val storage = Injection.encryptedPreferences(
            SHARED_PREFERENCES_FILE_NAME
        )

        storage.contains(eventKey(Injection.repository().activeEvent))
    }

    /**
     * Must build the same key as storageKey, or saved data would not be found.
     */
    fun eventKey(event: PrireRoEvent): String = "${event.eid}${event.pid}"
}

/** The event's lock settings, from its eventLock entry. */
@Suppress("UNCHECKED_CAST")
internal fun PrireRoEvent.eventLockProperties(): LockProperties? =
    (eventLock as? Map<String, Any>)?.let { LockProperties(it) }
