/*
 * Callback whose run() passes its stored xd, setFillAlpha and Uri unchanged, in that order, to the
 * static xd.a.
 */
package com.pspdfkit.framework;

import android.net.Uri;

import o.isContainerType;
import o.setFillAlpha;

final class de_2 implements isContainerType {

    final xd a;
    final setFillAlpha b;
    final Uri c;

    de_2(xd owner, setFillAlpha alpha, Uri uri) {
        this.a = owner;
        this.b = alpha;
        this.c = uri;
    }

    @Override
    public final void run() {
        xd.a(a, b, c);
    }
}
