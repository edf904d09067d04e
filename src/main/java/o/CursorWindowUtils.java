/*
 * Copies rows from a DatabaseCursor into an Android CursorWindow. Copying starts at a requested
 * row and goes on until the cursor runs out of rows or the window cannot allocate another row. The
 * cursor is then moved back to the position it had before the copy.
 */
package o;

import android.database.CursorWindow;

public final class CursorWindowUtils {
    static {
        (new String[1])[0] = "count(*)";
    }

    /**
     * Copies the cursor's rows, starting at row {@code i}, into the window and restores the cursor position.
     */
    public static void fillWindow(DatabaseCursor cursor, int i, CursorWindow cursorWindow) {
        int columnCount;
        boolean stored;
        int position;
        // A negative start row, or one at or past getCount, leaves the window untouched, and so
        // does an empty cursor.
        if (i >= 0) {
            if (i < cursor.getCount()) {
                position = cursor.getPosition();
                columnCount = cursor.getColumnCount();
                // The put calls take absolute row numbers, which the window offsets by the start
                // position set here, so i serves as the row being written. For example, starting
                // at 10, the first copied row is written as row 10 and lands in the window's first
                // slot.
                cursorWindow.clear();
                cursorWindow.setStartPosition(i);
                cursorWindow.setNumColumns(columnCount);
                if (cursor.moveToPosition(i)) {
                    do {
                        if (cursorWindow.allocRow()) {
                            int column = 0;
                            while (column < columnCount) {
                                // The type codes follow Cursor: 0 null, 1 integer, 2 float, 4
                                // blob. Code 3 (string) and any other code go to the default
                                // branch, which stores a null when the text is null.
                                switch (cursor.getType(column)) {
                                    case 0:
                                        stored = cursorWindow.putNull(i, column);
                                        break;
                                    case 1:
                                        stored = cursorWindow.putLong(cursor.getLong(column), i, column);
                                        break;
                                    case 2:
                                        stored = cursorWindow.putDouble(cursor.getDouble(column), i, column);
                                        break;
                                    default:
                                        String string = cursor.getString(column);
                                        stored = string != null ? cursorWindow.putString(string, i, column) : cursorWindow.putNull(i, column);
                                        break;
                                    case 4:
                                        byte[] blob = cursor.getBlob(column);
                                        stored = blob != null ? cursorWindow.putBlob(blob, i, column) : cursorWindow.putNull(i, column);
                                        break;
                                }
                                if (stored) {
                                    column++;
                                } else {
                                    // A failed put frees the partly written row and stops filling
                                    // its columns.
                                    cursorWindow.freeLastRow();
                                    break;
                                }
                            }
                            i++;
                        } else {
                            // allocRow returns false when the window has no room for another row,
                            // and that ends the copy.
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                // Restores the saved position, because moveToPosition and moveToNext moved the
                // cursor while filling.
                cursor.moveToPosition(position);
            }
        }
    }
}
