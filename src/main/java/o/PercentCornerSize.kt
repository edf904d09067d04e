package o

/**
 * CornerSize defined by percentage of the component size.
 */
internal class PercentCornerSize(
    percent: Float,
) : CornerSize {
    // The given percentage of the smaller side.
    private val percent: Float = percent

    /**
     * For a shape whose smaller side is 80 and a percent of 50, this gives 80 * (50 / 100) = 40.
     */
    override fun resolve(shapeSize: Long, density: ReadObserver): Float =
        SizeMeasure.minDimension(shapeSize) * (percent / 100.0f)

    override fun toString(): String = "CornerSize(size = $percent%)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentCornerSize) return false
        // Two instances compare equal when their percentages match.
        if (!percent.equals(other.percent)) return false

        return true
    }

    override fun hashCode(): Int {
        return percent.hashCode()
    }
}
