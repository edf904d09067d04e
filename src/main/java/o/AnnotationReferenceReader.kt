package o

import com.pspdfkit.framework.r

/** Reads the annotation references of a hide action. */
class AnnotationReferenceReader {

    /**
     * A companion function, so no reader instance is needed to call it.
     */
    companion object {

        /** Returns the annotation references [r] of the given hide action. */
        fun getAnnotationReferences(hideAction: HideActionData): List<r> {
            return hideAction.annotationReferences
        }
    }
}
