/*
 * Redaction variant of the text selection tool. updateSelection records whether the dragged area
 * covers any page text, and applySelection uses that flag to pick between two cases. With text, it
 * merges the given text rects into the annotation. Without text, it uses the transformed selection
 * rectangle as the annotation's bounds. The flag is only current if updateSelection ran for the
 * same drag before applySelection. createAnnotation makes an annotation on the current page with
 * no rects and copies the host's colors and overlay text settings into it.
 */
package com.pspdfkit.framework

import android.graphics.RectF
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import o.createPayloadsIfNeeded
import o.getBindingAdapter

/**
 * Annotation tool that creates redaction annotations from the selected text or, if no text was selected, from the selected area.
 */
class RedactionAnnotationTool(handler: ToolHost, toolVariant: AnnotationToolVariant) :
    TextSelectionTool(handler, toolVariant) {

    /**
     * Reused on each updateSelection call, so the caller's rect is copied here rather than
     * changed.
     */
    private val sortedTouchRect = RectF()

    // whether the touch rect covers any text
    private var hasSelectedText = false

    private val toolHandler: ToolHost = handler

    override fun getAnnotationCategory() = AnnotationCategory.REDACTION_ANNOTATION

    override fun getAnnotationTool() = AnnotationTool.REDACTION

    override fun createAnnotation(selectedTextRects: List<RectF>): createPayloadsIfNeeded {
        val annotation = getBindingAdapter(
            pageIndex,
            emptyList()
        )

        // Each host setting is stored under its own numeric key in the annotation's write map.
        val color = toolHandler.color
        annotation.write.set(10, ViewUtils.getAlphaComponent(color))
        val fillColor = toolHandler.fillColor
        annotation.write.set(11, ViewUtils.getAlphaComponent(fillColor))
        val outlineColor = toolHandler.outlineColor
        annotation.write.set(8001, ViewUtils.getAlphaComponent(outlineColor))
        val overlayText = toolHandler.overlayText
        annotation.write.set(8002, overlayText)
        val repeatOverlayText = toolHandler.repeatOverlayText
        annotation.write.set(8003, repeatOverlayText)

        return annotation
    }

    override fun requiresPageTouchCapture() = false

    override fun allowsMultipleSelections() = false

    override fun hasSelectedText() = hasSelectedText

    override fun updateSelection(touchRect: RectF) {
        // it is possible to drag the rectangle "the wrong way", correct it:
        sortedTouchRect.set(touchRect)
        // RectF.sort swaps the edges so that left <= right and top <= bottom. For example, a drag
        // from (100, 200) to (50, 80) becomes left 50, top 80, right 100, bottom 200.
        sortedTouchRect.sort()

        val matrix = pageLayout.getPdfToViewTransformation(null)
        val screenRect = RectF()
        DisplayScaleUtils.transformRect(sortedTouchRect, screenRect, matrix)

        val screenTouchRect = RectF(screenRect)
        val selectedTextRects = document.getPageTextRects(pageIndex, screenTouchRect, true, false)
        // Only the emptiness of the result is kept. The rects are found again and passed to
        // applySelection.
        hasSelectedText = !selectedTextRects.isEmpty()
    }

    override fun applySelection(
            annotation: createPayloadsIfNeeded, selectedTextRects: List<RectF>,
            selectedScreenRect: RectF
    ) {
        if (hasSelectedText) {
            // The flag can be true while the passed list is empty. In that case the annotation
            // gets no rects from either branch.
            if (selectedTextRects.size > 0) {
                MarkupAnnotationUtils.mergeRects(annotation, selectedTextRects)
            }
        } else {
            // No text was selected, use the screen rect of the selection
            val matrix = pageLayout.getPdfToViewTransformation(null)
            val newBoundingBox = RectF()
            DisplayScaleUtils.transformRect(selectedScreenRect, newBoundingBox, matrix)

            Preconditions.checkNotNull(newBoundingBox, "newBoundingBox")
            val boundingBox = RectF(newBoundingBox)
            // The same transformed rect is used twice: a copy goes in as the bounding box under
            // key 9, and the original becomes the only entry of the rect list.
            annotation.write.set(9, boundingBox)
            annotation.write(listOf(newBoundingBox))
        }
    }

}
