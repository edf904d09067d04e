/*
 * Lets Room delete a DBAccount row from the accounts table by its id, which it binds to the one
 * placeholder in the DELETE statement.
 */
package o

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.prirero.android.domain.db.dto.DBAccount

class AccountDeleteAdapter(roomDatabase: RoomDatabase) : EntityDeletionOrUpdateAdapter<DBAccount>(roomDatabase) {
    public override fun createQuery(): String {
        return "DELETE FROM `accounts` WHERE `id` = ?"
    }

    public override fun bind(statement: SupportSQLiteStatement, entity: DBAccount) {
        // A null id is bound as SQL NULL, and `id` = NULL is never true in SQL, so no row is
        // deleted in that case.
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
    }
}
