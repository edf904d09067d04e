/*
 * Callbacks for an Instant-synced document: authentication results, corruption and invalidation,
 * state changes, and the start, end or failure of a sync. Each method receives the document it
 * concerns, so one listener can serve several documents.
 */
package o;

import com.pspdfkit.instant.document.InstantDocumentState;
import com.pspdfkit.instant.exceptions.InstantException;

public interface InstantSyncListener {
    void onAuthenticationFailed(InstantDocument document, InstantException exception);

    void onAuthenticationFinished(InstantDocument document, String jwt);

    void onDocumentCorrupted(InstantDocument document);

    void onDocumentInvalidated(InstantDocument document);

    void onDocumentStateChanged(InstantDocument document, InstantDocumentState documentState);

    void onSyncError(InstantDocument document, InstantException throwable);

    void onSyncFinished(InstantDocument document);

    void onSyncStarted(InstantDocument document);
}
