package o;

import android.database.Cursor;
import android.net.Uri;

/** Loads a cursor for a given URI. */
interface UriCursorSource {
  /**
   * Queries the URI and returns a cursor.
   *
   * @param uri the URI to query
   *
   * @return cursor
   */
  Cursor load(Uri uri);
}
