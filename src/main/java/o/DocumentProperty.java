/*
 * Event property carrying a document identifier, which ShareDocumentEvent fills from a document's
 * analytic parameters.
 */
package o;

public final class DocumentProperty extends EventProperty {
    public String documentId;
}
