package common

/**
 * Built once when the object is first accessed; create does not reuse it.
 */
object RoundedCornerShapes {
    init {
        // A shape with all corners at 50; the result is not kept.
        val corner: CornerSize = PercentCornerSize(50F)
        RoundedCornerShape(corner, corner, corner, corner)
    }

    @JvmStatic
    fun create(cornerSize: Float): RoundedCornerShape {
        // The value is taken as dp, and all four corners share it.
        val corner: CornerSize = DpCornerSize(cornerSize)
        return RoundedCornerShape(corner, corner, corner, corner)
    }
}
