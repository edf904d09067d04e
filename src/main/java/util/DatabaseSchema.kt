package util

import android.database.sqlite.SQLiteDatabase

/** The steps of a SQLite database's schema: a creator makes its tables in a new database. */
object DatabaseSchema {
    fun interface DatabaseCreator {
        fun onCreate(db: SQLiteDatabase)
    }
}
