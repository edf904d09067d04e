/*
 * Represents a bookmark that ties a page number to a uuid, with an optional name and sort key.
 * Equality and hashing use the uuid alone. Ordering prefers sort keys and falls back to page
 * numbers. Reads of deleted, name and sortKey lock the bookmark itself.
 */
package o;

import com.pspdfkit.framework.a;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;

public class Bookmark implements Comparable {
    public final Integer page;
    public final String uuid;
    public Callback callback;
    public boolean deleted = false;
    public String name = null;
    /**
     * May be null, and then ordering falls back to page numbers.
     */
    public Integer sortKey;

    public Bookmark(int i) {
        this.page = Integer.valueOf(i);
        this.uuid = b.r().a();
    }

    public final boolean isDeleted() {
        synchronized (this) {
            return this.deleted;
        }
    }

    public final String getName() {
        synchronized (this) {
            return this.name;
        }
    }

    @Override 
    public int compareTo(final Object o) {
        // Passing an object that is not a Bookmark throws ClassCastException at this cast.
        return compareBookmarks((Bookmark) o);
    }

    @Override 
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bookmark)) {
            return false;
        }
        // Name, page and sortKey play no part, so two bookmarks on the same page with different
        // uuids are unequal.
        return this.uuid.equals(((Bookmark) o).uuid);
    }

    @Override 
    public int hashCode() {
        return this.uuid.hashCode();
    }

    @Override 
    public String toString() {
        synchronized (this) {
            return a.a(a.a(a.a("Bookmark{uuid='"), this.uuid, '\'', ", page=").append(this.page).append(", name='"), this.name, '\'', ", sortKey=").append(
                this.sortKey).append('}').toString();
        }
    }

    public final Integer getSortKey() {
        synchronized (this) {
            return this.sortKey;
        }
    }

    private int compareBookmarks(final Bookmark bookmark) {
        // Each sortKey is read under its own bookmark's lock, never holding both locks at once.
        if (bookmark == null) {
            return 0;
        }
        final Integer ownSortKey = getSortKey();
        final Integer otherSortKey = bookmark.getSortKey();
        // For example, keys 2 and 5 give a negative result whatever the pages; if either key is
        // null, pages 3 and 1 give a positive result.
        if (ownSortKey != null && otherSortKey != null) {
            return ownSortKey.compareTo(otherSortKey);
        }
        if (this.page != null && bookmark.page != null) {
            return this.page.compareTo(bookmark.page);
        }
        // Reached only when a page is null, so such a bookmark ties with every other bookmark.
        return 0;
    }

    /**
     * Unlike the public constructor, this one takes the uuid from the caller, and page and sortKey
     * may be null.
     */
    Bookmark(String uuid, String name, Integer page, Integer sortKey) {
        c.a(uuid, "uuid");
        this.uuid = uuid;
        this.name = name;
        this.page = page;
        this.sortKey = sortKey;
    }

    public interface Callback {
        void onChanged();
    }
}
