package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import core.DBCachedResponse
import kotlinx.coroutines.flow.Flow

/** The queries of PrireRoDB: installed events, stored accounts, cached node responses, event locks. */
interface Dao {
    suspend fun getActiveEvent(): PrireRoEvent?

    suspend fun getEvent(eid: String, pid: String): PrireRoEvent?

    suspend fun getEvents(): List<PrireRoEvent>

    fun observeEvents(): Flow<List<PrireRoEvent>>

    suspend fun countEvents(): Int

    suspend fun insertEvent(event: PrireRoEvent)

    /** Marks the event with this key as the active one, and every other as inactive. */
    suspend fun setActiveEvent(appEIDPID: String)

    suspend fun deleteEvent(event: PrireRoEvent)

    fun observeAccounts(): Flow<List<DBAccount>>

    suspend fun insertAccount(account: DBAccount)

    suspend fun deleteAccount(account: DBAccount)

    fun observe(endPoint: String, paramsHash: Int, appEIDPID: String): Flow<DBCachedResponse?>

    suspend fun insertResponse(response: DBCachedResponse)

    suspend fun getEventLock(appEIDPID: String): DBEventLock?

    suspend fun insertEventLock(lock: DBEventLock)
}
