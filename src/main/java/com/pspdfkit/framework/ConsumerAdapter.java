/*
 * Adapts PdfFragment2 to toCanonical: each accept ignores its argument and calls access$5500 on
 * the fragment with false and 1.
 */
package com.pspdfkit.framework;

import o.toCanonical;

final class ConsumerAdapter<T> implements toCanonical {
    final PdfFragment2 fragment;

    ConsumerAdapter(PdfFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // o.toCanonical
    public final void accept(Object obj) {
        PdfFragment2.access$5500(this.fragment, false, 1);
    }
}
