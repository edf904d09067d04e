/*
 * Packs two floats into one Long, with x in the high 32 bits and y in the low 32, and reads each
 * back as SizeChecks; for 0x3F800000_40000000, x reads 1.0 and y reads 2.0.
 */
package o

@JvmInline
public value class PackedOffset(
    public val packedValue: Long
) {

    public val x: SizeChecks
        get() = SizeChecks(Float.fromBits((packedValue shr 32).toInt()))

    public val y: SizeChecks
        get() = SizeChecks(Float.fromBits(packedValue.toInt()))

    override fun toString(): String {
        return "($x, $y)"
    }

    public companion object {
        init {
            // Zero-valued components; the results are not stored.
            SizeChecks(0f)
            SizeChecks(0f)
        }
    }
}
