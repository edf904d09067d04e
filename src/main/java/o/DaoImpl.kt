/*
 * Implements the Dao queries by hand on a Room database. Each read builds a RoomSQLiteQuery with
 * query(), wraps it in readAll() with a row mapper and runs it through CoroutinesRoom, either once
 * with execute or as a Flow that reruns whenever a named table changes. Each write goes through
 * write(), which wraps an insertion or deletion adapter or a compiled statement in a transaction.
 * Object-valued columns are stored as Jackson JSON text by json() and parsed back by
 * Cursor.json(), so the insert binders and the read mappers must agree column by column.
 */
package o

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.db.dto.DBAccount
import core.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/** PrireRoDB's Dao: the row adapters in o/ write, the queries here read. */
class DaoImpl(private val db: RoomDatabase) : Dao {

    /**
     * One mapper serves both directions, so the JSON that bind writes is parsed back with the same
     * settings.
     */
    private val mapper = jacksonObjectMapper()
    private val responseInsert = ResponseInsertAdapter(db)
    private val eventLockInsert = EventLockInsertAdapter(db)
    private val accountDelete = AccountDeleteAdapter(db)
    private val eventDelete = EventDeleteAdapter(db)

    /**
     * OR REPLACE means a row that conflicts on a unique key is overwritten instead of making the
     * insert fail.
     */
    private val eventInsert = object : EntityInsertionAdapter<PrireRoEvent>(db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `events` (`eid`,`pid`,`appEIDPID`,`actCode`,`authKey`,`imgUrl`,`isActivating`," +
                "`isInvitation`,`isTestEvent`,`languages`,`mixPanelPID`,`activationUUID`,`privateKey`,`manifest`,`nodeUrl`," +
                "`parentEvent`,`categoryId`,`eventDescription`,`eventSettings`,`eventConfig`,`eventLock`,`user`," +
                "`timeZoneName`,`stage`,`activeEvent`,`isActivationStoryboardChecked`,`streamID3Enabled`) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // The 27 values must follow the column order of createQuery, and SQLite parameters count
        // from 1, so value i binds to i + 1.
        override fun bind(statement: SupportSQLiteStatement, entity: PrireRoEvent) {
            // A null appEIDPID is filled in from the two ids: eid "e1" and pid "p2" give "e1_p2".
            val values = listOf(
                entity.eid, entity.pid, entity.appEIDPID ?: "${entity.eid}_${entity.pid}", entity.actCode, entity.authKey,
                entity.imgUrl, entity.isActivating, entity.isInvitation, entity.isTestEvent, json(entity.languages),
                entity.mixPanelPID, entity.activationUUID, entity.privateKey, json(entity.manifest), entity.nodeUrl,
                entity.parentEvent, entity.categoryId, json(entity.eventDescription), json(entity.eventSettings),
                json(entity.eventConfig), json(entity.eventLock), json(entity.user), entity.timeZoneName, entity.stage,
                entity.activeEvent, entity.isActivationStoryboardChecked, json(entity.streamID3Enabled)
            )
            // Booleans become 1 or 0 and nulls SQL NULL. Any other value, numbers included, is
            // bound as its toString text.
            values.forEachIndexed { i, value ->
                when (value) {
                    null -> statement.bindNull(i + 1)
                    is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
                    else -> statement.bindString(i + 1, value.toString())
                }
            }
        }
    }

    private val accountInsert = object : EntityInsertionAdapter<DBAccount>(db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `accounts` (`id`,`login`,`type`,`brand`,`endpoint`,`params`,`accessToken`) VALUES (?,?,?,?,?,?,?)"

        // type is stored by its enum name, so readAccount's valueOf only works while the constant
        // names stay the same.
        override fun bind(statement: SupportSQLiteStatement, entity: DBAccount) {
            listOf(entity.id, entity.login, entity.type.name, entity.brand, entity.endpoint, json(entity.params), entity.accessToken)
                .forEachIndexed { i, value -> if (value == null) statement.bindNull(i + 1) else statement.bindString(i + 1, value) }
        }
    }

    /**
     * Null stays null, so the column gets SQL NULL rather than the JSON text null.
     */
    private fun json(value: Any?): String? = value?.let { mapper.writeValueAsString(it) }

    /**
     * Numbers bind as longs, so a paramsHash of 7 becomes 7L. Any other non-null argument binds as
     * its text.
     */
    private fun query(sql: String, vararg args: Any?): RoomSQLiteQuery {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg ->
            when (arg) {
                null -> query.bindNull(i + 1)
                is Number -> query.bindLong(i + 1, arg.toLong())
                else -> query.bindString(i + 1, arg.toString())
            }
        }
        return query
    }

    /**
     * Returns a Callable instead of running, so CoroutinesRoom picks the thread. The cursor is
     * closed and the query released even if a row mapper throws. A released query is not reused,
     * so each run needs a fresh query().
     */
    private fun <T> readAll(query: RoomSQLiteQuery, row: (Cursor) -> T): Callable<List<T>> = Callable {
        val cursor = db.query(query, null)
        try {
            // cursor.count presizes the list. With zero rows the result is an empty list, which
            // the firstOrNull callers turn into null.
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) result.add(row(cursor))
            result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * A missing column throws, while a present column holding NULL gives null.
     */
    private fun Cursor.string(column: String): String? {
        val index = getColumnIndexOrThrow(column)
        return if (isNull(index)) null else getString(index)
    }

    /**
     * Any non-zero stored value counts as true, matching the 1 or 0 that bind writes.
     */
    private fun Cursor.flag(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0

    /**
     * The reified T lets Jackson build the type the call site expects. A NULL column gives null
     * without parsing.
     */
    private inline fun <reified T> Cursor.json(column: String): T? = string(column)?.let { mapper.readValue<T>(it) }

    /**
     * Arguments are positional and must follow the PrireRoEvent constructor. A NULL nodeUrl
     * becomes the empty string.
     */
    private fun readEvent(c: Cursor) = PrireRoEvent(
        c.string("eid"), c.string("pid"), c.string("appEIDPID"), c.string("actCode"), c.string("authKey"),
        c.string("imgUrl"), c.flag("isActivating"), c.flag("isInvitation"), c.flag("isTestEvent"), c.json("languages"),
        c.string("mixPanelPID"), c.string("activationUUID"), c.string("privateKey"), c.json("manifest"),
        c.string("nodeUrl") ?: "", c.string("parentEvent"), c.string("categoryId"), c.json("eventDescription"),
        c.json("eventSettings"), c.json("eventConfig"), c.json("eventLock"), c.json<User>("user"), c.string("timeZoneName"),
        c.string("stage"), c.flag("activeEvent"), c.flag("isActivationStoryboardChecked"), c.json("streamID3Enabled")
    )

    /**
     * login and type must be present: a NULL in either throws, and an unknown type name throws
     * from valueOf.
     */
    private fun readAccount(c: Cursor) = DBAccount(
        c.string("login")!!, DBAccount.Type.valueOf(c.string("type")!!), c.string("brand"), c.string("endpoint"),
        c.json("params"), c.string("accessToken"), c.string("id")
    )

    /**
     * endPoint and appEIDPID must be non-null. responseJson may be NULL.
     */
    private fun readResponse(c: Cursor) = DBCachedResponse(
        c.string("endPoint")!!, c.string("appEIDPID")!!, c.getInt(c.getColumnIndexOrThrow("paramsHash")), c.string("responseJson")
    )

    /**
     * appEIDPID must be non-null. code may be NULL.
     */
    private fun readLock(c: Cursor) = DBEventLock(
        c.getInt(c.getColumnIndexOrThrow("id")), c.string("appEIDPID")!!, c.flag("areBiometricsEnabled"),
        c.getInt(c.getColumnIndexOrThrow("attempts")), c.string("code")
    )

    /**
     * If block throws, setTransactionSuccessful is skipped, so endTransaction rolls the writes
     * back and the exception reaches the caller.
     */
    private suspend fun write(block: () -> Unit) = CoroutinesRoom.execute(db, true, Callable {
        db.beginTransaction()
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    })

    /**
     * LIMIT 1 with firstOrNull gives null when no event is active. When several are flagged, which
     * one comes back is up to SQLite.
     */
    override suspend fun getActiveEvent(): PrireRoEvent? =
        CoroutinesRoom.execute(db, false, readAll(query("SELECT * FROM events WHERE activeEvent = 1 LIMIT 1"), ::readEvent)).firstOrNull()

    /**
     * Gives null when no row matches the eid and pid pair. When several match, the first row read
     * wins.
     */
    override suspend fun getEvent(eid: String, pid: String): PrireRoEvent? =
        CoroutinesRoom.execute(db, false, readAll(query("SELECT * FROM events WHERE eid = ? AND pid = ?", eid, pid), ::readEvent)).firstOrNull()

    override suspend fun getEvents(): List<PrireRoEvent> =
        CoroutinesRoom.execute(db, false, readAll(query("SELECT * FROM events"), ::readEvent))

    /**
     * The query is rebuilt inside the Callable on every run, because readAll releases it after one
     * use.
     */
    override fun observeEvents(): Flow<List<PrireRoEvent>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("events"), Callable { readAll(query("SELECT * FROM events"), ::readEvent).call() })

    /**
     * COUNT(*) without GROUP BY yields exactly one row, so first() never meets an empty list. The
     * count is column 0.
     */
    override suspend fun countEvents(): Int =
        CoroutinesRoom.execute(db, false, readAll(query("SELECT COUNT(*) FROM events")) { it.getInt(0) }).first()

    override suspend fun insertEvent(event: PrireRoEvent) = write { eventInsert.insert(event) }

    /**
     * appEIDPID = ? evaluates to 1 or 0 for each row, so one statement sets every row. For
     * example, rows "a_b" and "c_d" with argument "c_d" get 0 and 1. A key that matches nothing
     * leaves every row inactive.
     */
    override suspend fun setActiveEvent(appEIDPID: String) = write {
        val statement = db.compileStatement("UPDATE events SET activeEvent = (appEIDPID = ?)")
        // The statement is closed in finally, so it is not left open when the update throws.
        try {
            statement.bindString(1, appEIDPID)
            statement.executeUpdateDelete()
        } finally {
            statement.close()
        }
    }

    override suspend fun deleteEvent(event: PrireRoEvent) = write { eventDelete.handle(event) }

    override fun observeAccounts(): Flow<List<DBAccount>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("accounts"), Callable { readAll(query("SELECT * FROM accounts"), ::readAccount).call() })

    override suspend fun insertAccount(account: DBAccount) = write { accountInsert.insert(account) }

    override suspend fun deleteAccount(account: DBAccount) = write { accountDelete.handle(account) }

    /**
     * Emits null when no cached response matches all three keys, and queries again after each
     * change to the responses table.
     */
    override fun observe(endPoint: String, paramsHash: Int, appEIDPID: String): Flow<DBCachedResponse?> =
        CoroutinesRoom.createFlow(db, false, arrayOf("responses"), Callable {
            readAll(
                query("SELECT * FROM responses WHERE endPoint = ? AND paramsHash = ? AND appEIDPID = ?", endPoint, paramsHash, appEIDPID),
                ::readResponse
            ).call().firstOrNull()
        })

    override suspend fun insertResponse(response: DBCachedResponse) = write { responseInsert.insert(response) }

    override suspend fun getEventLock(appEIDPID: String): DBEventLock? =
        CoroutinesRoom.execute(db, false, readAll(query("SELECT * FROM event_locks WHERE appEIDPID = ?", appEIDPID), ::readLock)).firstOrNull()

    override suspend fun insertEventLock(lock: DBEventLock) = write { eventLockInsert.insert(lock) }

    companion object {
        /**
         * Empty, because JSON columns are converted in the binders and the Cursor readers rather
         * than by type converters.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
