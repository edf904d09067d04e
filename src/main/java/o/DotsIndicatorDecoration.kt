/*
 * Draws a row of page dots over a RecyclerView, centered horizontally inside its top padding, and
 * fills the dot for the group holding the first visible item. The row is worked out again on every
 * draw from the adapter's item count, so it keeps no state beyond the paints and sizes set at
 * construction.
 */
package o

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DotsIndicatorDecoration : RecyclerView.ItemDecoration() {
   /**
    * Both spacing and radius are 4 dp from the system display density, truncated to whole pixels.
    */
   private var spacing: Int = (Resources.getSystem().displayMetrics.density * 4.0f).toInt()
   private val radius: Float = (Resources.getSystem().displayMetrics.density * 4.0f).toInt().toFloat()
   private val inactivePaint: Paint
   private val activePaint: Paint

   init {
      val strokeWidth = (Resources.getSystem().displayMetrics.density * 1.0f).toInt().toFloat()
      inactivePaint = Paint()
      activePaint = Paint()
      inactivePaint.strokeCap = Paint.Cap.ROUND
      inactivePaint.strokeWidth = strokeWidth
      inactivePaint.style = Paint.Style.FILL
      inactivePaint.isAntiAlias = true
      inactivePaint.color = -7829368
      activePaint.strokeCap = Paint.Cap.ROUND
      activePaint.strokeWidth = strokeWidth
      activePaint.style = Paint.Style.FILL
      activePaint.isAntiAlias = true
      activePaint.color = -1
   }

   override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
      super.onDrawOver(c, parent, state)
      val adapter = parent.adapter ?: return
      // The first item has a dot of its own; every following group of four items shares one dot.
      val lastIndex = adapter.itemCount - 1
      // Example: 10 items give lastIndex 9, so 9 / 4 + min(1, 1) + 1 = 4 dots; 0 items give 0 +
      // (-1) + 1 = 0 dots.
      val dotCount = lastIndex / 4 + Math.min(1, lastIndex % 4) + 1
      val totalSpacing = (dotCount - 1).coerceAtLeast(0) * spacing
      val startX = (parent.width - (radius * 2.0f * dotCount + totalSpacing)) / 2.0f
      val centerY = parent.paddingTop / 2.0f

      var x = startX + radius
      for (i in 0 until dotCount) {
         c.drawCircle(x, centerY, radius, inactivePaint)
         x += radius * 2.0f + spacing
      }

      // Other layout managers return here, leaving only the inactive dots drawn.
      val firstVisible: Int = when (val layoutManager = parent.layoutManager) {
         is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
         is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
         else -> return
      }
      if (firstVisible == -1) {
         return
      }
      // A position with no attached view yet skips the highlight for this draw.
      if (parent.layoutManager?.findViewByPosition(firstVisible) == null) {
         return
      }
      // Example: first visible item 5 lights dot (5 - 1) / 4 + 1 = 2.
      val activeIndex = if (firstVisible != 0) (firstVisible - 1) / 4 + 1 else 0
      c.drawCircle(startX + radius + (2.0f * radius + spacing) * activeIndex, centerY, radius, activePaint)
   }
}
