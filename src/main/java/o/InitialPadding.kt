/*
 * Holds four integer padding values, one per side, compared by value.
 */
package o

data class InitialPadding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
