/*
 * Hands the data source the helper's writable database each time it asks for one.
 */
package o

import android.database.sqlite.SQLiteDatabase

class DatabaseSupplier private constructor() : DataSource.DataSupplier {
    /**
     * Always set by the public constructor.
     */
    private lateinit var helper: DatabaseHelper

    constructor(helper: DatabaseHelper) : this() {
        this.helper = helper
    }

    override fun get(): SQLiteDatabase {
        return helper.writableDatabase
    }
}
