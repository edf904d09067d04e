/*
 * Lets Room cache an endpoint's JSON response in the responses table. INSERT OR REPLACE replaces
 * any row with a conflicting key, so a new response overwrites the old one.
 */
package o

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import core.DBCachedResponse

class ResponseInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<DBCachedResponse>(database) {
    public override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `responses` (`endPoint`,`appEIDPID`,`paramsHash`,`responseJson`) VALUES (?,?,?,?)"
    }

    /**
     * Placeholders are filled in the column order of createQuery. endPoint, appEIDPID and
     * responseJson are bound as SQL NULL when they are missing.
     */
    public override fun bind(statement: SupportSQLiteStatement, entity: DBCachedResponse) {
        if (entity.endPoint == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.endPoint)
        }
        if (entity.appEIDPID == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.appEIDPID)
        }
        // SupportSQLiteStatement binds integers only as longs, so paramsHash is widened. This
        // keeps its numeric value unchanged.
        statement.bindLong(3, entity.paramsHash.toLong())
        if (entity.responseJson == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.responseJson)
        }
    }
}
