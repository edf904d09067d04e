/*
 * Declares a painter that turns a Long value, fraction, PaintState and flags into a Long, and a
 * chainable Builder that collects modifier ids, styled bitmaps and scripts.
 */
package o

import android.graphics.Bitmap
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle

interface ContentPainter {

    fun paint(value: Long, fraction: Float, state: PaintState, flags: Int): Long

    interface Builder {

        fun withModifier(id: Long): Builder

        fun withBitmap(bitmap: Bitmap, style: InAppNotificationStyle): Builder

        fun withScript(script: AppScriptInfo): Builder

        fun clear()
    }
}
