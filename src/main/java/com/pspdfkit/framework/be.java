/*
 * Handles a failed redaction by logging the throwable as a warning under the redaction tag, then
 * calling xd.c on its owner.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import repackaged.ItemConsumer;

final class be<T> implements ItemConsumer {
    final xd owner;

    @Override
    public final void accept(Object t) {
        PdfLog.w("PSPDFKit.Redaction", (Throwable) t, "Document couldn't be redacted.");
        xd.c(owner);
    }
    be(xd owner) {
        this.owner = owner;
    }
}
