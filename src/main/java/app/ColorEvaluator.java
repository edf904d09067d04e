/*
 * Interpolates ARGB colors for Android animations: evaluate casts both endpoints to Integer and
 * calls interpolateColor, which blends each channel at the fraction and repacks them. INSTANCE
 * holds no state and can be shared by any number of animators.
 */
package app;

import android.animation.TypeEvaluator;

public final class ColorEvaluator implements TypeEvaluator {
    public static final ColorEvaluator INSTANCE = new ColorEvaluator();

    /**
     * Blends two ARGB colors. The color channels are blended in linear space
     * (gamma 2.2) and converted back afterwards; alpha is blended directly.
     */
    public static Integer interpolateColor(float fraction, Integer startValue, Integer endValue) {
        int start = startValue.intValue();
        float startAlpha = (start >>> 24) / 255.0f;
        int end = endValue.intValue();
        // For red going from 0 to 255 at fraction 0.5, the linear values 0 and 1 average to 0.5,
        // and 0.5 raised to the power 1/2.2 is about 0.73, which times 255 rounds to 186 rather
        // than the plain midpoint 128.
        float startRed = (float) Math.pow((start >> 16 & 0xff) / 255.0f, 2.2);
        float startGreen = (float) Math.pow((start >> 8 & 0xff) / 255.0f, 2.2);
        float startBlue = (float) Math.pow((start & 0xff) / 255.0f, 2.2);
        float endRed = (float) Math.pow((end >> 16 & 0xff) / 255.0f, 2.2);
        float endGreen = (float) Math.pow((end >> 8 & 0xff) / 255.0f, 2.2);
        float endBlue = (float) Math.pow((end & 0xff) / 255.0f, 2.2);
        float red = (float) Math.pow(startRed + (endRed - startRed) * fraction, 0.45454545454545453);
        float green = (float) Math.pow(startGreen + (endGreen - startGreen) * fraction, 0.45454545454545453);
        float blue = (float) Math.pow(startBlue + (endBlue - startBlue) * fraction, 0.45454545454545453);
        // The unsigned shift keeps an opaque alpha byte at 255 instead of turning it into a
        // negative value.
        return Math.round((startAlpha + ((end >>> 24) / 255.0f - startAlpha) * fraction) * 255.0f) << 24
                | Math.round(red * 255.0f) << 16
                | Math.round(green * 255.0f) << 8
                | Math.round(blue * 255.0f);
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateColor(fraction, (Integer) startValue, (Integer) endValue);
    }
}
