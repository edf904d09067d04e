package o

import android.database.sqlite.SQLiteDatabase

/**
 * get() returns the helper's writable database on each call; the supplier stores only the
 * helper.
 */
class DatabaseSupplier private constructor() : DataSource.DataSupplier {
    private lateinit var fragment: DatabaseHelper

    constructor(fragment: DatabaseHelper) : this() {
        this.fragment = fragment
    }

    override fun get(): SQLiteDatabase {
        return fragment.writableDatabase
    }
}
