package o;

/** The parameters a token starts with; each value stays null until set. */
public class DefaultEventParameters implements EventParameters {

    public String documentId;
    public String parentId;
    public String localAppId;

    @Override
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public void setLocalAppId(String localAppId) {
        this.localAppId = localAppId;
    }
}
