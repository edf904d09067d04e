/*
 * Declares an interface around an Android Paint, with getPaint returning a Paint and paired
 * getters and setters for stroke, style, color, alpha, shader, color filter, path effect and blend
 * mode.
 */
package o

import android.graphics.Paint
import android.graphics.Shader

interface PaintWrapper {
    fun getPaint(): Paint

    fun setStrokeWidth(value: Float)

    fun setBlendMode(value: Int)

    fun setShader(shader: Shader?)

    fun getShader(): Shader?

    fun getStyle(): Int

    fun getStrokeCap(): Int

    fun getColorFilter(): PaintColorFilter?

    fun setStrokeMiter(value: Float)

    fun setStyle(value: Int)

    fun getStrokeWidth(): Float

    fun getPathEffect(): PaintPathEffect?

    fun getStrokeMiter(): Float

    /**
     * Color travels as a Long and alpha as a Float, while style, cap, join and blend mode are Int
     * codes.
     */
    fun getColor(): Long

    fun setStrokeCap(value: Int)

    fun setColor(value: Long)

    fun setColorFilter(colorFilter: PaintColorFilter?)

    fun setPathEffect(pathEffect: PaintPathEffect?)

    fun getBlendMode(): Int

    fun getAlpha(): Float

    fun setAlpha(value: Float)

    fun setStrokeJoin(value: Int)
}
