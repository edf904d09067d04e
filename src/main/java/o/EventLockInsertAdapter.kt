/*
 * Lets Room write DBEventLock rows into event_locks. INSERT OR REPLACE overwrites any row whose
 * key conflicts, so the same call both creates and updates a lock.
 */
package o

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class EventLockInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<DBEventLock>(database) {
    public override fun createQuery(): String {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a zero id is never stored. With an
        // integer primary key, SQLite then assigns a new id.
        return "INSERT OR REPLACE INTO `event_locks` (`id`,`appEIDPID`,`areBiometricsEnabled`,`attempts`,`code`) VALUES (nullif(?, 0),?,?,?,?)"
    }

    /**
     * Binding indexes follow the column order in createQuery, from id at 1 to code at 5.
     */
    public override fun bind(statement: SupportSQLiteStatement, entity: DBEventLock) {
        statement.bindLong(1, entity.id.toLong())
        if (entity.appEIDPID == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.appEIDPID)
        }
        // SQLite has no boolean type, so the flag is written as 1 or 0.
        statement.bindLong(3, (if (entity.areBiometricsEnabled) 1 else 0).toLong())
        statement.bindLong(4, entity.attempts.toLong())
        if (entity.code == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.code!!)
        }
    }
}
