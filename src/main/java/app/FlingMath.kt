package app

/**
 * Computed once at load. It is about 2.358 (-0.2485 / -0.1054).
 */
private val LOG_RATIO = ((Math.log(0.78) / Math.log(0.9)).toFloat())

/**
 * @return the ratio of log(0.78) to log(0.9).
 */
fun logRatio(): Float {
    return LOG_RATIO
}

/**
 * Multiplies the value by 386.0878 (gravity in inches per second squared), 160 and 0.84.
 */
fun scale(value : Float): Float {
    // Worked example: 1.0 gives about 51,890.
    return value * 386.0878f * 160.0f * 0.84f
}
