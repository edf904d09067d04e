package o;

/** The values a token carries: the document, its parent and the app install it came from. */
public interface EventParameters {

    void setDocumentId(String documentId);

    void setParentId(String parentId);

    void setLocalAppId(String localAppId);
}
