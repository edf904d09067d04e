package com.pspdfkit.framework

import android.graphics.Matrix
import android.graphics.PointF
import shared.InkAnnotation
import shared.PdfAnnotation

/**
 * Handles ink (freehand) annotation.
 */
open class InkAnnotationModifier : BaseAnnotationModifier<InkModel>, AnnotationModifier {
    /** Hash of the lines last taken from an ink annotation. */
    private var lastLinesHash = 0

    /** Identity matrix used when setting erased lines. */
    private val transformMatrix = Matrix()

    /** Creation timestamp of this modifier.  */
    val creationTime: Long = System.currentTimeMillis()

    /** Timestamp of last modification.  */
    var lastModifiedTime: Long = 0
        private set

    /**
     * Current stroke width of the active ink annotation.
     */
    val strokeWidth: Float
        get() = annotation.getStrokeWidth()

    /**
     * The stroke radius.
     */
    val strokeRadius:Float
        get() = annotation.getStrokeRadius()

    /**
     * Current number of points that have been added in this annotation.
     */
    val pointCount: Int
        get() = annotation.getPointCount()

    /**
     * Number of lines in this ink annotation.
     */
    val lineCount: Int
        get() = annotation.getLineCount()

    /**
     * The first point of the first line in the ink model.
     */
    val firstPoint: PointF?
        get() {
            val lines = annotation.getLines()
            // A missing first line and an empty first line both give null.
            return if (lines.isEmpty()) {
                null
            } else lines[0].firstOrNull()
        }

    /**
     * The lines of the ink model.
     */
    val lines: List<List<PointF>>
        get() = annotation.getLines()

    /**
     * Whether an erase is currently in progress or not.
     */
    val isEraseInProgress: Boolean
        get() = annotation.isInProgress()

    /**
     * Creates a new modifier with the given model values.
     */
    constructor(color: Int, fillColor: Int, thickness: Float, alpha: Float) : super(InkModel(color, fillColor, thickness, alpha))

    /**
     * Create a new modifier for editing existing Ink annotations.
     */
    constructor() : super(InkModel(0, 0, 1.0f, 1.0f))

    override fun setAnnotation(annotation: PdfAnnotation, imageMatrix: Matrix, scale: Float, ignoreMatrix: Boolean): Boolean {
        // While the current annotation is in progress, no new annotation is taken and nothing
        // changes.
        if (this.annotation.isInProgress()) {
            return false
        }

        if (annotation !is InkAnnotation) {
            throw IllegalArgumentException("setAnnotation is implemented only for InkAnnotations.")
        }

        // Make sure internal paths are updated too
        val changed = updateInkLines(annotation, imageMatrix, scale) or super.setAnnotation(annotation, imageMatrix, scale, ignoreMatrix)
        this.annotation.refresh()
        return changed
    }

    /**
     * Sets the line paths for the annotation
     * @param ink The annotation to copy the lines from
     */
    private fun updateInkLines(ink: InkAnnotation, imageMatrix: Matrix, scale: Float): Boolean {
        @Suppress("UNCHECKED_CAST")
        val points = ink.properties.get(100, List::class.java) as List<List<PointF>>?
        val safeNonNullPoints = ViewUtils.nullToEmptyList(points ?: ArrayList())
        // An unchanged hash skips the transform entirely; lines that differ but hash equally would
        // not be updated.
        val newLinesHash = safeNonNullPoints.hashCode()
        if (lastLinesHash != newLinesHash) {
            lastLinesHash = newLinesHash
            val transformedMatrix = Matrix(imageMatrix)
            // Points go through imageMatrix and are then divided by scale; with scale 2, a mapped
            // point (10, 6) becomes (5, 3). A scale of 0 gives infinite coordinates.
            val invertScale = 1.0f / scale
            transformedMatrix.postScale(invertScale, invertScale)
            val interpolatedLines = ArrayList<List<PointF>>(safeNonNullPoints.size)
            for (l in safeNonNullPoints) {
                val scaledLine = ArrayList<PointF>(l.size)
                for (src in l) {
                    val dst = PointF()
                    DisplayScaleUtils.transformPoint(src, dst, transformedMatrix)
                    scaledLine.add(dst)
                }
                interpolatedLines.add(scaledLine)
            }

            // A change marks the model DONE, which also updates lastModifiedTime.
            if (lines != interpolatedLines) {
                annotation.setLines(interpolatedLines, imageMatrix, scale, true)
                setStatus(ShapeModel.State.DONE)
                return true
            }
        }
        return false
    }

    /**
     * Erase at a specific coordinates (passing lastMax around (x, y)).
     *
     * @param x The x coordinate of the erase action.
     * @param y The y coordinate of the erase action.
     * @param lastMax The radius of the 'touch' object, added to half the stroke radius.
     * @return `true` if the erase removed segments from an ink annotation that was being edited
     */
    fun eraseAt(x: Float, y: Float, lastMax: Float): Boolean {
        val inkAnnotation = PointF(x, y)
        val lines = annotation.getLines()
        val radius = annotation.getStrokeRadius()
        // Example: a stroke radius of 4 and lastMax of 3 give 2 + 3 = 5, so maxDist is 25.
        val scaledRadius = radius / 2.0f + lastMax
        val points = listOf(inkAnnotation)
        val maxDist = Math.pow((scaledRadius).toDouble(), 2.0).toFloat()

        val newLines = ArrayList<List<PointF>>(lines.size)
        val splitIndices = ArrayList<Int>()

        // Split every line at the points that are within the erase distance.
        for (line in lines) {
            // The index list is reused for every line and must be cleared first.
            splitIndices.clear()
            val lineSize = line.size
            for (i in 0 until lineSize) {
                val linePoint = line.get(i)

                for (j in points.indices) {
                    val point = points[j]
                    // Compare squared dist with pre calculated value to avoid sqrt()-cost.
                    if (Preconditions.distanceSquared(linePoint.x, linePoint.y, point.x, point.y) < maxDist) {
                        splitIndices.add(i)
                        break
                    }
                }
            }

            // Each hit point is removed and the rest is split around it; in a 5-point line with
            // index 2 hit, [0,1] and [3,4] remain. Adjacent hits give empty pieces, which are
            // skipped.
            if (!splitIndices.isEmpty()) {
                var lastIndex = 0
                for (splitIndex in splitIndices) {
                    val length = splitIndex - lastIndex
                    if (length > 0) {
                        // subList returns views backed by the original line, not copies.
                        newLines.add(line.subList(lastIndex, splitIndex))
                    }
                    lastIndex = splitIndex + 1 // Don't add the split index
                }

                // Calculate the remaining part.
                if (lastIndex < line.size) {
                    newLines.add(line.subList(lastIndex, line.size))
                }
            } else {
                newLines.add(line) // no change.
            }
        }

        // The new lines are already in annotation coordinates, so the identity matrix and scale 1
        // are used.
        if (lines != newLines) {
            // The TransformMatrix is identity matrix here.
            annotation.setLines(newLines, transformMatrix, 1f, true)
            return true
        }
        return false
    }

    /**
     * This modifier never creates annotations.
     */
    override fun createAnnotation(pageIndex: Int, matrix: Matrix, scale: Float): PdfAnnotation? = null

    override fun setStatus(status: ShapeModel.State) {
        annotation.setStatus(status)
        // We only want to update the modification timestamp if the status
        // is done, as this marks the last segment of a path.
        if (status === ShapeModel.State.DONE) {
            this.lastModifiedTime = System.currentTimeMillis()
        }
    }

    /**
     * Applying annotations is never supported here.
     */
    override fun tryApplyAnnotation(annotation: PdfAnnotation, imageMatrix: Matrix, scale: Float): Boolean = false

    /**
     * Gets the ink annotation lines, scaled and transformed with the given matrix.
     */
    fun getTransformedLines(imageMatrix: Matrix, scale: Float): List<List<PointF>> {
        val currentLines = annotation.getLines()
        val lines = ArrayList<List<PointF>>(currentLines.size)
        for (line in currentLines) {
            val newLine = ArrayList<PointF>()
            for (point in line) {
                // Each point is scaled first and then mapped through imageMatrix.
                newLine.add(PointF(point.x * scale, point.y * scale))
            }
            DisplayScaleUtils.transformPoints(newLine, imageMatrix)
            lines.add(newLine)
        }
        return lines
    }
}
