package o

import android.view.MotionEvent

object PackedPosition {
    // Raw x goes into the high 32 bits, raw y into the low 32 bits.
    fun pack(motionEvent: MotionEvent, i: Int): Long {
        val rawX: Float = motionEvent.getRawX(i)
        val rawY: Float = motionEvent.getRawY(i)
        // Masking y to its low 32 bits keeps its sign extension from overwriting x in the high
        // half.
        return Item.normalize(
            (java.lang.Float.floatToIntBits(rawX)
                .toLong() shl 32) or (java.lang.Float.floatToIntBits(
                rawY
            ).toLong() and 4294967295L)
        )
    }
}
