package o

import android.graphics.Bitmap

/** Brings a camera shot down to at most MAX_SIDE pixels on its longer side. */
class BitmapScaler private constructor() {

    fun scale(bitmap: Bitmap): Bitmap {
        val longSide = maxOf(bitmap.width, bitmap.height)
        if (longSide <= MAX_SIDE) return bitmap
        val ratio = MAX_SIDE.toFloat() / longSide
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * ratio).toInt().coerceAtLeast(1),
            (bitmap.height * ratio).toInt().coerceAtLeast(1),
            true
        )
    }

    companion object {
        const val MAX_SIDE = 1920

        @JvmStatic
        val instance = BitmapScaler()
    }
}
