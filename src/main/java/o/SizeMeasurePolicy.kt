/*
 * Pairs an async transform that builds a future from a stored CameraX instance and context with a
 * composable separator routine. separator packs per-argument change and default bits into flags
 * and skips when nothing changed. Otherwise it resolves defaults and emits a filled, sized,
 * colored box. It then registers a restart lambda that re-runs it with the resolved values.
 */
package o

import android.content.Context
import androidx.camera.core.CameraX
import kotlin.jvm.functions.Function2

public class SizeMeasurePolicy(
    @JvmField public final val cameraX: CameraX,
    @JvmField public final val context: Context
) : AsyncTransform {
    /**
     * The input is ignored; the result comes from CameraX.AudioAttributesCompatParcelizer applied
     * to the stored cameraX and context, and any exception propagates.
     */
    @Throws(Exception::class)
    public override fun apply(input: Any?): FutureValue {
        return CameraX.AudioAttributesCompatParcelizer(this.cameraX, this.context)
    }

    public companion object {
        /**
         * In defaultMask, bit 1 defaults the modifier, 2 the color, 4 the size and 8 the inset.
         * Each argument has a field in changed: 0xe modifier, 0x70 color, 0x380 size, 0x1c00
         * inset.
         */
        @JvmStatic
        fun separator(
            modifier: UiModifier?,
            color: Long,
            size: Float,
            inset: Float,
            composer: UiComposer,
            changed: Int,
            defaultMask: Int
        ) {
            var flags: Int = changed
            var colorValue: Long = color
            var sizeValue: Float = size
            var insetValue: Float = inset
            val group: UiComposer = composer.startRestartGroup(1228913708)
            // Each argument gets bits in flags telling whether it changed or takes its default.
            val modifierDefault = defaultMask and 1
            var target: UiModifier?
            if (modifierDefault != 0) {
                // A defaulted modifier gets 6, which sets the field's low bit, so the skip test
                // treats it as unchanged.
                flags = changed or 6
                target = modifier
            } else if ((changed and 0xe) == 0) {
                target = modifier
                flags = (if (group.changedInstance(modifier)) 4 else 2) or changed
            } else {
                target = modifier
            }
            if ((changed and 0x70) == 0) {
                val colorFlag = if ((defaultMask and 2) == 0 && group.changedLong(color)) 32 else 16
                flags = flags or colorFlag
            }
            val sizeDefault = defaultMask and 4
            if (sizeDefault != 0) {
                flags = flags or 0x180
            } else if ((changed and 0x380) == 0) {
                flags = flags or if (group.changedFloat(size)) 256 else 128
            }
            val insetDefault = defaultMask and 8
            if (insetDefault != 0) {
                flags = flags or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                flags = flags or if (group.changedFloat(inset)) 2048 else 1024
            }
            // The mask checks bit 1 plus each field's low and high bits. Example: all unchanged
            // gives 2|16|128|1024 = 0x492, the xor is 0, and the call skips. A changed color sets
            // 32 instead of 16, the masked value becomes 0x482, and the call recomposes. Restarts
            // set bit 1, so they never skip.
            if (((flags and 0x16db) xor 0x492) == 0 && group.isSkipping()) {
                group.skipToGroupEnd()
            } else {
                // On a restart with valid defaults, the stored values are kept as passed in;
                // otherwise each defaulted argument is recomputed.
                if ((changed and 1) != 0 && !group.isDefaultsInvalid()) {
                    group.skipDefaultsGroup()
                } else {
                    group.startDefaults()
                    if (modifierDefault != 0) {
                        target = UiModifier.EMPTY as UiModifier
                    }
                    if ((defaultMask and 2) != 0) {
                        val theme = ThemeProvider.INSTANCE
                        val base = (ThemeProvider.palette(group).colorState as ValueState).current() as ColorValue
                        // The default color is the palette's current color at alpha 0.12.
                        colorValue = ColorValue.withAlpha(base.value, 0.12f)
                    }
                    if (sizeDefault != 0) {
                        sizeValue = DimensionMath.of(1.0f)
                    }
                    if (insetDefault != 0) {
                        insetValue = DimensionMath.of(0.0f)
                    }
                    group.endDefaults()
                }
                // A zero inset adds no padding.
                val insetModifier: UiModifier = if (insetValue != 0.0f) {
                    SpacingModifiers.padding(
                        UiModifier.EMPTY as UiModifier,
                        insetValue,
                        0.0f,
                        0.0f,
                        0.0f,
                        14
                    )
                } else {
                    UiModifier.EMPTY as UiModifier
                }
                // The chain applies the caller's modifier, then the inset padding, fill, size, and
                // finally the background in the default shape.
                LayoutBox.emit(
                    BackgroundModifiers.background(
                        SizeModifiers.sized(
                            SizeModifiers.fill(
                                target!!.then(insetModifier)
                            ),
                            sizeValue
                        ),
                        colorValue,
                        ShapeFactory.defaultShape()
                    ),
                    group,
                    0
                )
            }
            // The lambda captures the resolved values, so a restart reuses the computed defaults.
            // When endRestartGroup returns null, nothing is registered.
            val restartInset = insetValue
            val scope = group.endRestartGroup()
            if (scope != null) {
                val restartModifier = target
                val restartColor = colorValue
                val restartSize = sizeValue
                // Re-runs this function with the same arguments when the scope restarts.
                val restart: Function2<Any?, Any?, Unit> = { composerArg, _ ->
                    separator(
                        restartModifier,
                        restartColor,
                        restartSize,
                        restartInset,
                        composerArg as UiComposer,
                        changed or 1,
                        defaultMask
                    )
                    Unit
                }
                scope.updateScope(restart)
            }
        }
    }
}
