/*
 * Draws a dashed underline under each laid-out text line, then lets the base class paint the text
 * over it. One Paint is built once in init and reused on every draw: a 1dp stroke with 2dp dashes
 * and 2dp gaps, so at density 2 that is a 2px stroke with 4px on and 4px off. A shared Rect
 * receives each line's bounds.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import com.pspdfkit.framework.ViewUtils
import o.getUseInput

/**
 * Variation of [android.widget.TextView] which also supports line underlining.
 */
class UnderlinedTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : getUseInput(context, attrs, defStyleAttr) {

  private val underlinePaint: Paint
  /**
   * Scratch rect that getLineBounds refills for each line in onDraw, so drawing allocates no rect
   * per frame.
   */
  private val bounds: Rect = Rect()

  var underLineColor: Int
    get() = underlinePaint.color
    set(color) {
      // Changing the paint alone does not repaint, so invalidate makes the new color appear on the
      // next draw.
      underlinePaint.color = color
      invalidate()
    }

  init {
    // Initialize underline line paint.
    val displayMetrics = context.resources.displayMetrics

    val paint = Paint()
    paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics)
    paint.style = Paint.Style.STROKE
    paint.color = Color.BLUE
    // Create a dashed path effect, best to have it in dpi units so it scales nicely.
    val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics)
    paint.pathEffect = DashPathEffect(floatArrayOf(offset, offset), 0f)
    underlinePaint = paint

    // Clears the will-not-draw flag so this view's onDraw is called.
    setWillNotDraw(false)
  }

  override fun onDraw(canvas: Canvas) {
    val lines = lineCount
    val paint = underlinePaint
    // Draw line underlines.
    for (i in 0 until lines) {
      val baseline = getLineBounds(i, bounds)
      // Each underline spans the line's left to right bound, offset from the baseline that
      // getLineBounds returns by ViewUtils.dpToPxFloat(context, 2f).
      canvas.drawLine(bounds.left.toFloat(), (baseline + ViewUtils.dpToPxFloat(context, 2f)).toFloat(),
          bounds.right.toFloat(), (baseline + ViewUtils.dpToPxFloat(context, 2f)).toFloat(), paint)
    }

    // Runs after the underlines so the text is painted on top of them.
    super.onDraw(canvas)
  }
}
