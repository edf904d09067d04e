/*
 * Lets Room delete a PrireRoEvent from the events table by binding the event's appEIDPID to the
 * one placeholder in the DELETE statement.
 */
package o

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.prirero.android.domain.data.model.PrireRoEvent

class EventDeleteAdapter(roomDatabase: RoomDatabase) : EntityDeletionOrUpdateAdapter<PrireRoEvent>(roomDatabase) {
    public override fun createQuery(): String {
        return "DELETE FROM `events` WHERE `appEIDPID` = ?"
    }

    public override fun bind(statement: SupportSQLiteStatement, entity: PrireRoEvent) {
        // A null appEIDPID is bound as SQL NULL, which matches no row because a comparison with
        // NULL is never true in SQL.
        if (entity.appEIDPID == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.appEIDPID!!)
        }
    }
}
