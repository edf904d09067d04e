/*
 * Runs one fixed SQL string against one database, binds the arguments and returns a cursor. The
 * cursor is built here as a QueryCursor or comes from the given backend. The latest cursor stays
 * in a field until cursorClosed clears it.
 */
package app;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQuery;

public final class DirectCursorDriver implements CursorDriver {
    private SQLiteDatabase database;
    private DatabaseCursor cursor = null;
    private String tableName = null;
    private String sql = null;

    public DirectCursorDriver(SQLiteDatabase db, String sql, String tableName) {
        this.database = db;
        this.tableName = tableName;
        this.sql = sql;
    }

    @Override
    public final void cursorClosed() {
        this.cursor = null;
    }

    @Override
    public final DatabaseCursor query(SQLiteDatabase.RemoteActionCompatParcelizer backend, String[] selectionArgs) {
        SQLiteQuery query = new SQLiteQuery(this.database, this.sql, selectionArgs);
        try {
            // Null arguments bind nothing; {"a", "b"} binds "a" at 1 and "b" at 2.
            int length = selectionArgs == null ? 0 : selectionArgs.length;
            // Bind positions start at 1
            for (int i = 0; i < length; i++) {
                query.write(i + 1, selectionArgs[i]);
            }
            if (backend == null) {
                this.cursor = new QueryCursor(this.database, this, query);
            } else {
                this.cursor = backend.read();
            }
            // From here the finally block leaves the query open; if binding or cursor creation
            // threw first, the query is still set and gets closed.
            query = null;
            return this.cursor;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    @Override
    public final String toString() {
        return "SQLiteDirectCursorDriver: " + this.sql;
    }

    public final DatabaseCursor queryWithBindArgs(SQLiteDatabase.RemoteActionCompatParcelizer backend, Object[] bindArgs) {
        SQLiteQuery query = new SQLiteQuery(this.database, this.sql, bindArgs);
        try {
            // All bind arguments go through one call as objects, instead of one string per
            // position.
            query.read(bindArgs);
            if (backend == null) {
                this.cursor = new QueryCursor(this.database, this, query);
            } else {
                this.cursor = backend.read();
            }
            query = null;
            return this.cursor;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }
}
