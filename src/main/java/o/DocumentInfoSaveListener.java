/*
 * Callback with one method that receives a DocumentInfoChanges object.
 */
package o;

public interface DocumentInfoSaveListener {
    void onDocumentInfoChangesSaved(DocumentInfoChanges changes);
}
