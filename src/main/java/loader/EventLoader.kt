/*
 * Fetches an event's session, user and bootstrap from its node through the repository, and turns
 * each payload into a typed NetworkResult with the repository's object mapper. Error and Loading
 * results pass through unchanged, and a payload the mapper cannot convert becomes an Error. The
 * companion hands loaded data to SyncActivationUseCase and sets the repository's active event.
 * EventStore writes events through the database DAO.
 */
package loader

import app.SyncActivationUseCase
import com.prirero.android.api.NodeUrls
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.User
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import o.Injection
import o.PrireRoRepository
import kotlin.coroutines.CoroutineContext

/**
 * Reads an event from its node once it is joined: the person's session, the person, and the
 * bootstrap of the event (its navs and sections).
 */
class EventLoader(private val repository: PrireRoRepository = Injection.repository()) {

    /** Stores loaded events. */
    inner class EventStore {
        /**
         * Inserts through the outer loader's repository, so each store is tied to the loader that
         * made it.
         */
        suspend fun save(event: PrireRoEvent) {
            repository.database.getDao().insertEvent(event)
        }
    }

    suspend fun fetchSession(nodeUrl: String, eid: String?, headers: Map<String, String>): NetworkResult<Session> =
        fetch(NodeUrls.AudioAttributesCompatParcelizer(nodeUrl, eid, "session"), headers, Session::class.java)

    /**
     * A null pid is written into the path as the text "null".
     */
    suspend fun fetchUser(nodeUrl: String, eid: String?, pid: String?, headers: Map<String, String>): NetworkResult<User> =
        fetch(NodeUrls.AudioAttributesCompatParcelizer(nodeUrl, eid, "users/$pid"), headers, User::class.java)

    /**
     * Map::class.java is a raw type, so the cast to String keys is unchecked and is not verified
     * at run time.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchBootstrap(nodeUrl: String, eid: String?, headers: Map<String, String>): NetworkResult<Map<String, Any>> =
        fetch(NodeUrls.AudioAttributesCompatParcelizer(nodeUrl, eid, "bootstrap"), headers, Map::class.java)
            as NetworkResult<Map<String, Any>>

    /** Callbacks run on the main thread. */
    fun callbackContext(): CoroutineContext = Dispatchers.Main

    /**
     * Makes a new store on each call; a store holds no state of its own.
     */
    fun eventStore(): EventStore = EventStore()

    /** The event's home, as its config names it. */
    @Suppress("UNCHECKED_CAST")
    fun loadNavConfig(event: PrireRoEvent, eventConfig: Map<String, Any?>?): Map<String, Any>? =
        eventConfig?.get("home") as? Map<String, Any>

    /**
     * Passes an empty map as the second argument on every call and sends only the caller's
     * headers.
     */
    private suspend fun <T> fetch(url: String, headers: Map<String, String>, type: Class<T>): NetworkResult<T> =
        when (val result = repository.fetchData(url, emptyMap(), headers)) {
            is NetworkResult.Success -> try {
                NetworkResult.Success(repository.objectMapper.convertValue(result.data, type))
            } catch (e: IllegalArgumentException) {
                // Jackson's convertValue reports data it cannot convert as
                // IllegalArgumentException; any other exception propagates to the caller.
                NetworkResult.Error(e)
            }
            is NetworkResult.Error -> result
            is NetworkResult.Loading -> result
        }

    companion object {

        @JvmStatic
        suspend fun saveUser(event: PrireRoEvent, user: User) {
            SyncActivationUseCase.updateUser(event, user)
        }

        @JvmStatic
        fun storeEvent(event: PrireRoEvent) {
            SyncActivationUseCase.setCurrentEvent(event)
            SyncActivationUseCase.applyI18n(event)
        }

        @JvmStatic
        fun applyBootstrapSection(section: Map<String, Any>) {
            SyncActivationUseCase.applyEventTheme(section)
        }

        @JvmStatic
        fun notifyEventLoaded(event: PrireRoEvent) {
            // Uses the injected repository, which need not be the one passed to a loader's
            // constructor.
            Injection.repository().activeEvent = event
        }
    }
}
