/*
 * A corner size fixed in dp: toPx ignores shapeSize and converts dp through the density's toPx,
 * while equals and hashCode both go through Dp's float helpers so they agree.
 */
package o

internal class DpCornerSize(
    private val dp: Float
) : SizeProvider {
    override fun toPx(shapeSize: Long, density: ReadObserver) = with(density) { dp.toPx() }

    override fun toString(): String = "CornerSize(size = $dp.dp)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false

        if (!Dp.floatEquals(dp, other.dp)) return false

        return true
    }

    override fun hashCode(): Int = Dp.floatHashCode(dp)
}
