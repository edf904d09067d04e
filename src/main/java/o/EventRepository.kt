/*
 * Wraps an EventStore so callers can ask about, fetch and wait for the active event, with
 * callbacks instead of direct results. Each database read runs inside its own Room transaction on
 * the store's database, and most methods launch a coroutine in scope, so their callbacks fire only
 * after the method has already returned. observeActive checks the injected repository's active
 * event first and only stores the listener when that event is not yet active.
 */
package o

import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.patched.ArrayMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EventRepository
private constructor(
    val repository: EventStore,
    val scope: CoroutineScope,
    dispatcher: resolveSubType
) {

    constructor(repository: EventStore) : this(repository, Injection.scope, findCoercionAction.IconCompatParcelizer())

    // One listener list per event, keyed by event equality.
    val listeners: MutableMap<PrireRoEvent, MutableList<Listener>> = ArrayMap()

    // With no active event the result is false; otherwise both eid and pid must match.
    suspend fun isActive(eid: String, pid: String): Boolean =
        repository.db.withTransaction { repository.getActiveEvent() }
            ?.let { it.eid == eid && it.pid == pid }
            ?: false

    fun saveAccount(email: String, token: String, callback: () -> Unit) {
        scope.launch {
            // The profile id is read when the coroutine runs, not when saveAccount is called.
            repository.insertAccount(
                DBAccount(
                    value = email,
                    type = DBAccount.Type.Email,
                    pid = ProfileProvider.instance.current().profileId(),
                    eid = token
                )
            )
            // The callback runs only after the insert returns, so it is skipped if the insert
            // throws.
            callback()
        }
    }

    fun observeActive(event: PrireRoEvent, callBack: Listener) {
        // Only compare against the active event once it has been set
        if (Injection.repository().hasActiveEvent() && event == Injection.repository().activeEvent) {
            callBack.onEventActive(Injection.repository().activeEvent)
            return
        }
        // Registering the same listener twice stores it twice.
        val list = if (listeners.containsKey(event)) {
            listeners[event]
        } else {
            mutableListOf<Listener>().also { listeners[event] = it }
        }
        list?.add(callBack)
    }

    fun notifyAfterLoad(block: (event: PrireRoEvent?, fetchFailed: Boolean) -> Unit) {
        scope.launch {
            // The arguments are evaluated in order in two separate transactions: first the active
            // event, then loadEvent. Any nonzero count counts as a failure, so 0 gives fetchFailed
            // false and 3 gives true.
            block(
                repository.db.withTransaction { repository.getActiveEvent() },
                repository.db.withTransaction { repository.loadEvent() } != 0
            )
        }
    }

    fun fetch(eid: String, pid: String, block: (PrireRoEvent?) -> Unit) {
        scope.launch {
            // The block may receive null.
            block(repository.db.withTransaction { repository.load(eid, pid) })
        }
    }

     fun interface Listener {
        fun onEventActive(event: PrireRoEvent)
    }
}
