/*
 * Declares storage for events, their values and accounts. One-shot suspend reads and writes sit
 * beside observable streams (LiveData and ValueFlow) for the events, an event's values and the
 * accounts.
 */
package o

import androidx.lifecycle.LiveData
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount

interface EventDataStore {
    fun observeEvent(): LiveData<PrireRoEvent>

    suspend fun loadEvents(): List<PrireRoEvent>

    fun allEvents(): ValueFlow<List<PrireRoEvent>>

    fun eventsFlow(): ValueFlow<List<PrireRoEvent>>

    /**
     * The nullable result lets callers handle a store with no matching event.
     */
    suspend fun firstEvent(): PrireRoEvent?

    suspend fun saveEvent(event: PrireRoEvent)

    suspend fun updateEvent(event: PrireRoEvent)

    /**
     * Deletion needs only the event id, while findEvent also needs a customer id.
     */
    suspend fun deleteEvent(eventId: String)

    suspend fun eventTotal(): Int

    suspend fun countEvents(): Int

    /**
     * customerId is a String here, while valuesFlow takes it as an Int.
     */
    suspend fun findEvent(eventId: String, customerId: String): PrireRoEvent?

    fun valuesFlow(eventId: String, customerId: Int, type: String): ValueFlow<EventValues?>

    suspend fun saveValues(values: EventValues)

    fun accountsFlow(): ValueFlow<List<DBAccount>>

    suspend fun saveAccount(model: DBAccount)

    /**
     * Takes the whole account model, as saveAccount does.
     */
    suspend fun removeAccount(model: DBAccount)
}
