/*
 * Contract for objects that supply a BaseDocumentPrintDialog for printing a document.
 */
package o;

import com.pspdfkit.ui.dialog.BaseDocumentPrintDialog;

public interface PrintDialogProvider {

  BaseDocumentPrintDialog getPrintDialog();
}
