/*
 * Returning true from onCreate tells the system the provider started. The query, type and insert
 * calls return null, and delete and update report zero rows, so a client that calls it gets
 * nothing back.
 */
package o;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider that only runs module initializers when it is created; it serves no data.
 */
public class StartupProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Trigger sub-project initialization.
        DummyUnsafeInitializer.ensureInitialized(getContext());
        // Runs after the first initializer and receives the same context.
        DummyPreUnsafeInitializer.ensureInitialized(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // A null cursor means any query yields no results.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Zero rows are reported as affected because nothing is stored.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
