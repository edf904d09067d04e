/*
 * Share analytics event whose DocumentProperty takes its documentId from the document's analytic
 * parameters under document_id.
 */
package o;

import androidx.annotation.Nullable;

import com.prirero.android.models.navdoc.DocumentNavDoc;

public final class ShareDocumentEvent extends AnalyticsEvent {
  public ShareDocumentEvent(@Nullable DocumentNavDoc documentNavDoc) {
    super("share_document_evt");
    DocumentProperty property = new DocumentProperty();
    // The property is added in every case; documentId stays null when the document or its params
    // are null, and only a null document is logged.
    if (documentNavDoc != null) {
      if (documentNavDoc.getAnalyticParams() != null) {
        // Throws ClassCastException if the stored value is not a String.
        property.documentId = (String) documentNavDoc.getAnalyticParams().get("document_id");
      }
    } else {
      AppLogger.log("navDocument is NULL");
    }
    super.addProperty(property);
  }
}
