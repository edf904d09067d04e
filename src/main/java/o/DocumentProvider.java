/*
 * Supplies the loaded document and its image document source.
 */
package o;

public interface DocumentProvider {
    LoadedDocument getDocument();

    ImageSource getImageDocumentSource();
}
