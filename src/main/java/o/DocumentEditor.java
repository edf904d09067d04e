/*
 * Declares what a document editor adds to PageEditor: undo and redo that return the resulting
 * DocumentChange lists, actions on the set of selected pages, and saving, import and export that
 * take an Android Context.
 */
package o;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Set;

public interface DocumentEditor extends PageEditor {
    DocumentEditingManager getDocumentEditingManager();

    Set<Integer> getSelectedPages();

    boolean isDocumentEmpty();

    boolean isExportEnabled();

    boolean isRedoEnabled();

    boolean isUndoEnabled();

    void performSaving(Context context, View view);

    List<DocumentChange> redo();

    void removeSelectedPages();

    void rotateSelectedPages();

    List<DocumentChange> undo();

    void duplicateSelectedPages();

    void exportSelectedPages(Context context);

    void importDocument(Context context);
}
