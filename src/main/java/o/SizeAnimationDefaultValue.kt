/*
 * Returns the Long value either unchanged or, when the level is above zero and the palette's flag
 * state is false, replaced by ElevationTint's result blended over the original by ColorBlend.over.
 */
package o

object SizeAnimationDefaultValue : ValueTransform {
        public override fun transform(value: Long, level: Float, composer: UiComposer?, changed: Int): Long {
            var result: Long = value
            val theme = ThemeProvider.INSTANCE
            // The composer must be non-null, since the !! throws otherwise.
            val palette = ThemeProvider.palette(composer!!)
            // Only blends a tint over the value when the level is above zero and the flag state is off.
            if (
                (DimensionMath.compare(
                    level,
                    DimensionMath.of(0.0f)
                ) > 0) &&
                !((palette.flagState as ValueState).current() as Boolean)
            ) {
                // Each branch opens a group with its own key so the composer can tell which branch
                // ran; the else branch records an empty group.
                composer.startGroup(-1272525241)
                // Only the bits of changed under masks 0xe and 0x70 are passed on to
                // ElevationTint.compute.
                result =
                    ColorBlend.over(
                        ElevationTint.compute(
                            value,
                            level,
                            composer,
                            (changed and 0xe) or (changed and 0x70)
                        ),
                        value
                    )
                composer.endGroup()
            } else {
                composer.startGroup(-1272525098)
                composer.endGroup()
            }
            return result
        }
    }
