package o;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Runs a query built from a factory and its arguments, returning a cursor, and can be reset.
 */
public interface CursorSource {
    DatabaseCursor query(SQLiteDatabase.RemoteActionCompatParcelizer queryFactory, String[] args)
    ;

    void reset();
}
