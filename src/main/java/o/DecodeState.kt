package o

/**
 * Scratch state shared by the string decoders of this package; they hold [lock] while they use it.
 */
object DecodeState {
    @JvmField val lock = Any()
    @JvmField var index = 0
    @JvmField var key = 0
    @JvmField var first = '\u0000'
    @JvmField var second = '\u0000'
    @JvmField var charA = '\u0000'
    @JvmField var charB = '\u0000'
    @JvmField var firstRow = 0
    @JvmField var firstCol = 0
    @JvmField var firstColumn = 0
    @JvmField var secondRow = 0
    @JvmField var secondCol = 0
    @JvmField var secondColumn = 0
    @JvmField var rowA = 0
    @JvmField var colA = 0
    @JvmField var rowB = 0
    @JvmField var colB = 0
}
