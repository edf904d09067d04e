/*
 * When j5.a(owner) has a position above zero, passes j5.c(owner) to flags.read and synchronizes
 * the native object; the SAVED call through j5 runs in either case.
 */
package com.pspdfkit.framework;

import o.Action;
import o.FlagWriter;

final class SaveStateTask implements Action {

    final j5 owner;
    final FlagWriter flags;

    @Override
    public final void run() throws InterruptedException {
        // Only flush when there is buffered data.
        if (j5.a(owner).position() > 0) {
            flags.read(j5.c(owner));
            flags.nativeObject.synchronizeToNativeObjectIfAttached();
        }

        j5.access$5500(owner, j5.a.SAVED, null, 2);
    }

    SaveStateTask(j5 owner, FlagWriter flags) {
        this.owner = owner;
        this.flags = flags;
    }
}
