/*
 * Maps a document to a single that emits that same document only after the page cache's
 * preparation signal for it has completed. Any step chained after this mapper therefore gets the
 * document only once that preparation is done.
 */
package com.pspdfkit.framework

import io.reactivex.internal.operators.single.SingleDelayWithCompletable
import o.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`
import o.calloc
import o.getKeyType
import o.isThrowable
import o.setFillAlpha

object SingleMapper : isThrowable<setFillAlpha, getKeyType<setFillAlpha>> {

    override fun apply(it: setFillAlpha): getKeyType<setFillAlpha> {
        // prepare is called as soon as apply runs, before anything subscribes to the returned
        // single.
        val currentSignal = ServiceLocator.getPageCache().prepare(it)

        // Emits the document once the signal has completed, passing it through the assembly hook if one is set.
        val next = getKeyType.read(it)
        calloc.RemoteActionCompatParcelizer(next, "next is null")
        // If the signal fails, the single errors and never emits the document.
        val delayed: getKeyType<setFillAlpha> = SingleDelayWithCompletable(next, currentSignal)
        val onAssembly = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.initViewTreeOwners
        return if (onAssembly != null) {
            `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(onAssembly, delayed) as getKeyType<setFillAlpha>
        } else {
            delayed
        }
    }
}
