/*
 * Describes a bookmark collection that callers can query and observe; a listener hears about
 * single additions and about changes to the whole list.
 */
package o;

import java.util.List;

public interface BookmarkManager {
    void addListener(Listener listener);

    boolean contains(Bookmark bookmark);

    List<Bookmark> getBookmarks();

    boolean hasListeners();

    BookmarkTask find(Bookmark bookmark);

    void removeListener(Listener listener);

    public interface Listener {
        void onBookmarkAdded(Bookmark bookmark);

        void onBookmarksChanged(List<Bookmark> list);
    }
}
