/*
 * Defines preset scale computations that turn a source size and a target size into a packed x/y
 * scale factor. Each preset derives its factor from target-over-source ratios of width and height.
 * The presets live as constants in the companion, and only contain is public.
 */
package o

fun interface ScaleOperation {
    /**
     * Both arguments are packed sizes read through SizeMeasure, and the ratios are taken as
     * clipBounds over maxScale.
     */
    fun computeScale(maxScale: Long, clipBounds: Long): Long

    companion object {
        // Each scale factor is packed as two float bit patterns: x in the high 32 bits, y in the low 32 bits.
        private val cover: ScaleOperation =
            ScaleOperation { maxScale, clipBounds ->
                val scale = Math.max(
                    SizeMeasure.width(clipBounds) / SizeMeasure.width(maxScale),
                    SizeMeasure.height(clipBounds) / SizeMeasure.height(maxScale),
                )
                // The larger ratio goes to both axes so the source covers the target; e.g. 200x100
                // onto 100x100 gives max(0.5, 1.0) = 1.0 for x and y.
                PackedFloats.fromBits((scale.toBits().toLong() shl 32) or (scale.toBits().toLong() and 0xffffffffL))
            }

        val contain: ScaleOperation =
            ScaleOperation { maxScale, clipBounds ->
                val scale = ScaleMath.minFillScale(maxScale, clipBounds)
                PackedFloats.fromBits((scale.toBits().toLong() shl 32) or (scale.toBits().toLong() and 0xffffffffL))
            }

        private val fillHeight: ScaleOperation =
            ScaleOperation { maxScale, clipBounds ->
                val scale = SizeMeasure.height(clipBounds) / SizeMeasure.height(maxScale)
                // The height ratio alone sets both axes, so aspect ratio is kept whatever the
                // widths are.
                PackedFloats.fromBits((scale.toBits().toLong() shl 32) or (scale.toBits().toLong() and 0xffffffffL))
            }

        private val fillWidth: ScaleOperation =
            ScaleOperation { maxScale, clipBounds ->
                val scale = SizeMeasure.width(clipBounds) / SizeMeasure.width(maxScale)
                // Same as fillHeight but driven by the width ratio only.
                PackedFloats.fromBits((scale.toBits().toLong() shl 32) or (scale.toBits().toLong() and 0xffffffffL))
            }

        private val downscaleOnly: ScaleOperation =
            ScaleOperation { maxScale, clipBounds ->
                if (
                    SizeMeasure.width(maxScale) <= SizeMeasure.width(clipBounds) &&
                    SizeMeasure.height(maxScale) <= SizeMeasure.height(clipBounds)
                ) {
                    // A source no larger than the target in both dimensions keeps scale 1 on each
                    // axis instead of growing.
                    PackedFloats.fromBits((1.0f.toBits().toLong() shl 32) or (1.0f.toBits().toLong() and 0xffffffffL))
                } else {
                    val scale = ScaleMath.minFillScale(maxScale, clipBounds)
                    PackedFloats.fromBits((scale.toBits().toLong() shl 32) or (scale.toBits().toLong() and 0xffffffffL))
                }
            }

        private val unscaled = UnitScale()

        private val stretch: ScaleOperation =
            ScaleOperation { maxScale, clipBounds ->
                val scaleX = SizeMeasure.width(clipBounds) / SizeMeasure.width(maxScale)
                val scaleY = SizeMeasure.height(clipBounds) / SizeMeasure.height(maxScale)
                // The axes scale independently: 200x100 onto 100x100 gives x 0.5 and y 1.0,
                // ignoring aspect ratio.
                PackedFloats.fromBits((scaleX.toBits().toLong() shl 32) or (scaleY.toBits().toLong() and 0xffffffffL))
            }
    }
}
