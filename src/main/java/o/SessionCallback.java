/*
 * Callback contract for a session that creates and updates entry values by key, receives a result
 * code, cancellation and completion, and hands ready values to a nested listener.
 */
package o;

public interface SessionCallback
{
    public interface Listener
    {
        void onReady(final EntryValue<?> value);
    }
    
    void onCancel();
    
    void onDone(final Listener listener);
    
    void onResult(final int code);
    
    EntryValue<?> onCreate(final EntryKey key);
    
    EntryValue<?> onUpdate(final EntryKey key, final EntryValue<?> value);
}
