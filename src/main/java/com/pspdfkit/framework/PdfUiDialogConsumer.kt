package com.pspdfkit.framework

import com.pspdfkit.R
import shared.Consumer

/**
 * Shows the please-wait message in the hosting activity when a PDF UI is available, then resets the host's flag.
 */
internal class PdfUiDialogConsumer<T>(private val host: PdfFragment2) : Consumer<Any> {
    override fun accept(value: Any) {
        // The value must be a Boolean; any other type throws ClassCastException before the host is
        // reset.
        val hasPdfUi = value as Boolean
        val pdfUi = PdfFragment2.getPdfUi(host)
        if (hasPdfUi && pdfUi != null) {
            PdfFragment2.getProgressDialog(host).show(pdfUi.getHostingActivity(), R.string.pspdf__please_wait)
        }
        // The reset runs whether or not the dialog was shown.
        PdfFragment2.resetFromFragment(host, false)
    }
}
