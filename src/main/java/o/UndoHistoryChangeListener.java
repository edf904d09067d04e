/*
 * Callback interface whose single method UndoManager calls when its undo history changes.
 */
package o;

public interface UndoHistoryChangeListener
{
    void onUndoHistoryChanged();
}
