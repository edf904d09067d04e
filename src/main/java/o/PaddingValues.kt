/*
 * Holds fixed padding for four sides and answers the PaddingProvider queries. Start and end become
 * left or right according to the layout direction, while top and bottom are returned unchanged.
 */
package o

import androidx.compose.ui.unit.LayoutDirection

/**
 * Padding given as start, top, end and bottom values.
 */
class PaddingValues private constructor(
    private val start: Float,
    private val top: Float,
    private val end: Float,
    private val bottom: Float,
) : PaddingProvider {

    // The extra argument only sets this constructor apart from the private one.
    constructor(start: Float, top: Float, end: Float, bottom: Float, marker: Byte) : this(start, top, end, bottom)

    /**
     * For start 4 and end 8, left is 4 in Ltr and 8 in Rtl; right padding below mirrors this.
     */
    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Float =
        if (layoutDirection == LayoutDirection.Ltr) start else end

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Float =
        if (layoutDirection == LayoutDirection.Ltr) end else start

    /**
     * Only another PaddingValues can be equal, and all four sides must match under
     * Dimension.floatEquals.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PaddingValues) return false
        return Dimension.floatEquals(start, other.start) &&
                Dimension.floatEquals(top, other.top) &&
                Dimension.floatEquals(end, other.end) &&
                Dimension.floatEquals(bottom, other.bottom)
    }

    override fun toString() =
        "PaddingValues(start=${Dimension.floatText(start)}, top=${Dimension.floatText(top)}, " +
                "end=${Dimension.floatText(end)}, bottom=${Dimension.floatText(bottom)}"

    /**
     * Folds the four side hashes in the order equals compares them, multiplying by 31 at each
     * step.
     */
    override fun hashCode() =
        ((Dimension.floatHash(start) * 31 + Dimension.floatHash(top)) * 31 + Dimension.floatHash(end)) * 31 +
                Dimension.floatHash(bottom)

    override fun calculateBottomPadding(): Float = bottom

    override fun calculateTopPadding(): Float = top
}
