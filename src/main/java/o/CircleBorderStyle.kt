/*
 * Pairs a stroke width in dp with a color; the defaults are 2 and black.
 */
package o

data class CircleBorderStyle(val strokeWidthInDp: Int, val borderColor: Int) {
    constructor() : this(2, android.graphics.Color.BLACK)
}
