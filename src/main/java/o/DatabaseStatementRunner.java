/*
 * Runs one stored SQL statement against an SQLiteDatabase passed in as the operation argument,
 * then deletes every event row whose num_attempts is 16 or more. The nested class only holds
 * static int arrays.
 */
package o;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class DatabaseStatementRunner implements EventStore.Operation {
    private String sql;

    public DatabaseStatementRunner(String str) {
        this.sql = str;
    }

    @Override // o.EventStore.Operation
    public final Object apply(Object obj) {
        String str = this.sql;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        SQLiteStatement statement = database.compileStatement(str);
        // The finally closes the compiled statement even if execute throws. In that case the purge
        // below never runs and the exception reaches the caller.
        try {
            statement.execute();
        } finally {
            statement.close();
        }
        // The purge runs after every successful statement. A row with num_attempts 15 stays and
        // one with 16 is removed.
        SQLiteStatement purge = database.compileStatement("DELETE FROM events WHERE num_attempts >= 16");
        try {
            purge.execute();
        } finally {
            purge.close();
        }
        // The operation has no result, so callers always get null.
        return null;
    }

    public static final class StyleableAttrs {
        public static final int[] textAttrs = {16842901, 16842904, 16842965, 16843014, 16843087,
                16843173, 16843782, 16843958, 2130968779, 2130968859, 2130969040, 2130969354, 2130969789};
        public static final int[] baseAttrs = {2130969074, 2130969075, 2130969773, 2130969902,
                2130969931};
        public static final int[] extendedAttrs = {16843296, 16843364, 2130969021, 2130969064, 2130969066,
                2130969074, 2130969075, 2130969293, 2130969312, 2130969773, 2130969902, 2130969931};
    }
}
