/*
 * Error callback that forwards each error's message, which may be null, to the loader's report.
 */
package o

internal class ErrorReporter(
    private val loader: DataLoader
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        loader.report(error.message)
    }
}
