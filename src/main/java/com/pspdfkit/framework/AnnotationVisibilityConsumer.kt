/*
 * Rewrites the flags of each annotation it receives: INVISIBLE and NOVIEW are always cleared,
 * HIDDEN is added when the callback's boolean is true and removed otherwise, and the document view
 * is then notified of each update.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationFlags
import o.dispatchAddFinished
import o.setItemPrefetchEnabled
import o.toCanonical

internal class AnnotationVisibilityConsumer(
    private val owner: DocumentActionExecutor,
    private val finishedCallback: dispatchAddFinished
) : toCanonical {

    override fun accept(o: Any) {
        // A null value passes this cast but then fails at the !! below.
        val annotationsToHideOrShow = o as List<setItemPrefetchEnabled>?

        for (annotation in annotationsToHideOrShow!!) {
            val flags = annotation.AudioAttributesImplApi21Parcelizer()

            flags.remove(AnnotationFlags.INVISIBLE)
            flags.remove(AnnotationFlags.NOVIEW)

            if (finishedCallback.AudioAttributesCompatParcelizer) {
                flags.add(AnnotationFlags.HIDDEN)
            } else {
                flags.remove(AnnotationFlags.HIDDEN)
            }

            Checks.requireArgumentNotNull(flags, "flags")
            annotation.write
                .a(16, flags)
            DocumentActionExecutor.getDocumentView(owner).notifyAnnotationUpdated(annotation)
        }
    }
}
