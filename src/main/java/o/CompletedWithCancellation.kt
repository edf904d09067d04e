/*
 * Pairs a result value with a callback to run on cancellation, and equality, hashing and the text
 * form all take both fields into account.
 */
package o

class CompletedWithCancellation(
    private val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CompletedWithCancellation

        if (result != other.result) return false
        if (onCancellation != other.onCancellation) return false

        return true
    }

    /**
     * A null result contributes 0, and the 31-multiplier combination keeps instances that are
     * equal under equals hashing alike.
     */
    override fun hashCode(): Int {
        var result1 = result?.hashCode() ?: 0
        result1 = 31 * result1 + onCancellation.hashCode()
        return result1
    }

    override fun toString(): String {
        return "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
    }


}
