package core

import android.database.sqlite.SQLiteDatabase

/**
 * A schema step run on an open database (NavRouting implements one).
 */
interface SchemaMigrations {

    interface Migration {
        fun migrate(database: SQLiteDatabase)
    }
}
