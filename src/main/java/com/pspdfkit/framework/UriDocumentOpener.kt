package com.pspdfkit.framework

import android.net.Uri
import repackaged.ResultConsumer

/** Passes each received Uri, together with the hosting activity and the current document, to [PdfFragment2.startRedaction]. */
internal class UriDocumentOpener<T>(private val controller: PdfUiController) : ResultConsumer<Uri> {
    /**
     * The controller's activity and context are read again for every Uri, not captured once.
     */
    override fun accept(uri: Uri) {
        PdfFragment2.startRedaction(controller.pdfUi.hostingActivity, controller.pdfContext, uri)
    }
}
