/*
 * Shared error consumer that logs each throwable it receives under the redaction tag with a fixed
 * message.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import o.Consumer;

final class RedactionErrorHandler<T> implements Consumer {
    public static final RedactionErrorHandler INSTANCE = new RedactionErrorHandler<>();

    @Override
    public final void accept(Object throwable) {
        PdfLog.e("PSPDFKit.Redaction", (Throwable) throwable, "Document couldn't be redacted.");
    }
}
