/*
 * Maps a list of ListEntry items to a resulting list.
 */
package app;

import java.util.List;

public interface ListTransformer {
    List<ListEntry> transform(List<ListEntry> list);
}
