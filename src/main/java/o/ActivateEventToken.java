/*
 * Analytics token named "activate_evt"; the three-argument constructor stores document, parent and
 * local app IDs in the inherited parameters.
 */
package o;

public final class ActivateEventToken extends BaseToken {

    public ActivateEventToken(String documentId, String parentId, String localAppID) {
        super("activate_evt");

        // Set parameters
        parameters.setDocumentId(documentId);
        parameters.setParentId(parentId);
        parameters.setLocalAppId(localAppID);
    }

	/**
	 * Leaves the IDs unset in the default parameters.
	 */
	public ActivateEventToken() {
		super("activate_evt");
	}
}
