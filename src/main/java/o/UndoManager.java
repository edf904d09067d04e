/*
 * Undo and redo contract. canUndo and canRedo report what is possible, undo and redo may throw the
 * library's edit-failure exceptions, and history listeners can be added and removed.
 */
package o;

import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

public interface UndoManager
{
    boolean canUndo();
    
    boolean canRedo();
    
    void undo() throws UndoEditFailedException;
    
    void redo() throws RedoEditFailedException;
    
    void addOnUndoHistoryChangeListener(final UndoHistoryChangeListener listener);
    
    void removeOnUndoHistoryChangeListener(final UndoHistoryChangeListener listener);
}
