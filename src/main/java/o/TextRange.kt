package o

@JvmInline
value class TextRange private constructor(val packedValue: Long) {
  companion object {

    private val zeroValue: Long = packTextRange(0, 0)

    /** Returns a TextRange that starts and ends at 0 */
    val Zero: TextRange
      inline get() = TextRange(zeroValue)
  }

  /**
   * start sits in the high 32 bits and end in the low 32; start may exceed end, which min and max
   * account for.
   */
  val start: Int
    get() = (packedValue shr 32).toInt()

  /**
   * The end offset of the range.
   */
  val end: Int
    get() = (packedValue and 0xFFFFFFFF).toInt()

  /**
   * The min of the start and end offsets of the range.
   */
  val min: Int
    get() = if (start > end) end else start

  /**
   * The max of the start and end offsets of the range.
   */
  val max: Int
    get() = if (start > end) start else end

  val collapsed: Boolean
    get() = start == end

  /**
   * Convert this value class to a readable string.
   */
  override fun toString(): String = "TextRange($start, $end)"

}
