/*
 * Keeps a reusable Room statement that deletes events rows by appEIDPID. Callers bind the key to
 * placeholder 1 before running it.
 */
package o

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class EventPidDeleteAdapter(roomDatabase: RoomDatabase) : SharedSQLiteStatement(roomDatabase) {
    public override fun createQuery(): String {
        return "DELETE From events WHERE appEIDPID = ?"
    }
}
