/*
 * Callback that finishes the given activity each time it runs.
 */
package o

internal class BackButtonAction(private val activity: DiagnosticsViewModel) : () -> Unit {
    override operator fun invoke() {
        activity.finish()
    }
}
