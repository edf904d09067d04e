package com.pspdfkit.framework

import android.graphics.PointF
import com.pspdfkit.annotations.LineEndType
import o.`RecyclerView$Recycler`
import o.clearPayload
import o.clearTmpDetachFlag
import o.getLayoutPosition
import o.isAdapterPositionUnknown

/**
 * Shape annotation factory for creating shape annotations from the lines of the given annotation.
 */
object ShapeAnnotationFactory {

    /**
     * Take the provided annotation and transform it to the shape annotation from the supplied [ShapeTemplate], types supported are [LINE], [LINE_ARROW_START], [LINE_ARROW_END], [RECTANGLE], [CIRCLE].
     * @param annotation
     * @param shapeTemplateIdentifier
     * @return The shape annotation, or `null` if the lines don't fit the template.
     */
    fun createShapeAnnotation(annotation: clearTmpDetachFlag, shapeTemplateIdentifier: ShapeTemplate): isAdapterPositionUnknown? {
        // Any other template gives null.
        when (shapeTemplateIdentifier) {
            ShapeTemplate.RECTANGLE, ShapeTemplate.CIRCLE -> return buildRectangleOrCircleAnnotation(
                annotation, shapeTemplateIdentifier)
            ShapeTemplate.LINE, ShapeTemplate.LINE_ARROW_START, ShapeTemplate.LINE_ARROW_END -> return buildLinePayload(
                annotation, shapeTemplateIdentifier)
            else -> return null
        }
    }

    private fun buildLinePayload(flag: clearTmpDetachFlag,
                                 shapeTemplate: ShapeTemplate): clearPayload? {
        // A missing stroke list is treated as empty, which yields null.
        val lines = flag.write
            .a(100, MutableList::class.java) as List<MutableList<PointF>>? ?: ArrayList<MutableList<PointF>>()
        if (lines.isEmpty()) {
            return null
        }

        // Arrows need at least two strokes. With a single stroke, an arrow template falls through
        // to a plain line with no end types set.
        val hasEndArrow = lines.size >= 2 && shapeTemplate == ShapeTemplate.LINE_ARROW_END
        val hasStartArrow = lines.size >= 2 && shapeTemplate == ShapeTemplate.LINE_ARROW_START

        // Guards first() and last() below against empty strokes.
        if (lines.first().isEmpty() || lines.last().isEmpty()) {
            return null
        }

        var start = lines.first().first()
        var end = lines.last().last()

        if (hasEndArrow || hasStartArrow) {
            // An arrow line takes its points from the first or the last stroke only
            val pathToInvertAllowed = if (hasEndArrow) lines.first() else lines.last()
            if (pathToInvertAllowed.size < 2) {
                return null
            }
            start = pathToInvertAllowed.first()
            end = pathToInvertAllowed.last()
        } else if (lines.size != 1) {
            // a plain line needs exactly one stroke
            return null
        }

        val payload = clearPayload(flag.write
            .a(1, Integer.MIN_VALUE), start, end)
        if (hasEndArrow) {
            // The first argument applies to the start of the line and the second to its end.
            payload.AudioAttributesCompatParcelizer(LineEndType.NONE, LineEndType.OPEN_ARROW)
        } else if (hasStartArrow) {
            payload.AudioAttributesCompatParcelizer(LineEndType.OPEN_ARROW, LineEndType.NONE)
        }
        return payload
    }

    private fun buildRectangleOrCircleAnnotation(flag: clearTmpDetachFlag,
                                                 shapeTemplate: ShapeTemplate): isAdapterPositionUnknown? {
        val lines = flag.write
            .a(100, MutableList::class.java) as MutableList<MutableList<PointF>>? ?: ArrayList<MutableList<PointF>>()
        // Rectangle and circle need exactly one stroke with at least two points; anything else
        // gives null.
        if (lines.size != 1) return null

        // Non-empty paths list.
        lines.firstOrNull()?.let { path ->
            // Valid path.
            if (path.size >= 2) {
                when (shapeTemplate) {
                    ShapeTemplate.RECTANGLE -> return getLayoutPosition(flag.write
                        .a(1, Integer.MIN_VALUE), flag.write(null))
                    ShapeTemplate.CIRCLE -> return `RecyclerView$Recycler`(flag.write
                        .a(1, Integer.MIN_VALUE), flag.write(null))
                    else -> return null
                }
            }
        }

        return null
    }
}
