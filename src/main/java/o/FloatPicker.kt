/*
 * Returns f1 or f2 by testing a value derived from T against 0.5. A boolean read from T picks
 * which side of 0.5 selects f2.
 */
package o

object FloatPicker {

    @JvmStatic
    fun forContentColor(f1: Float, f2: Float, T: `BorderKt$drawContentWithoutBorder$1`): Float {
        T.IconCompatParcelizer(-1499253717);

        val contentColor = (T.IconCompatParcelizer(`ColorVectorConverterKt$ColorToVector$1`.IconCompatParcelizer() as `ClickableKt$clickable$4$gesture$1$2`)
                as `LazyListKt$LazyList$1`).write
        val isLight = (`SpringEstimationKt$estimateCriticallyDamped$fnPrime$1`.AudioAttributesCompatParcelizer(T)
                .RemoteActionCompatParcelizer as `DragGestureDetectorKt$detectDragGesturesAfterLongPress$5`)
                .read() as Boolean

        // dY is true when the flag is set and the value is at most 0.5, or when the flag is clear
        // and the value is at least 0.5. For example, with the flag set, 0.3 gives true and 0.7
        // gives false.
        val dY = if (isLight) {
            !(AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(contentColor).toDouble() > 0.5)
        } else {
            !(AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(contentColor).toDouble() < 0.5)
        }

        T.AudioAttributesImplApi26Parcelizer();

        return if (dY) f2 else f1
    }
}
