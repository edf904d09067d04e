/*
 * RxJava error consumer for a redaction run. It casts the error to Throwable, logs it as a warning
 * under the redaction tag, then passes the held PdfFragment2 to PdfFragment2.awaitVisibility.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.functions.Consumer;

final class RedactionFailureHandler<T> implements Consumer {
    final PdfFragment2 redactionRunner;

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object error) {
        PdfLog.w("PSPDFKit.Redaction", (Throwable) error, "Document couldn't be redacted.");
        PdfFragment2.awaitVisibility(this.redactionRunner);
    }

    RedactionFailureHandler(PdfFragment2 pdfFragment2) {
        this.redactionRunner = pdfFragment2;
    }
}
