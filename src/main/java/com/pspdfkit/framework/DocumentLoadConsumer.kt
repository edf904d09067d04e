/*
 * Runs when the check for a PDF UI reports back. If the value is true and the owner still has a
 * UI, it builds a descriptor from the URI with the current document's password, loads it and sets
 * it on the coordinator. The owner is reset in every case.
 */
package com.pspdfkit.framework

import android.net.Uri
import com.pspdfkit.ui.DocumentDescriptor
import common.PdfDocument
import common.PdfUi
import common.ValueConsumer

internal class DocumentLoadConsumer(
    private val owner: PdfUiController,
    private val uri: Uri,
    private val document: PdfDocument
) : ValueConsumer<Any> {
    override fun accept(t: Any) {
        // The cast throws if the value is not a Boolean.
        val hasPdfUi = t as Boolean
        val pdfUi: PdfUi? = PdfUiController.getPdfUi(owner)

        if (hasPdfUi && pdfUi != null) {
            val documentSource = document.documentSource
            val descriptor = DocumentDescriptor.fromUri(uri, documentSource.password)
            pdfUi.documentCoordinator.loadDocument(descriptor)
            pdfUi.documentCoordinator.setDescriptor(descriptor)
        }

        owner.resetFromFragment()
    }
}
