package com.pspdfkit.framework

import o.ColorUtils

/**
 * Returns lightnessSteps colors for a gray input, otherwise 2 * lightnessSteps: a row of lightness
 * variants followed by a row of hue variants.
 */
internal class ColorPaletteGenerator {
    /**
     * Generate one-dimensional (only lightness) if saturation of the color is 0,
     * generates one-dimensional palette - only lightness,
     * otherwise generates 2-dimensional palette - hue and lightness.
     */
    fun generatePalette(color: Int, lightnessSteps: Int): List<Int> {
        val hsl = FloatArray(3)
        ColorUtils.toHsl(color, hsl)

        if (hsl[1] == 0f) {
            // One-dimensional palette (only lightness).
            val colors = ArrayList<Int>()
            // With 5 steps, lightness runs 0, 0.25, 0.5, 0.75, 1. Hue and saturation stay 0, so
            // every entry is gray. A single step yields only black.
            val delta = 1f / (lightnessSteps - 1)
            var lightness = 0f
            repeat(lightnessSteps) {
                val currentColor = FloatArray(3)
                currentColor[2] = lightness
                colors.add(ColorUtils.fromHsl(currentColor))
                lightness += delta
            }
            return colors
        }

        val colors = ArrayList<Int>()
        var lightness = 0.1f

        // Generate colors only from range 0.1 (10%) to 0.9 (90%) lightness values.
        val currentLightness = if (hsl[2] <= 0.1f || hsl[2] >= 0.9f) 0.5f else hsl[2]

        // The input lightness lands at index lightnessSteps / 2. For example, 5 steps at lightness
        // 0.5 give 0.1, 0.3, 0.5, 0.7, 0.9.
        val originalPos = lightnessSteps / 2
        val leftDelta = (currentLightness - lightness) / originalPos
        val rightDelta = (0.9f - currentLightness) / (lightnessSteps - originalPos - 1)

        // Generate 2-Dimensional (hue + lightness) palette.
        // First dimension with changes in lightness, without changes in other components.
        for (i in 0 until lightnessSteps) {
            val hsl2 = hsl.clone()

            hsl2[2] = lightness
            colors.add(ColorUtils.fromHsl(hsl2))
            lightness += if (i < originalPos) leftDelta else rightDelta
        }

        // Second dimension with changes in hue, without changes in other components.
        val hueDelta = 160f / lightnessSteps
        var startHue = hsl[0] - 80f
        for (i in 0 until lightnessSteps) {
            val hsl2 = hsl.clone()

            // Adding 360 before the modulo wraps negative hues into 0 to 360.
            hsl2[0] = (startHue + 360) % 360
            colors.add(ColorUtils.fromHsl(hsl2))
            startHue += hueDelta
        }

        return colors
    }
}
