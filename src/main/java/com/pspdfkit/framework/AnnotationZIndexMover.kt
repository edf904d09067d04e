/*
 * Turns a requested z-index into an asynchronous move of one annotation through the document's
 * annotation provider.
 */
package com.pspdfkit.framework

import o.isThrowable
import o.setFillAlpha
import o.setItemPrefetchEnabled

internal class AnnotationZIndexMover constructor(
        private val document: setFillAlpha, private val annotation: setItemPrefetchEnabled, annotationListManager: AnnotationListManager,
        from: AnnotationListItem, to: AnnotationListItem, private val zIndexOffset: Int) : isThrowable<Int, Any> {

    override fun apply(newZIndex: Int): Any {
        // An offset of 2 turns a requested index 3 into 5.
        return document.getAnnotationProvider().moveAnnotationAsync(annotation, newZIndex + zIndexOffset)
    }

}
