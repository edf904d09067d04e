/*
 * Contract for objects that supply a BaseDocumentSharingDialog for sharing a document.
 */
package o;

import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;

public interface SharingDialogProvider {

  BaseDocumentSharingDialog getSharingDialog();
}
