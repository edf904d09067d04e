/*
 * Contract for an editable collection of ListEntry items: entries can be added, removed, renamed
 * and repositioned, pending changes queried and committed, and EntryEvents listeners registered or
 * removed.
 */
package o;

import java.util.List;

public interface PaddingReadBehaviour
{
    void removeEntry(final ListEntry entry);
    
    void setEntryName(final ListEntry entry, final String name);
    
    void commitChanges();
    
    void setEntryPosition(final ListEntry entry, final int position);
    
    void addListener(final EntryEvents.Listener listener);
    
    void removeListener(final EntryEvents.Listener listener);
    
    boolean addEntry(final ListEntry entry);
    
    boolean hasChanges();
    
    List<ListEntry> getEntries();
}
