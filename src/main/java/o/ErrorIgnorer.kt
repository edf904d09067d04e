/*
 * Error callback that takes a loader but discards each error it receives.
 */
package o

internal class ErrorIgnorer(
    @Suppress("UNUSED_PARAMETER", "UNUSED")
    loader: DataLoader
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.message
    }
}
